/*
 * Holds the views of the dialog_message layout, a LinearLayout root with an OK button and a
 * message text, as typed fields. Both inflate overloads build the view tree and pass it to bind,
 * which looks up each required child and constructs the holder. A caller with an already inflated
 * view can call bind directly.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class DialogMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnOk;
    @NonNull
    public final TextView tvMessage;

    private DialogMessageBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.tvMessage = tvMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets parent supply layout params. Attaching happens by
        // hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMessageBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left at the first child not found, with id still holding that
        // child's id for the message below.
        missingId: {
            id = R.id.btnOk;
            Button btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = rootView.findViewById(id);
            if (tvMessage == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root fails with
            // ClassCastException.
            return new DialogMessageBinding((LinearLayout) rootView, btnOk, tvMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
