/*
 * Binds the views of the fragment_search layout, whose root is a RelativeLayout, to typed final
 * fields, one of which is a nested ProgressViewBinding. Both inflate overloads end in bind. bind
 * looks up each child by ID in a fixed order and throws naming the first one it cannot find; only
 * then does it call the private constructor. layRoot is not looked up: it is the root itself, so
 * layRoot and getRoot() return the same object.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Created only by bind through the private constructor, so every public field is non-null on any
 * instance.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete RelativeLayout type; layRoot refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View SkipSetSeprator;

  @NonNull
  public final AppCompatButton btnSetOnMap;

  @NonNull
  public final AppCompatButton btnSkippDestination;

  @NonNull
  public final AppCompatCheckBox chPickupFav;

  @NonNull
  public final View destinationCircle;

  @NonNull
  public final AutoCompleteTextView etDestination;

  @NonNull
  public final AutoCompleteTextView etPickup;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ConstraintLayout layDestination;

  @NonNull
  public final ConstraintLayout layPickDestination;

  @NonNull
  public final ConstraintLayout layPickup;

  /**
   * Same RelativeLayout instance as the private root, so a change made through either one affects
   * one view.
   */
  @NonNull
  public final RelativeLayout layRoot;

  @NonNull
  public final LinearLayout laySkipMap;

  @NonNull
  public final View lineFromTo;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final LinearLayout nsv;

  @NonNull
  public final View pickCircle;

  /**
   * Holds a binding for the view found under progress_bar rather than the view itself, so that
   * view's own children are reached through this object.
   */
  @NonNull
  public final ProgressViewBinding progressBar;

  @NonNull
  public final RelativeLayout reLay;

  @NonNull
  public final RecyclerView rvPlaces;

  @NonNull
  public final ShimmerFrameLayout shimmerDestination;

  @NonNull
  public final ShimmerFrameLayout shimmerPickup;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final MaterialTextView tvPrice;

  /**
   * Stores what it is given without checks; bind supplies only views it has already found.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull View SkipSetSeprator,
      @NonNull AppCompatButton btnSetOnMap, @NonNull AppCompatButton btnSkippDestination,
      @NonNull AppCompatCheckBox chPickupFav, @NonNull View destinationCircle,
      @NonNull AutoCompleteTextView etDestination, @NonNull AutoCompleteTextView etPickup,
      @NonNull ImageView imgBack, @NonNull ConstraintLayout layDestination,
      @NonNull ConstraintLayout layPickDestination, @NonNull ConstraintLayout layPickup,
      @NonNull RelativeLayout layRoot, @NonNull LinearLayout laySkipMap, @NonNull View lineFromTo,
      @NonNull RelativeLayout mainContent, @NonNull LinearLayout nsv, @NonNull View pickCircle,
      @NonNull ProgressViewBinding progressBar, @NonNull RelativeLayout reLay,
      @NonNull RecyclerView rvPlaces, @NonNull ShimmerFrameLayout shimmerDestination,
      @NonNull ShimmerFrameLayout shimmerPickup, @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull ConstraintLayout toolBar, @NonNull MaterialTextView tvPrice) {
    this.rootView = rootView;
    this.SkipSetSeprator = SkipSetSeprator;
    this.btnSetOnMap = btnSetOnMap;
    this.btnSkippDestination = btnSkippDestination;
    this.chPickupFav = chPickupFav;
    this.destinationCircle = destinationCircle;
    this.etDestination = etDestination;
    this.etPickup = etPickup;
    this.imgBack = imgBack;
    this.layDestination = layDestination;
    this.layPickDestination = layPickDestination;
    this.layPickup = layPickup;
    this.layRoot = layRoot;
    this.laySkipMap = laySkipMap;
    this.lineFromTo = lineFromTo;
    this.mainContent = mainContent;
    this.nsv = nsv;
    this.pickCircle = pickCircle;
    this.progressBar = progressBar;
    this.reLay = reLay;
    this.rvPlaces = rvPlaces;
    this.shimmerDestination = shimmerDestination;
    this.shimmerPickup = shimmerPickup;
    this.slidingLayout = slidingLayout;
    this.toolBar = toolBar;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that LayoutInflater returns the inflated root rather than
    // parent. Attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks past the return and leaves id holding the ID that was not found,
    // which the throw below reports. For example, if chPickupFav is missing, the first three
    // checks pass, id is R.id.chPickupFav at the break, and no later view is searched for.
    missingId: {
      id = R.id.SkipSetSeprator;
      View SkipSetSeprator = rootView.findViewById(id);
      if (SkipSetSeprator == null) {
        break missingId;
      }

      id = R.id.btnSetOnMap;
      AppCompatButton btnSetOnMap = rootView.findViewById(id);
      if (btnSetOnMap == null) {
        break missingId;
      }

      id = R.id.btnSkippDestination;
      AppCompatButton btnSkippDestination = rootView.findViewById(id);
      if (btnSkippDestination == null) {
        break missingId;
      }

      id = R.id.chPickupFav;
      AppCompatCheckBox chPickupFav = rootView.findViewById(id);
      if (chPickupFav == null) {
        break missingId;
      }

      id = R.id.destination_circle;
      View destinationCircle = rootView.findViewById(id);
      if (destinationCircle == null) {
        break missingId;
      }

      id = R.id.etDestination;
      AutoCompleteTextView etDestination = rootView.findViewById(id);
      if (etDestination == null) {
        break missingId;
      }

      id = R.id.etPickup;
      AutoCompleteTextView etPickup = rootView.findViewById(id);
      if (etPickup == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layDestination;
      ConstraintLayout layDestination = rootView.findViewById(id);
      if (layDestination == null) {
        break missingId;
      }

      id = R.id.lay_pick_destination;
      ConstraintLayout layPickDestination = rootView.findViewById(id);
      if (layPickDestination == null) {
        break missingId;
      }

      id = R.id.layPickup;
      ConstraintLayout layPickup = rootView.findViewById(id);
      if (layPickup == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up. Because the cast sits after eleven
      // checks and before laySkipMap, a root that is not a RelativeLayout throws
      // ClassCastException at this point. Any later missing IDs are then never reported.
      RelativeLayout layRoot = (RelativeLayout) rootView;

      id = R.id.laySkipMap;
      LinearLayout laySkipMap = rootView.findViewById(id);
      if (laySkipMap == null) {
        break missingId;
      }

      id = R.id.line_from_to;
      View lineFromTo = rootView.findViewById(id);
      if (lineFromTo == null) {
        break missingId;
      }

      id = R.id.main_content;
      RelativeLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.nsv;
      LinearLayout nsv = rootView.findViewById(id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.pick_circle;
      View pickCircle = rootView.findViewById(id);
      if (pickCircle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Looked up as a plain View because it is only handed to ProgressViewBinding.bind, not
      // stored.
      View progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }
      // If ProgressViewBinding.bind throws, the exception leaves this method as it is, since
      // nothing here catches it. The rest of the lookups after progress_bar are then skipped.
      ProgressViewBinding binding_progressBar = ProgressViewBinding.bind(progressBar);

      id = R.id.re_lay;
      RelativeLayout reLay = rootView.findViewById(id);
      if (reLay == null) {
        break missingId;
      }

      id = R.id.rvPlaces;
      RecyclerView rvPlaces = rootView.findViewById(id);
      if (rvPlaces == null) {
        break missingId;
      }

      id = R.id.shimmer_Destination;
      ShimmerFrameLayout shimmerDestination = rootView.findViewById(id);
      if (shimmerDestination == null) {
        break missingId;
      }

      id = R.id.shimmer_pickup;
      ShimmerFrameLayout shimmerPickup = rootView.findViewById(id);
      if (shimmerPickup == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = rootView.findViewById(id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_Price;
      MaterialTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. This cast repeats the one made for layRoot, so
      // it cannot fail at this point.
      return new FragmentSearchBinding((RelativeLayout) rootView, SkipSetSeprator, btnSetOnMap,
          btnSkippDestination, chPickupFav, destinationCircle, etDestination, etPickup, imgBack,
          layDestination, layPickDestination, layPickup, layRoot, laySkipMap, lineFromTo,
          mainContent, nsv, pickCircle, binding_progressBar, reLay, rvPlaces, shimmerDestination,
          shimmerPickup, slidingLayout, toolBar, tvPrice);
    }
    // getResourceName turns the int left in id into a package:type/entry name, which the message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
