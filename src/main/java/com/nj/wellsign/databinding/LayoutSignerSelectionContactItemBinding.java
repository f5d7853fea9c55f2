/*
 * Binds layout_signer_selection_contact_item, a ConstraintLayout root with three image views and
 * two text views, to public final fields. inflate creates the tree, using the parent only for
 * layout params, and attaches it if asked. bind then looks up the five children in a fixed order,
 * and the first one missing stops the search and becomes the id named in the thrown
 * NullPointerException. The holder keeps no other state, so each bind call yields a new instance
 * over the same views.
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

public final class LayoutSignerSelectionContactItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivAvatar;

  public final AppCompatImageView ivRealNameFlag;

  public final AppCompatImageView ivSelectStatus;

  public final TextView tvContactName;

  public final TextView tvInfo;

  private LayoutSignerSelectionContactItemBinding(
      ConstraintLayout rootView,
      AppCompatImageView ivAvatar,
      AppCompatImageView ivRealNameFlag,
      AppCompatImageView ivSelectStatus,
      TextView tvContactName,
      TextView tvInfo) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivRealNameFlag = ivRealNameFlag;
    this.ivSelectStatus = ivSelectStatus;
    this.tvContactName = tvContactName;
    this.tvInfo = tvInfo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutSignerSelectionContactItemBinding inflate(
      LayoutInflater inflater) {
    // A null parent and attach false give a standalone root that the caller must attach.
    return inflate(inflater, null, false);
  }

  public static LayoutSignerSelectionContactItemBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_signer_selection_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSignerSelectionContactItemBinding bind(
      View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      id = R.id.ivAvatar;
      // findChildViewById searches only the descendants of rootView, not rootView itself. Its
      // result is cast to the declared type at this assignment, so a view with this id but of
      // another class throws ClassCastException.
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivRealNameFlag;
      AppCompatImageView ivRealNameFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivRealNameFlag == null) {
        break missingId;
      }

      id = R.id.ivSelectStatus;
      AppCompatImageView ivSelectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectStatus == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      // tvContactName and tvInfo are typed as plain TextView, so any TextView subclass carrying
      // these ids is accepted.
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new LayoutSignerSelectionContactItemBinding((ConstraintLayout) rootView, ivAvatar, ivRealNameFlag, ivSelectStatus, tvContactName, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
