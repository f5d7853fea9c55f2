/*
 * Holds typed references to the nineteen child views of the layout_page_number_range_window
 * layout, whose root is a ConstraintLayout. Callers get an instance from one of the inflate
 * methods, or from bind on an existing tree. Inflation feeds bind, which finds every child by id
 * and fails at the first one absent, so only a complete set reaches the private constructor. The
 * object keeps no state beyond these final references.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPageNumberRangeWindowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Because bind casts its argument, a root that is not a
   * ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields, constructor parameters and lookups in bind all follow the same alphabetical order of
   * ids, which is why etRangeEnd comes before etRangeStart. Keeping the three in step matters
   * because neighbouring parameters often share a type.
   */
  @NonNull
  public final ConstraintLayout clAllPages;

  @NonNull
  public final ConstraintLayout clAllPagesWithinRange;

  @NonNull
  public final ConstraintLayout clCustomRange;

  @NonNull
  public final ConstraintLayout clEvenPagesOnly;

  @NonNull
  public final ConstraintLayout clOddPagesOnly;

  @NonNull
  public final EditText etRangeEnd;

  @NonNull
  public final EditText etRangeStart;

  @NonNull
  public final AppCompatImageView ivAllPagesStatus;

  @NonNull
  public final AppCompatImageView ivCustomRangePoolCheckStatus;

  @NonNull
  public final AppCompatImageView ivEvenPagesStatus;

  @NonNull
  public final AppCompatImageView ivMaxRangePoolCheckStatus;

  @NonNull
  public final AppCompatImageView ivOddPagesStatus;

  @NonNull
  public final LinearLayout llPageRangeList;

  /**
   * TitleBar comes from an imported package but is found and null-checked exactly like the
   * platform views.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAllPages;

  @NonNull
  public final TextView tvAllPagesWithinRange;

  @NonNull
  public final TextView tvDash;

  @NonNull
  public final TextView tvEvenPagesOnly;

  @NonNull
  public final TextView tvOddPagesOnly;

  /**
   * Private and unchecked: it trusts bind to pass non-null views in parameter order. The five
   * ConstraintLayout arguments, or the five AppCompatImageView arguments, swapped among themselves
   * would compile and bind the wrong views.
   */
  private LayoutPageNumberRangeWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAllPages, @NonNull ConstraintLayout clAllPagesWithinRange,
      @NonNull ConstraintLayout clCustomRange, @NonNull ConstraintLayout clEvenPagesOnly,
      @NonNull ConstraintLayout clOddPagesOnly, @NonNull EditText etRangeEnd,
      @NonNull EditText etRangeStart, @NonNull AppCompatImageView ivAllPagesStatus,
      @NonNull AppCompatImageView ivCustomRangePoolCheckStatus,
      @NonNull AppCompatImageView ivEvenPagesStatus,
      @NonNull AppCompatImageView ivMaxRangePoolCheckStatus,
      @NonNull AppCompatImageView ivOddPagesStatus, @NonNull LinearLayout llPageRangeList,
      @NonNull TitleBar titleBar, @NonNull TextView tvAllPages,
      @NonNull TextView tvAllPagesWithinRange, @NonNull TextView tvDash,
      @NonNull TextView tvEvenPagesOnly, @NonNull TextView tvOddPagesOnly) {
    this.rootView = rootView;
    this.clAllPages = clAllPages;
    this.clAllPagesWithinRange = clAllPagesWithinRange;
    this.clCustomRange = clCustomRange;
    this.clEvenPagesOnly = clEvenPagesOnly;
    this.clOddPagesOnly = clOddPagesOnly;
    this.etRangeEnd = etRangeEnd;
    this.etRangeStart = etRangeStart;
    this.ivAllPagesStatus = ivAllPagesStatus;
    this.ivCustomRangePoolCheckStatus = ivCustomRangePoolCheckStatus;
    this.ivEvenPagesStatus = ivEvenPagesStatus;
    this.ivMaxRangePoolCheckStatus = ivMaxRangePoolCheckStatus;
    this.ivOddPagesStatus = ivOddPagesStatus;
    this.llPageRangeList = llPageRangeList;
    this.titleBar = titleBar;
    this.tvAllPages = tvAllPages;
    this.tvAllPagesWithinRange = tvAllPagesWithinRange;
    this.tvDash = tvDash;
    this.tvEvenPagesOnly = tvEvenPagesOnly;
    this.tvOddPagesOnly = tvOddPagesOnly;
  }

  /**
   * Returns the view bind was given; it is the same instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, which leaves the root detached and without layout
   * params from a parent.
   */
  @NonNull
  public static LayoutPageNumberRangeWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageNumberRangeWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here regardless of attachToParent. Attaching during inflation would make
    // LayoutInflater return the parent, and bind would then search the parent and cast it. The
    // parent is passed only so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.layout_page_number_range_window, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree of this layout. A partial or different layout ends in the exception
   * below rather than in a half-filled binding.
   */
  @NonNull
  public static LayoutPageNumberRangeWindowBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // id always holds the id being tried, so a break leaves it on the first missing one. For
      // example, if etRangeStart were absent, the five cl views and etRangeEnd would be found, and
      // the message would name etRangeStart.
      id = R.id.clAllPages;
      ConstraintLayout clAllPages = ViewBindings.findChildViewById(rootView, id);
      if (clAllPages == null) {
        break missingId;
      }

      id = R.id.clAllPagesWithinRange;
      ConstraintLayout clAllPagesWithinRange = ViewBindings.findChildViewById(rootView, id);
      if (clAllPagesWithinRange == null) {
        break missingId;
      }

      id = R.id.clCustomRange;
      ConstraintLayout clCustomRange = ViewBindings.findChildViewById(rootView, id);
      if (clCustomRange == null) {
        break missingId;
      }

      id = R.id.clEvenPagesOnly;
      ConstraintLayout clEvenPagesOnly = ViewBindings.findChildViewById(rootView, id);
      if (clEvenPagesOnly == null) {
        break missingId;
      }

      id = R.id.clOddPagesOnly;
      ConstraintLayout clOddPagesOnly = ViewBindings.findChildViewById(rootView, id);
      if (clOddPagesOnly == null) {
        break missingId;
      }

      id = R.id.etRangeEnd;
      // findChildViewById is generic, so the assignment itself casts. A view with this id that is
      // not an EditText throws ClassCastException here instead of breaking to the missing-view
      // error.
      EditText etRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (etRangeEnd == null) {
        break missingId;
      }

      id = R.id.etRangeStart;
      EditText etRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (etRangeStart == null) {
        break missingId;
      }

      id = R.id.ivAllPagesStatus;
      AppCompatImageView ivAllPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAllPagesStatus == null) {
        break missingId;
      }

      id = R.id.ivCustomRangePoolCheckStatus;
      AppCompatImageView ivCustomRangePoolCheckStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomRangePoolCheckStatus == null) {
        break missingId;
      }

      id = R.id.ivEvenPagesStatus;
      AppCompatImageView ivEvenPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivEvenPagesStatus == null) {
        break missingId;
      }

      id = R.id.ivMaxRangePoolCheckStatus;
      AppCompatImageView ivMaxRangePoolCheckStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxRangePoolCheckStatus == null) {
        break missingId;
      }

      id = R.id.ivOddPagesStatus;
      AppCompatImageView ivOddPagesStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivOddPagesStatus == null) {
        break missingId;
      }

      id = R.id.llPageRangeList;
      LinearLayout llPageRangeList = ViewBindings.findChildViewById(rootView, id);
      if (llPageRangeList == null) {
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

      id = R.id.tvAllPagesWithinRange;
      TextView tvAllPagesWithinRange = ViewBindings.findChildViewById(rootView, id);
      if (tvAllPagesWithinRange == null) {
        break missingId;
      }

      id = R.id.tvDash;
      TextView tvDash = ViewBindings.findChildViewById(rootView, id);
      if (tvDash == null) {
        break missingId;
      }

      id = R.id.tvEvenPagesOnly;
      TextView tvEvenPagesOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvEvenPagesOnly == null) {
        break missingId;
      }

      id = R.id.tvOddPagesOnly;
      TextView tvOddPagesOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvOddPagesOnly == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view.
      return new LayoutPageNumberRangeWindowBinding((ConstraintLayout) rootView, clAllPages,
          clAllPagesWithinRange, clCustomRange, clEvenPagesOnly, clOddPagesOnly, etRangeEnd,
          etRangeStart, ivAllPagesStatus, ivCustomRangePoolCheckStatus, ivEvenPagesStatus,
          ivMaxRangePoolCheckStatus, ivOddPagesStatus, llPageRangeList, titleBar, tvAllPages,
          tvAllPagesWithinRange, tvDash, tvEvenPagesOnly, tvOddPagesOnly);
    }
    // The id is turned into its resource name so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind and both inflate methods pass it on to their callers without declaring
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
