/*
 * Binds the layout_available_identity_item layout, whose root is a ConstraintLayout, to three
 * AppCompatImageViews and two AppCompatTextViews. bind finds all five by id before it constructs
 * an instance, and throws on the first one absent. The three-argument inflate with attachToParent
 * false lets a caller supply a parent for layout params without adding the view to it.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAvailableIdentityItemBinding implements ViewBinding {
  /**
   * Returned by getRoot with its ConstraintLayout type.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivIdentityType;

  public final AppCompatImageView ivRealNameFlag;

  public final AppCompatImageView ivSelected;

  public final AppCompatTextView tvAvailableInfo;

  public final AppCompatTextView tvIdentityName;

  /**
   * Private so that every instance comes from bind, with non-null fields.
   */
  private LayoutAvailableIdentityItemBinding(ConstraintLayout rootView,
      AppCompatImageView ivIdentityType, AppCompatImageView ivRealNameFlag,
      AppCompatImageView ivSelected, AppCompatTextView tvAvailableInfo,
      AppCompatTextView tvIdentityName) {
    this.rootView = rootView;
    this.ivIdentityType = ivIdentityType;
    this.ivRealNameFlag = ivRealNameFlag;
    this.ivSelected = ivSelected;
    this.tvAvailableInfo = tvAvailableInfo;
    this.tvIdentityName = tvIdentityName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so no layout params come from a container and nothing is
   * attached.
   */
  public static LayoutAvailableIdentityItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAvailableIdentityItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's root; attaching, if asked
    // for, happens in the next step.
    View root = inflater.inflate(R.layout.layout_available_identity_item, parent, false);
    // Needs a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAvailableIdentityItemBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // Children are checked in the order written. For example, if ivSelected and tvIdentityName are
    // both missing, the message names ivSelected.
    missingId: {
      id = R.id.ivIdentityType;
      AppCompatImageView ivIdentityType = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentityType == null) {
        break missingId;
      }

      id = R.id.ivRealNameFlag;
      AppCompatImageView ivRealNameFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivRealNameFlag == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvAvailableInfo;
      AppCompatTextView tvAvailableInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableInfo == null) {
        break missingId;
      }

      id = R.id.tvIdentityName;
      AppCompatTextView tvIdentityName = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentityName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new LayoutAvailableIdentityItemBinding((ConstraintLayout) rootView, ivIdentityType,
          ivRealNameFlag, ivSelected, tvAvailableInfo, tvIdentityName);
    }
    // getResourceName renders the failing id as package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
