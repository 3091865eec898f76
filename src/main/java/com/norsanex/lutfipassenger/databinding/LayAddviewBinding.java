/*
 * Binds the lay_addview layout, whose root must be a LinearLayout, to its single required
 * RecyclerView child. inflate creates the view tree and hands it to bind. bind either returns a
 * binding holding both views or throws if no view with ID rvAdds exists.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class LayAddviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAdds;

  private LayAddviewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvAdds) {
    this.rootView = rootView;
    this.rvAdds = rvAdds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAddviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAddviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here, as the one-argument overload passes; the view is only added to
    // a parent explicitly when attachToParent is true.
    View root = inflater.inflate(R.layout.lay_addview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAddviewBinding bind(@NonNull View rootView) {
    int id;
    // If rvAdds is not found, control skips the return and falls to the throw below, which names
    // the missing ID.
    missingId: {
      id = R.id.rvAdds;
      RecyclerView rvAdds = rootView.findViewById(id);
      if (rvAdds == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a LinearLayout.
      return new LayAddviewBinding((LinearLayout) rootView, rvAdds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
