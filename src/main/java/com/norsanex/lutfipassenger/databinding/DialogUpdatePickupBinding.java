/*
 * Holds the views of the dialog_update_pickup layout as typed fields: a title, a cancel and a done
 * button, a MaterialCardView named layButtons, and a plain View named line1. inflate builds the
 * tree from the layout and passes it to bind. bind checks the five required children and wraps
 * them with the ConstraintLayout root.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogUpdatePickupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnDone;
    @NonNull
    public final MaterialCardView layButtons;
    /**
     * Typed only as View, so callers get no widget-specific methods, and any view type under that
     * id binds.
     */
    @NonNull
    public final View line1;
    @NonNull
    public final TextView tvTitle;

    private DialogUpdatePickupBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnCancel, @NonNull Button btnDone,
            @NonNull MaterialCardView layButtons, @NonNull View line1, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
        this.layButtons = layButtons;
        this.line1 = line1;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdatePickupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdatePickupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding by hand gives the root the parent's layout params
        // either way. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_update_pickup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdatePickupBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so on a break id names the child that was not
        // found.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnDone;
            Button btnDone = rootView.findViewById(id);
            if (btnDone == null) {
                break missingId;
            }

            // The resource id is lay_buttons while the field is layButtons. Renaming the id in the
            // layout changes which R.id constant this line needs.
            id = R.id.lay_buttons;
            MaterialCardView layButtons = rootView.findViewById(id);
            if (layButtons == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed. The root is cast to ConstraintLayout, so
            // another root type fails here.
            return new DialogUpdatePickupBinding((ConstraintLayout) rootView, btnCancel, btnDone,
                    layButtons, line1, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
