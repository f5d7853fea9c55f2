/*
 * Wraps one inflated instance of R.layout.layout_identity_item, exposing its ConstraintLayout root
 * and five required descendants as public final fields. The inflate overloads produce the tree and
 * delegate to bind. bind looks each child up by ID, stops at the first absent one with a
 * NullPointerException naming that ID, and otherwise passes every reference to the private
 * constructor. After that the references never change.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nj.wellsign.R;

public final class LayoutIdentityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view class under R.id.badgeView satisfies bind; callers that
   * need a specific subclass must cast it themselves.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final AppCompatImageView ivIdentityType;

  @NonNull
  public final AppCompatImageView ivRealNameFlag;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView tvIdentityName;

  /**
   * Called only from bind with non-null views; stores them as given and does no lookup or
   * validation.
   */
  private LayoutIdentityItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeView,
      @NonNull AppCompatImageView ivIdentityType, @NonNull AppCompatImageView ivRealNameFlag,
      @NonNull AppCompatImageView ivSelected, @NonNull AppCompatTextView tvIdentityName) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.ivIdentityType = ivIdentityType;
    this.ivRealNameFlag = ivRealNameFlag;
    this.ivSelected = ivSelected;
    this.tvIdentityName = tvIdentityName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIdentityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIdentityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root rather than parent; when
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.layout_identity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIdentityItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in an exception naming its ID.
    int id;
    // Lookups run in declaration order. For example, if badgeView and ivIdentityType are found but
    // R.id.ivRealNameFlag is absent, id equals R.id.ivRealNameFlag at the break, and ivSelected
    // and tvIdentityName are not searched.
    missingId: {
      id = R.id.badgeView;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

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

      id = R.id.tvIdentityName;
      AppCompatTextView tvIdentityName = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentityName == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here, after all five lookups have succeeded.
      return new LayoutIdentityItemBinding((ConstraintLayout) rootView, badgeView, ivIdentityType,
          ivRealNameFlag, ivSelected, tvIdentityName);
    }
    // getResourceName gives the full package:type/entry name of the failing ID, which is then
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
