/*
 * Holds typed references to the eighteen child views of the layout_page_navigate_window layout, so
 * callers reach them without their own id lookups. Both inflate methods build the view tree and
 * pass it to bind. bind finds each child by id, stops with an error at the first one that is
 * absent, and only then calls the private constructor. All fields are final and never change after
 * construction, and getRoot hands back the LinearLayout at the top of the tree.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPageNavigateWindowBinding implements ViewBinding {
  /**
   * Top of the view tree, kept private and reached only through getRoot. bind casts the view it is
   * given to LinearLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout rl123;

  @NonNull
  public final LinearLayout rl456;

  @NonNull
  public final LinearLayout rl789;

  @NonNull
  public final TextView tvNavigate;

  @NonNull
  public final TextView tvNumber0;

  @NonNull
  public final TextView tvNumber1;

  @NonNull
  public final TextView tvNumber2;

  @NonNull
  public final TextView tvNumber3;

  @NonNull
  public final TextView tvNumber4;

  @NonNull
  public final TextView tvNumber5;

  @NonNull
  public final TextView tvNumber6;

  @NonNull
  public final TextView tvNumber7;

  @NonNull
  public final TextView tvNumber8;

  @NonNull
  public final TextView tvNumber9;

  @NonNull
  public final TextView tvReduce;

  @NonNull
  public final TextView tvTargetPage;

  @NonNull
  public final TextView tvTotalPage;

  /**
   * Private, so instances come only from bind or from the inflate methods that call it, and it
   * stores its arguments without checks. The argument order must match the call in bind: most
   * parameters share the type TextView, so a swap would still compile and bind the wrong view.
   */
  private LayoutPageNavigateWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout rl123, @NonNull LinearLayout rl456,
      @NonNull LinearLayout rl789, @NonNull TextView tvNavigate, @NonNull TextView tvNumber0,
      @NonNull TextView tvNumber1, @NonNull TextView tvNumber2, @NonNull TextView tvNumber3,
      @NonNull TextView tvNumber4, @NonNull TextView tvNumber5, @NonNull TextView tvNumber6,
      @NonNull TextView tvNumber7, @NonNull TextView tvNumber8, @NonNull TextView tvNumber9,
      @NonNull TextView tvReduce, @NonNull TextView tvTargetPage, @NonNull TextView tvTotalPage) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.rl123 = rl123;
    this.rl456 = rl456;
    this.rl789 = rl789;
    this.tvNavigate = tvNavigate;
    this.tvNumber0 = tvNumber0;
    this.tvNumber1 = tvNumber1;
    this.tvNumber2 = tvNumber2;
    this.tvNumber3 = tvNumber3;
    this.tvNumber4 = tvNumber4;
    this.tvNumber5 = tvNumber5;
    this.tvNumber6 = tvNumber6;
    this.tvNumber7 = tvNumber7;
    this.tvNumber8 = tvNumber8;
    this.tvNumber9 = tvNumber9;
    this.tvReduce = tvReduce;
    this.tvTargetPage = tvTargetPage;
    this.tvTotalPage = tvTotalPage;
  }

  /**
   * Returns the view bind received, typed as LinearLayout; every call gives the same instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller has to add getRoot to a container itself.
   */
  @NonNull
  public static LayoutPageNavigateWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageNavigateWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true. With true, LayoutInflater
    // would return the parent rather than the layout's own root, and bind would then search and
    // cast the wrong view. The parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.layout_page_navigate_window, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, whether inflated here or elsewhere, and searches
   * rootView's descendants for the eighteen ids in a fixed order.
   */
  @NonNull
  public static LayoutPageNavigateWindowBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten before every lookup, so at a break it still holds the id that failed.
      // For example, if rl_456 were absent, iv_delete and rl_123 would be found, the block would
      // exit there, and the error would name rl_456.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rl_123;
      LinearLayout rl123 = ViewBindings.findChildViewById(rootView, id);
      if (rl123 == null) {
        break missingId;
      }

      id = R.id.rl_456;
      LinearLayout rl456 = ViewBindings.findChildViewById(rootView, id);
      if (rl456 == null) {
        break missingId;
      }

      id = R.id.rl_789;
      LinearLayout rl789 = ViewBindings.findChildViewById(rootView, id);
      if (rl789 == null) {
        break missingId;
      }

      id = R.id.tv_navigate;
      TextView tvNavigate = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigate == null) {
        break missingId;
      }

      id = R.id.tv_number_0;
      TextView tvNumber0 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber0 == null) {
        break missingId;
      }

      id = R.id.tv_number_1;
      TextView tvNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_number_2;
      TextView tvNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber2 == null) {
        break missingId;
      }

      id = R.id.tv_number_3;
      TextView tvNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber3 == null) {
        break missingId;
      }

      id = R.id.tv_number_4;
      TextView tvNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber4 == null) {
        break missingId;
      }

      id = R.id.tv_number_5;
      TextView tvNumber5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber5 == null) {
        break missingId;
      }

      id = R.id.tv_number_6;
      TextView tvNumber6 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber6 == null) {
        break missingId;
      }

      id = R.id.tv_number_7;
      TextView tvNumber7 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber7 == null) {
        break missingId;
      }

      id = R.id.tv_number_8;
      TextView tvNumber8 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber8 == null) {
        break missingId;
      }

      id = R.id.tv_number_9;
      TextView tvNumber9 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber9 == null) {
        break missingId;
      }

      id = R.id.tv_reduce;
      TextView tvReduce = ViewBindings.findChildViewById(rootView, id);
      if (tvReduce == null) {
        break missingId;
      }

      id = R.id.tv_target_page;
      TextView tvTargetPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetPage == null) {
        break missingId;
      }

      id = R.id.tv_total_page;
      TextView tvTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPage == null) {
        break missingId;
      }

      return new LayoutPageNavigateWindowBinding((LinearLayout) rootView, ivDelete, rl123, rl456,
          rl789, tvNavigate, tvNumber0, tvNumber1, tvNumber2, tvNumber3, tvNumber4, tvNumber5,
          tvNumber6, tvNumber7, tvNumber8, tvNumber9, tvReduce, tvTargetPage, tvTotalPage);
    }
    // Turns the numeric id into its resource name, of the form package:type/entry, so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it, and nothing in
    // this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
