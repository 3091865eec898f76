/*
 * Holds the views of the fragment_confirm_pickup layout as typed fields: a done and a search
 * button, a place-name text, a LinearLayout named sliding_pickup, and a ShimmerFrameLayout from
 * the Facebook shimmer library. It also holds a placeholder view for each of the two buttons and
 * the text. inflate builds the tree and hands it to bind, which requires all eight children and
 * wraps them with the ConstraintLayout root. Nothing here ties a view to its placeholder; the code
 * using this binding decides what each shows.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentConfirmPickupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnDone;
    @NonNull
    public final Button btnDonePlaceHolder;
    @NonNull
    public final Button btnSearch;
    @NonNull
    public final Button btnSearchPlaceHolder;
    /**
     * Found under the id shimmer_pickup. The field name drops the underscore, as slidingPickup
     * does for sliding_pickup.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerPickup;
    @NonNull
    public final LinearLayout slidingPickup;
    @NonNull
    public final TextView tvPlaceName;
    /**
     * Typed as a plain View while tvPlaceName is a TextView, so this placeholder need not be a
     * text view in the layout.
     */
    @NonNull
    public final View tvPlaceNamePlaceHolder;

    private FragmentConfirmPickupBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnDone, @NonNull Button btnDonePlaceHolder, @NonNull Button btnSearch,
            @NonNull Button btnSearchPlaceHolder, @NonNull ShimmerFrameLayout shimmerPickup,
            @NonNull LinearLayout slidingPickup, @NonNull TextView tvPlaceName,
            @NonNull View tvPlaceNamePlaceHolder) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.btnDonePlaceHolder = btnDonePlaceHolder;
        this.btnSearch = btnSearch;
        this.btnSearchPlaceHolder = btnSearchPlaceHolder;
        this.shimmerPickup = shimmerPickup;
        this.slidingPickup = slidingPickup;
        this.tvPlaceName = tvPlaceName;
        this.tvPlaceNamePlaceHolder = tvPlaceNamePlaceHolder;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConfirmPickupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConfirmPickupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true the root is added
        // afterwards, and parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_confirm_pickup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConfirmPickupBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and stop at the first null. id is updated before each search,
        // so it always names the view that failed.
        missingId: {
            id = R.id.btnDone;
            Button btnDone = rootView.findViewById(id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btnDonePlaceHolder;
            Button btnDonePlaceHolder = rootView.findViewById(id);
            if (btnDonePlaceHolder == null) {
                break missingId;
            }

            id = R.id.btnSearch;
            Button btnSearch = rootView.findViewById(id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btnSearchPlaceHolder;
            Button btnSearchPlaceHolder = rootView.findViewById(id);
            if (btnSearchPlaceHolder == null) {
                break missingId;
            }

            id = R.id.shimmer_pickup;
            ShimmerFrameLayout shimmerPickup = rootView.findViewById(id);
            if (shimmerPickup == null) {
                break missingId;
            }

            id = R.id.sliding_pickup;
            LinearLayout slidingPickup = rootView.findViewById(id);
            if (slidingPickup == null) {
                break missingId;
            }

            id = R.id.tvPlaceName;
            TextView tvPlaceName = rootView.findViewById(id);
            if (tvPlaceName == null) {
                break missingId;
            }

            id = R.id.tvPlaceNamePlaceHolder;
            View tvPlaceNamePlaceHolder = rootView.findViewById(id);
            if (tvPlaceNamePlaceHolder == null) {
                break missingId;
            }

            // Reached only after all eight lookups return views. The root cast needs a
            // ConstraintLayout at the top of the layout.
            return new FragmentConfirmPickupBinding((ConstraintLayout) rootView, btnDone,
                    btnDonePlaceHolder, btnSearch, btnSearchPlaceHolder, shimmerPickup,
                    slidingPickup, tvPlaceName, tvPlaceNamePlaceHolder);
        }
        // For example, if the layout lacks btnSearchPlaceHolder, id still holds
        // R.id.btnSearchPlaceHolder and the exception text ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
