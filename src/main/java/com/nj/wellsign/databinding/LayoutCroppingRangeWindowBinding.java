/*
 * Wraps the inflated cropping range window layout so callers reach its views through typed final
 * fields instead of repeated id lookups. Either inflate overload loads the layout and passes the
 * root to bind. bind looks up seventeen required children by id and hands them, with the root cast
 * to ConstraintLayout, to the private constructor. An instance exists only once every child was
 * found; otherwise bind throws and returns nothing.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

/**
 * Holds the root plus seventeen children in final fields set once in the constructor, so the
 * object does not change after bind returns.
 */
public final class LayoutCroppingRangeWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private, so callers reach the root only through the ViewBinding
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five ConstraintLayouts, five status images and five text views below come in matching sets
   * for all, current, custom, even and odd pages, and bind looks up each one separately, so a
   * layout that omits any single view fails.
   */
  @NonNull
  public final ConstraintLayout clAllPages;

  @NonNull
  public final ConstraintLayout clCurrentPage;

  @NonNull
  public final ConstraintLayout clCustomPages;

  @NonNull
  public final ConstraintLayout clEvenPages;

  @NonNull
  public final ConstraintLayout clOddPages;

  @NonNull
  public final AppCompatImageView ivAllPagesStatus;

  @NonNull
  public final AppCompatImageView ivCurrentPageStatus;

  @NonNull
  public final AppCompatImageView ivCustomPagesStatus;

  @NonNull
  public final AppCompatImageView ivEvenPagesStatus;

  @NonNull
  public final AppCompatImageView ivOddPagesStatus;

  @NonNull
  public final LinearLayout llCroppingRangeList;

  /**
   * TitleBar comes from the com.jallavio framework package, and bind only needs the view under
   * R.id.titleBar to be assignable to it.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAllPages;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvCustomPages;

  @NonNull
  public final TextView tvEvenPages;

  @NonNull
  public final TextView tvOddPages;

  /**
   * Private so that instances come only from bind after every lookup succeeded; several parameters
   * share a type, so the call in bind must pass them in exactly this order or views would be
   * swapped without a compile error.
   */
  private LayoutCroppingRangeWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAllPages, @NonNull ConstraintLayout clCurrentPage,
      @NonNull ConstraintLayout clCustomPages, @NonNull ConstraintLayout clEvenPages,
      @NonNull ConstraintLayout clOddPages, @NonNull AppCompatImageView ivAllPagesStatus,
      @NonNull AppCompatImageView ivCurrentPageStatus,
      @NonNull AppCompatImageView ivCustomPagesStatus,
      @NonNull AppCompatImageView ivEvenPagesStatus,
      @NonNull AppCompatImageView ivOddPagesStatus, @NonNull LinearLayout llCroppingRangeList,
      @NonNull TitleBar titleBar, @NonNull TextView tvAllPages, @NonNull TextView tvCurrentPage,
      @NonNull TextView tvCustomPages, @NonNull TextView tvEvenPages, @NonNull TextView tvOddPages) {
    this.rootView = rootView;
    this.clAllPages = clAllPages;
    this.clCurrentPage = clCurrentPage;
    this.clCustomPages = clCustomPages;
    this.clEvenPages = clEvenPages;
    this.clOddPages = clOddPages;
    this.ivAllPagesStatus = ivAllPagesStatus;
    this.ivCurrentPageStatus = ivCurrentPageStatus;
    this.ivCustomPagesStatus = ivCustomPagesStatus;
    this.ivEvenPagesStatus = ivEvenPagesStatus;
    this.ivOddPagesStatus = ivOddPagesStatus;
    this.llCroppingRangeList = llCroppingRangeList;
    this.titleBar = titleBar;
    this.tvAllPages = tvAllPages;
    this.tvCurrentPage = tvCurrentPage;
    this.tvCustomPages = tvCustomPages;
    this.tvEvenPages = tvEvenPages;
    this.tvOddPages = tvOddPages;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout parameters from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static LayoutCroppingRangeWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCroppingRangeWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout parameters for the
    // parent's type without adding the view yet.
    View root = inflater.inflate(R.layout.layout_cropping_range_window, parent, false);
    // Adding happens here rather than through the inflater, so root stays the layout's own root
    // and not the parent; a true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCroppingRangeWindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and only the path where all
    // seventeen views are found reaches the return inside it.
    missingId: {
      // id is reassigned before each lookup, so it always holds the id being tried; the checks run
      // in alphabetical id order, so with both clAllPages and tvOddPages absent the message names
      // clAllPages.
      id = R.id.clAllPages;
      // findChildViewById is generic, so the cast to ConstraintLayout happens at this assignment,
      // and a view of another class under this id throws ClassCastException rather than the
      // missing-view error.
      ConstraintLayout clAllPages = ViewBindings.findChildViewById(rootView, id);
      if (clAllPages == null) {
        break missingId;
      }

      id = R.id.clCurrentPage;
      ConstraintLayout clCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (clCurrentPage == null) {
        break missingId;
      }

      id = R.id.clCustomPages;
      ConstraintLayout clCustomPages = ViewBindings.findChildViewById(rootView, id);
      if (clCustomPages == null) {
        break missingId;
      }

      id = R.id.clEvenPages;
      ConstraintLayout clEvenPages = ViewBindings.findChildViewById(rootView, id);
      if (clEvenPages == null) {
        break missingId;
      }

      id = R.id.clOddPages;
      ConstraintLayout clOddPages = ViewBindings.findChildViewById(rootView, id);
      if (clOddPages == null) {
        break missingId;
      }

      id = R.id.ivAllPagesStatus;
      AppCompatImageView ivAllPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAllPagesStatus == null) {
        break missingId;
      }

      id = R.id.ivCurrentPageStatus;
      AppCompatImageView ivCurrentPageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentPageStatus == null) {
        break missingId;
      }

      id = R.id.ivCustomPagesStatus;
      AppCompatImageView ivCustomPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomPagesStatus == null) {
        break missingId;
      }

      id = R.id.ivEvenPagesStatus;
      AppCompatImageView ivEvenPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivEvenPagesStatus == null) {
        break missingId;
      }

      id = R.id.ivOddPagesStatus;
      AppCompatImageView ivOddPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivOddPagesStatus == null) {
        break missingId;
      }

      id = R.id.llCroppingRangeList;
      LinearLayout llCroppingRangeList = ViewBindings.findChildViewById(rootView, id);
      if (llCroppingRangeList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAllPages;
      TextView tvAllPages = ViewBindings.findChildViewById(rootView, id);
      if (tvAllPages == null) {
        break missingId;
      }

      id = R.id.tvCurrentPage;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tvCustomPages;
      TextView tvCustomPages = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomPages == null) {
        break missingId;
      }

      id = R.id.tvEvenPages;
      TextView tvEvenPages = ViewBindings.findChildViewById(rootView, id);
      if (tvEvenPages == null) {
        break missingId;
      }

      id = R.id.tvOddPages;
      TextView tvOddPages = ViewBindings.findChildViewById(rootView, id);
      if (tvOddPages == null) {
        break missingId;
      }

      // A layout root of another class makes this cast throw ClassCastException even when every
      // child was found.
      return new LayoutCroppingRangeWindowBinding((ConstraintLayout) rootView, clAllPages,
          clCurrentPage, clCustomPages, clEvenPages, clOddPages, ivAllPagesStatus,
          ivCurrentPageStatus, ivCustomPagesStatus, ivEvenPagesStatus, ivOddPagesStatus,
          llCroppingRangeList, titleBar, tvAllPages, tvCurrentPage, tvCustomPages, tvEvenPages,
          tvOddPages);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException propagates to whichever inflate or bind caller started
    // the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
