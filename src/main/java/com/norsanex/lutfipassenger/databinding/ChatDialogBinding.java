/*
 * Binds the chat_dialog layout: a ConstraintLayout root holding exit and send buttons, a message
 * field inside a card, a profile image, a name label, a divider and a message list. Both inflate
 * overloads funnel into bind. bind resolves the eight children in declaration order and either
 * returns a fully populated holder or throws, naming the first view that is absent. The holder
 * keeps only final references, so its fields keep pointing at the views of the tree it was bound
 * to.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class ChatDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnExit;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final ShapeableImageView imgProfile;

  @NonNull
  public final MaterialCardView layMessage;

  @NonNull
  public final View line1;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final TextView tvName;

  private ChatDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnExit,
      @NonNull ImageButton btnSend, @NonNull TextInputEditText etMessage,
      @NonNull ShapeableImageView imgProfile, @NonNull MaterialCardView layMessage,
      @NonNull View line1, @NonNull RecyclerView rcView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.imgProfile = imgProfile;
    this.layMessage = layMessage;
    this.line1 = line1;
    this.rcView = rcView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent because addView is called on it, and the view is
    // added before bind checks its children, so a failing bind can leave it attached.
    View root = inflater.inflate(R.layout.chat_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids mix camel case (btnExit, imgProfile) with underscores (btn_send, et_message), and each
    // must match the layout exactly as written.
    missingId: {
      id = R.id.btnExit;
      ImageButton btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ImageButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      // TextInputEditText and ShapeableImageView are assigned straight from findViewById, so if
      // the layout declares a plain EditText or ImageView under these ids the assignment throws
      // ClassCastException instead of giving the missing-view message.
      TextInputEditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.lay_message;
      MaterialCardView layMessage = rootView.findViewById(id);
      if (layMessage == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ChatDialogBinding((ConstraintLayout) rootView, btnExit, btnSend, etMessage,
          imgProfile, layMessage, line1, rcView, tvName);
    }
    // For example, a layout without rc_view passes the first six checks and breaks with id set to
    // R.id.rc_view; the message then ends with a resource name ending in id/rc_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
