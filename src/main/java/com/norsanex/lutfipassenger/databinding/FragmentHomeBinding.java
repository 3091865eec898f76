/*
 * Binds the fragment_home layout, a ConstraintLayout root, to seventeen public typed fields:
 * buttons, image views, text views, a MapView, a LottieAnimationView, a Counter, two FrameLayout
 * containers and an included progress layout. inflate builds the tree and passes it to bind, which
 * looks each view up by ID in a fixed order and stops at the first one that is absent. The root is
 * used twice, as rootView and as layMain, so both fields refer to one object. The progress view is
 * not stored as a View but wrapped in a ProgressViewBinding.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.geo.mapview.MapView;
import com.norsanex.lutfipassenger.utils.Ui.Counter;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton btnMyLocation;

  @NonNull
  public final FrameLayout fragmentsContainer;

  @NonNull
  public final FrameLayout fragmentsContainerOffers;

  @NonNull
  public final ImageView icPinChooseFromMap;

  @NonNull
  public final ImageView imgStatus;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout layMain;

  @NonNull
  public final ConstraintLayout layMainView;

  @NonNull
  public final ConstraintLayout layStatus;

  @NonNull
  public final LinearLayout laySurge;

  @NonNull
  public final MapView mapView;

  /**
   * Holds a ProgressViewBinding built from the view with ID progress_bar, not the View itself.
   */
  @NonNull
  public final ProgressViewBinding progressBar;

  @NonNull
  public final LottieAnimationView pulseView;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSurge;

  @NonNull
  public final Counter waitingTimer;

  /**
   * Private, so instances come only from bind, which passes only views it has found to be
   * non-null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull ImageButton btnMyLocation, @NonNull FrameLayout fragmentsContainer,
      @NonNull FrameLayout fragmentsContainerOffers, @NonNull ImageView icPinChooseFromMap,
      @NonNull ImageView imgStatus, @NonNull ConstraintLayout layMain,
      @NonNull ConstraintLayout layMainView, @NonNull ConstraintLayout layStatus,
      @NonNull LinearLayout laySurge, @NonNull MapView mapView,
      @NonNull ProgressViewBinding progressBar, @NonNull LottieAnimationView pulseView,
      @NonNull TextView tvDuration, @NonNull TextView tvStatus, @NonNull TextView tvSurge,
      @NonNull Counter waitingTimer) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnMyLocation = btnMyLocation;
    this.fragmentsContainer = fragmentsContainer;
    this.fragmentsContainerOffers = fragmentsContainerOffers;
    this.icPinChooseFromMap = icPinChooseFromMap;
    this.imgStatus = imgStatus;
    this.layMain = layMain;
    this.layMainView = layMainView;
    this.layStatus = layStatus;
    this.laySurge = laySurge;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.pulseView = pulseView;
    this.tvDuration = tvDuration;
    this.tvStatus = tvStatus;
    this.tvSurge = tvSurge;
    this.waitingTimer = waitingTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout parameters but is not attached by the
    // inflater. addView below attaches it only on request, which needs a non-null parent, and bind
    // then runs on the new tree.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported in the exception.
    int id;
    // Lookups run top to bottom, and id is set to each ID just before it is tried. A break
    // therefore leaves the first missing view's ID for the message after the block, and views
    // later in the list are not searched once one fails.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnMyLocation;
      ImageButton btnMyLocation = rootView.findViewById(id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.fragments_container;
      FrameLayout fragmentsContainer = rootView.findViewById(id);
      if (fragmentsContainer == null) {
        break missingId;
      }

      id = R.id.fragments_container_offers;
      FrameLayout fragmentsContainerOffers = rootView.findViewById(id);
      if (fragmentsContainerOffers == null) {
        break missingId;
      }

      id = R.id.ic_pin_choose_from_map;
      ImageView icPinChooseFromMap = rootView.findViewById(id);
      if (icPinChooseFromMap == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }

      // The root itself is the layMain view, so no lookup or null check is needed. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, as does the cast in the final
      // return.
      ConstraintLayout layMain = (ConstraintLayout) rootView;

      id = R.id.layMainView;
      ConstraintLayout layMainView = rootView.findViewById(id);
      if (layMainView == null) {
        break missingId;
      }

      id = R.id.layStatus;
      ConstraintLayout layStatus = rootView.findViewById(id);
      if (layStatus == null) {
        break missingId;
      }

      id = R.id.laySurge;
      LinearLayout laySurge = rootView.findViewById(id);
      if (laySurge == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // progress_bar is looked up as a plain View, and only its presence is checked here. What the
      // returned binding needs inside it is resolved by ProgressViewBinding.bind.
      id = R.id.progress_bar;
      View progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }
      ProgressViewBinding binding_progressBar = ProgressViewBinding.bind(progressBar);

      id = R.id.pulse_view;
      LottieAnimationView pulseView = rootView.findViewById(id);
      if (pulseView == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSurge;
      TextView tvSurge = rootView.findViewById(id);
      if (tvSurge == null) {
        break missingId;
      }

      // waitingTimer is the last required view. If it and all earlier ones are found, the block
      // returns and the exception path below is skipped.
      id = R.id.waitingTimer;
      Counter waitingTimer = rootView.findViewById(id);
      if (waitingTimer == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, btnDone, btnMyLocation,
          fragmentsContainer, fragmentsContainerOffers, icPinChooseFromMap, imgStatus, layMain,
          layMainView, layStatus, laySurge, mapView, binding_progressBar, pulseView, tvDuration,
          tvStatus, tvSurge, waitingTimer);
    }
    // Reached only by a break. getResourceName turns the numeric ID into a readable
    // package:type/entry name, so when the map view is missing, the message ends in id/mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
