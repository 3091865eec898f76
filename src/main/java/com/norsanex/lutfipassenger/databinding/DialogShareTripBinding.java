/*
 * Holds the views of the dialog_share_trip layout, rooted in a ConstraintLayout, as typed fields:
 * a share button, a label, a title text and an image view. inflate builds the tree and hands it to
 * bind. bind finds the four required children in a fixed order and fails on the first one absent.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class DialogShareTripBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageButton btnShare;
    @NonNull
    public final TextView lblShare;
    /**
     * Holds an AppCompatImageView. bind casts the view with id tvMessage to that type, so a
     * non-image view there fails with ClassCastException.
     */
    @NonNull
    public final AppCompatImageView tvMessage;
    @NonNull
    public final TextView tvTitle;

    private DialogShareTripBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnShare, @NonNull TextView lblShare,
            @NonNull AppCompatImageView tvMessage, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnShare = btnShare;
        this.lblShare = lblShare;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareTripBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params. With attachToParent true the root is added
        // by hand, so parent must not be null.
        View root = inflater.inflate(R.layout.dialog_share_trip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareTripBinding bind(@NonNull View rootView) {
        int id;
        // Checks run btnShare, lblShare, tvMessage, tvTitle. id always holds the id of the last
        // lookup, so if lblShare is missing the exception names lblShare even when tvTitle is
        // missing too.
        missingId: {
            id = R.id.btnShare;
            ImageButton btnShare = rootView.findViewById(id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.lblShare;
            TextView lblShare = rootView.findViewById(id);
            if (lblShare == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            AppCompatImageView tvMessage = rootView.findViewById(id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogShareTripBinding((ConstraintLayout) rootView, btnShare, lblShare,
                    tvMessage, tvTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name. It throws
        // Resources.NotFoundException if the id is not found in the view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
