/*
 * Binds layout_titlebar, a ConstraintLayout root with a divider view, two image views, two
 * LinearLayout containers and three text views, to public fields. bind resolves the children in a
 * fixed order and stops at the first missing one. Besides getRoot, it also exposes the root itself
 * through the field root. inflate builds the tree, optionally adds it to a parent, and then calls
 * bind.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTitlebarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * dividerLine is typed as a plain View, so a view of any class with this id binds.
   */
  public final View dividerLine;

  public final AppCompatImageView ivLeft;

  public final AppCompatImageView ivRight;

  public final LinearLayout llBackLayer;

  public final LinearLayout llRightLayer;

  /**
   * This field is not looked up by id; it is the same object as rootView, cast during bind.
   */
  public final ConstraintLayout root;

  public final AppCompatTextView tvLeft;

  public final AppCompatTextView tvRight;

  public final TextView tvTitle;

  private LayoutTitlebarBinding(
      ConstraintLayout rootView,
      View dividerLine,
      AppCompatImageView ivLeft,
      AppCompatImageView ivRight,
      LinearLayout llBackLayer,
      LinearLayout llRightLayer,
      ConstraintLayout root,
      AppCompatTextView tvLeft,
      AppCompatTextView tvRight,
      TextView tvTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llBackLayer = llBackLayer;
    this.llRightLayer = llRightLayer;
    this.root = root;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutTitlebarBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTitlebarBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_titlebar, parent, false);
    // parent must be non-null when attachToParent is true. bind runs after the add, so a missing
    // view throws with the root already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTitlebarBinding bind(View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      id = R.id.dividerLine;
      // Lookups cover only descendants of rootView, so the root's own id is never matched here.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      AppCompatImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.llBackLayer;
      LinearLayout llBackLayer = ViewBindings.findChildViewById(rootView, id);
      if (llBackLayer == null) {
        break missingId;
      }

      id = R.id.llRightLayer;
      LinearLayout llRightLayer = ViewBindings.findChildViewById(rootView, id);
      if (llRightLayer == null) {
        break missingId;
      }

      // This cast sits between lookups. If the root is not a ConstraintLayout, ClassCastException
      // is thrown here even when tvLeft, tvRight or tvTitle are missing too, while a missing
      // divider, image view or LinearLayout is still reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvLeft;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field, so getRoot() and root return the
      // identical object.
      return new LayoutTitlebarBinding((ConstraintLayout) rootView, dividerLine, ivLeft, ivRight, llBackLayer, llRightLayer, root, tvLeft, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
