/*
 * Wraps the views of layout_select_user_item: a LinearLayout root with two image views and a
 * nickname text view. inflate builds the tree and calls bind. bind resolves the children in the
 * order ivAvatar, ivSelectedStatus, tvNickName and returns a holder only when all three exist.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutSelectUserItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView ivAvatar;

  public final AppCompatImageView ivSelectedStatus;

  public final AppCompatTextView tvNickName;

  private LayoutSelectUserItemBinding(LinearLayout rootView,
      AppCompatImageView ivAvatar, AppCompatImageView ivSelectedStatus,
      AppCompatTextView tvNickName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivSelectedStatus = ivSelectedStatus;
    this.tvNickName = tvNickName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutSelectUserItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSelectUserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_select_user_item, parent, false);
    // parent must be non-null here. The attach comes before bind, so a failing bind still leaves
    // the root added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelectUserItemBinding bind(View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      // Worked case: if ivAvatar is found and ivSelectedStatus is absent, id was last set to
      // R.id.ivSelectedStatus, tvNickName is never searched, and the message ends in a name of the
      // form package:id/ivSelectedStatus.
      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivSelectedStatus;
      AppCompatImageView ivSelectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedStatus == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      AppCompatTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeds, so a root of another type
      // gives ClassCastException, not the missing-view error.
      return new LayoutSelectUserItemBinding((LinearLayout) rootView, ivAvatar, ivSelectedStatus,
          tvNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
