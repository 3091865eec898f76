/*
 * Binds the view_counter layout to its single required TextView, tvTimer, under a ConstraintLayout
 * root. inflate builds the layout and passes it to bind. bind returns a binding only when tvTimer
 * is present and otherwise throws, naming the missing ID.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class ViewCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTimer;

  private ViewCounterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the counter's root itself, whatever parent is given.
    View root = inflater.inflate(R.layout.view_counter, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      // A missing tvTimer breaks to the code after the block, which throws a NullPointerException
      // naming R.id.tvTimer.
      if (tvTimer == null) {
        break missingId;
      }

      return new ViewCounterBinding((ConstraintLayout) rootView, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
