/*
 * Holds the views of the fragment_contact_us layout as typed fields: call and send buttons, two
 * text inputs, a phone image and a Spinner named spType, under a ConstraintLayout root. inflate
 * builds the tree from the layout and passes it to bind. bind requires all six children and fails
 * naming the first one absent.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentContactUsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnCall;
    @NonNull
    public final Button btnSend;
    /**
     * A TextInputEditText from the Material library. bind casts the etMessage view to it, so a
     * plain EditText there fails with ClassCastException.
     */
    @NonNull
    public final TextInputEditText etMessage;
    @NonNull
    public final TextInputEditText etTitle;
    @NonNull
    public final ImageView imgPhone;
    /**
     * A Spinner shows only what an adapter supplies. This binding sets none, so the code using it
     * must.
     */
    @NonNull
    public final Spinner spType;

    private FragmentContactUsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCall,
            @NonNull Button btnSend, @NonNull TextInputEditText etMessage,
            @NonNull TextInputEditText etTitle, @NonNull ImageView imgPhone,
            @NonNull Spinner spType) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.etTitle = etTitle;
        this.imgPhone = imgPhone;
        this.spType = spType;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating detached. parent gives layout params
        // either way and must be non-null when attaching.
        View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactUsBinding bind(@NonNull View rootView) {
        int id;
        // Checks run btnCall, btnSend, etMessage, etTitle, imgPhone, spType. The first null breaks
        // out with id still set to that view's id.
        missingId: {
            id = R.id.btnCall;
            Button btnCall = rootView.findViewById(id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btnSend;
            Button btnSend = rootView.findViewById(id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.etMessage;
            TextInputEditText etMessage = rootView.findViewById(id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.etTitle;
            TextInputEditText etTitle = rootView.findViewById(id);
            if (etTitle == null) {
                break missingId;
            }

            id = R.id.imgPhone;
            ImageView imgPhone = rootView.findViewById(id);
            if (imgPhone == null) {
                break missingId;
            }

            id = R.id.spType;
            Spinner spType = rootView.findViewById(id);
            if (spType == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. The root must be a ConstraintLayout for
            // this cast.
            return new FragmentContactUsBinding((ConstraintLayout) rootView, btnCall, btnSend,
                    etMessage, etTitle, imgPhone, spType);
        }
        // The NullPointerException carries the id's resource name, for example the package's
        // id/spType when only the spinner is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
