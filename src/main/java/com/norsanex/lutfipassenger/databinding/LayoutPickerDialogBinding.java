/*
 * Gives typed access to the views of the layout_picker_dialog layout: a search field, clear and
 * dismiss icons, a RecyclerView, title and no-result texts, and their RelativeLayout holders. A
 * caller creates the tree with inflate or supplies one to bind. bind resolves eight child IDs in
 * order and throws, naming the ID, at the first one not found. rlHolder is not a child but the
 * root itself, so the binding keeps the same RelativeLayout under both rlHolder and getRoot().
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class LayoutPickerDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imgClearQuery;

  @NonNull
  public final ImageView imgDismiss;

  @NonNull
  public final RecyclerView recyclerCountryDialog;

  /**
   * This is the same object as rootView; bind sets it by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout rlHolder;

  @NonNull
  public final RelativeLayout rlQueryHolder;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView textViewNoresult;

  @NonNull
  public final TextView textViewTitle;

  private LayoutPickerDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextSearch, @NonNull ImageView imgClearQuery,
      @NonNull ImageView imgDismiss, @NonNull RecyclerView recyclerCountryDialog,
      @NonNull RelativeLayout rlHolder, @NonNull RelativeLayout rlQueryHolder,
      @NonNull RelativeLayout rlTitle, @NonNull TextView textViewNoresult,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.imgClearQuery = imgClearQuery;
    this.imgDismiss = imgDismiss;
    this.recyclerCountryDialog = recyclerCountryDialog;
    this.rlHolder = rlHolder;
    this.rlQueryHolder = rlQueryHolder;
    this.rlTitle = rlTitle;
    this.textViewNoresult = textViewNoresult;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. It only uses parent, if any, for layout parameters,
    // so the returned view is the dialog's own root.
    View root = inflater.inflate(R.layout.layout_picker_dialog, parent, false);
    // parent is marked nullable, but calling with attachToParent true and a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerDialogBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID in id, so when a check breaks out of the block, id
    // identifies the failing view for the message below.
    int id;
    missingId: {
      id = R.id.editText_search;
      EditText editTextSearch = rootView.findViewById(id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.img_clear_query;
      ImageView imgClearQuery = rootView.findViewById(id);
      if (imgClearQuery == null) {
        break missingId;
      }

      id = R.id.img_dismiss;
      ImageView imgDismiss = rootView.findViewById(id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = R.id.recycler_countryDialog;
      RecyclerView recyclerCountryDialog = rootView.findViewById(id);
      if (recyclerCountryDialog == null) {
        break missingId;
      }

      // The root is reused as rlHolder without a check, since only its type matters. A root that
      // is not a RelativeLayout fails here with ClassCastException before the remaining lookups
      // run.
      RelativeLayout rlHolder = (RelativeLayout) rootView;

      id = R.id.rl_query_holder;
      RelativeLayout rlQueryHolder = rootView.findViewById(id);
      if (rlQueryHolder == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.textView_noresult;
      TextView textViewNoresult = rootView.findViewById(id);
      if (textViewNoresult == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutPickerDialogBinding((RelativeLayout) rootView, editTextSearch, imgClearQuery,
          imgDismiss, recyclerCountryDialog, rlHolder, rlQueryHolder, rlTitle, textViewNoresult,
          textViewTitle);
    }
    // Reached only through a break; the resource name of the first missing ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
