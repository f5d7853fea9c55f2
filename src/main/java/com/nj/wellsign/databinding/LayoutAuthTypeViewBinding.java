/*
 * Binds the layout_auth_type_view layout, whose root is a ConstraintLayout, to its
 * AppCompatImageView and two TextViews. bind looks up all three by id and throws on the first one
 * missing. Instances come only from bind, directly or through either inflate overload, so every
 * field is non-null.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAuthTypeViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivAuthType;

  public final TextView tvAuthType;

  public final TextView tvSupportType;

  /**
   * Private so that unchecked views can never be stored.
   */
  private LayoutAuthTypeViewBinding(ConstraintLayout rootView,
      AppCompatImageView ivAuthType, TextView tvAuthType,
      TextView tvSupportType) {
    this.rootView = rootView;
    this.ivAuthType = ivAuthType;
    this.tvAuthType = tvAuthType;
    this.tvSupportType = tvSupportType;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means no container layout params are applied and the root is not attached.
   */
  public static LayoutAuthTypeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAuthTypeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root and not parent.
    View root = inflater.inflate(R.layout.layout_auth_type_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAuthTypeViewBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      // Order matters for the error: if both ivAuthType and tvSupportType are absent, the message
      // names ivAuthType.
      id = R.id.ivAuthType;
      AppCompatImageView ivAuthType = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthType == null) {
        break missingId;
      }

      id = R.id.tvAuthType;
      TextView tvAuthType = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthType == null) {
        break missingId;
      }

      id = R.id.tvSupportType;
      TextView tvSupportType = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportType == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new LayoutAuthTypeViewBinding((ConstraintLayout) rootView, ivAuthType, tvAuthType,
          tvSupportType);
    }
    // getResourceName renders id as package:id/entry for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
