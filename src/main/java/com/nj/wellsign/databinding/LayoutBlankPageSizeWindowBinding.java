/*
 * Holds typed references to the root and twenty-two child views of the blank page size window
 * layout, so callers need no lookups of their own. Both inflate methods end in bind, and bind can
 * also take a root inflated elsewhere. It checks every required child before calling the private
 * constructor, so a returned holder never has a null field. The references are final, which ties
 * each holder to the one view tree it was bound to.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBlankPageSizeWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * The six entries A3, A4, A5, B4, B5 and Last each have a ConstraintLayout, an
   * AppCompatImageView and a TextView field, so adding an entry means adding all three here, in
   * the constructor and in bind.
   */
  public final ConstraintLayout clA3PageSize;

  public final ConstraintLayout clA4PageSize;

  public final ConstraintLayout clA5PageSize;

  public final ConstraintLayout clB4PageSize;

  public final ConstraintLayout clB5PageSize;

  public final ConstraintLayout clLastPageSize;

  public final AppCompatImageView ivA3PageSizeStatus;

  public final AppCompatImageView ivA4PageSizeStatus;

  public final AppCompatImageView ivA5PageSizeStatus;

  public final AppCompatImageView ivB4PageSizeStatus;

  public final AppCompatImageView ivB5PageSizeStatus;

  public final AppCompatImageView ivLastPageSizeStatus;

  public final LinearLayout llPageSizeList;

  public final TextView tvA3PageSize;

  public final TextView tvA4PageSize;

  public final TextView tvA5PageSize;

  public final TextView tvB4PageSize;

  public final TextView tvB5PageSize;

  /**
   * Nothing in this class attaches click handling to tvCancel or tvConfirm; that is left to
   * whoever holds the binding.
   */
  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvLastPageSize;

  public final TextView tvTitle;

  /**
   * Several parameters share a type, so an argument swapped against the call in bind would still
   * compile but point a field at the wrong view; keep the two lists in the same order.
   */
  private LayoutBlankPageSizeWindowBinding(ConstraintLayout rootView,
      ConstraintLayout clA3PageSize, ConstraintLayout clA4PageSize,
      ConstraintLayout clA5PageSize, ConstraintLayout clB4PageSize,
      ConstraintLayout clB5PageSize, ConstraintLayout clLastPageSize,
      AppCompatImageView ivA3PageSizeStatus,
      AppCompatImageView ivA4PageSizeStatus,
      AppCompatImageView ivA5PageSizeStatus,
      AppCompatImageView ivB4PageSizeStatus,
      AppCompatImageView ivB5PageSizeStatus,
      AppCompatImageView ivLastPageSizeStatus, LinearLayout llPageSizeList,
      TextView tvA3PageSize, TextView tvA4PageSize,
      TextView tvA5PageSize, TextView tvB4PageSize, TextView tvB5PageSize,
      TextView tvCancel, TextView tvConfirm, TextView tvLastPageSize,
      TextView tvTitle) {
    this.rootView = rootView;
    this.clA3PageSize = clA3PageSize;
    this.clA4PageSize = clA4PageSize;
    this.clA5PageSize = clA5PageSize;
    this.clB4PageSize = clB4PageSize;
    this.clB5PageSize = clB5PageSize;
    this.clLastPageSize = clLastPageSize;
    this.ivA3PageSizeStatus = ivA3PageSizeStatus;
    this.ivA4PageSizeStatus = ivA4PageSizeStatus;
    this.ivA5PageSizeStatus = ivA5PageSizeStatus;
    this.ivB4PageSizeStatus = ivB4PageSizeStatus;
    this.ivB5PageSizeStatus = ivB5PageSizeStatus;
    this.ivLastPageSizeStatus = ivLastPageSizeStatus;
    this.llPageSizeList = llPageSizeList;
    this.tvA3PageSize = tvA3PageSize;
    this.tvA4PageSize = tvA4PageSize;
    this.tvA5PageSize = tvA5PageSize;
    this.tvB4PageSize = tvB4PageSize;
    this.tvB5PageSize = tvB5PageSize;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvLastPageSize = tvLastPageSize;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, so callers can use its
   * methods without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is built without parent layout params and is left detached
   * for the caller to add.
   */
  public static LayoutBlankPageSizeWindowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params and addView
   * does the attaching. With attachToParent true, parent must be non-null or addView throws
   * NullPointerException.
   */
  public static LayoutBlankPageSizeWindowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_blank_page_size_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * Checks run in field order and stop at the first miss, so the order decides which id is
   * reported when several are absent. For example, if every cl and iv view is found but
   * llPageSizeList is not, id is R.id.llPageSizeList at the break and no tv view is looked up.
   */
  public static LayoutBlankPageSizeWindowBinding bind(View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // The label missingId and the String of the same name below do not clash, because Java keeps
    // labels in a separate namespace from variables.
    missingId: {
      id = R.id.clA3PageSize;
      ConstraintLayout clA3PageSize = ViewBindings.findChildViewById(rootView, id);
      if (clA3PageSize == null) {
        break missingId;
      }

      id = R.id.clA4PageSize;
      ConstraintLayout clA4PageSize = ViewBindings.findChildViewById(rootView, id);
      if (clA4PageSize == null) {
        break missingId;
      }

      id = R.id.clA5PageSize;
      ConstraintLayout clA5PageSize = ViewBindings.findChildViewById(rootView, id);
      if (clA5PageSize == null) {
        break missingId;
      }

      id = R.id.clB4PageSize;
      ConstraintLayout clB4PageSize = ViewBindings.findChildViewById(rootView, id);
      if (clB4PageSize == null) {
        break missingId;
      }

      id = R.id.clB5PageSize;
      ConstraintLayout clB5PageSize = ViewBindings.findChildViewById(rootView, id);
      if (clB5PageSize == null) {
        break missingId;
      }

      id = R.id.clLastPageSize;
      ConstraintLayout clLastPageSize = ViewBindings.findChildViewById(rootView, id);
      if (clLastPageSize == null) {
        break missingId;
      }

      id = R.id.ivA3PageSizeStatus;
      AppCompatImageView ivA3PageSizeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivA3PageSizeStatus == null) {
        break missingId;
      }

      id = R.id.ivA4PageSizeStatus;
      AppCompatImageView ivA4PageSizeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivA4PageSizeStatus == null) {
        break missingId;
      }

      id = R.id.ivA5PageSizeStatus;
      AppCompatImageView ivA5PageSizeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivA5PageSizeStatus == null) {
        break missingId;
      }

      id = R.id.ivB4PageSizeStatus;
      AppCompatImageView ivB4PageSizeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivB4PageSizeStatus == null) {
        break missingId;
      }

      id = R.id.ivB5PageSizeStatus;
      AppCompatImageView ivB5PageSizeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivB5PageSizeStatus == null) {
        break missingId;
      }

      id = R.id.ivLastPageSizeStatus;
      AppCompatImageView ivLastPageSizeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLastPageSizeStatus == null) {
        break missingId;
      }

      id = R.id.llPageSizeList;
      LinearLayout llPageSizeList = ViewBindings.findChildViewById(rootView, id);
      if (llPageSizeList == null) {
        break missingId;
      }

      id = R.id.tvA3PageSize;
      TextView tvA3PageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvA3PageSize == null) {
        break missingId;
      }

      id = R.id.tvA4PageSize;
      TextView tvA4PageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvA4PageSize == null) {
        break missingId;
      }

      id = R.id.tvA5PageSize;
      TextView tvA5PageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvA5PageSize == null) {
        break missingId;
      }

      id = R.id.tvB4PageSize;
      TextView tvB4PageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvB4PageSize == null) {
        break missingId;
      }

      id = R.id.tvB5PageSize;
      TextView tvB5PageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvB5PageSize == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvLastPageSize;
      TextView tvLastPageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPageSize == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view message.
      return new LayoutBlankPageSizeWindowBinding((ConstraintLayout) rootView, clA3PageSize,
          clA4PageSize, clA5PageSize, clB4PageSize, clB5PageSize, clLastPageSize, ivA3PageSizeStatus,
          ivA4PageSizeStatus, ivA5PageSizeStatus, ivB4PageSizeStatus, ivB5PageSizeStatus,
          ivLastPageSizeStatus, llPageSizeList, tvA3PageSize, tvA4PageSize, tvA5PageSize,
          tvB4PageSize, tvB5PageSize, tvCancel, tvConfirm, tvLastPageSize, tvTitle);
    }
    // getResourceName turns the int id into a package:id/entry name. A missing tvTitle, for
    // example, gives a message ending in id/tvTitle rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
