/*
 * Wraps one inflated instance of R.layout.layout_header_footer_options_window and exposes its root
 * ConstraintLayout plus 31 required descendant views as typed final fields. Either inflate
 * overload builds the view tree and hands it to bind. bind finds each descendant by its R.id in a
 * fixed order and passes them all to the private constructor. bind can also be called directly on
 * a tree inflated elsewhere. The object holds no state beyond these references, which are fixed at
 * construction, so one instance maps to exactly one view tree. If any descendant is absent,
 * construction stops, so a binding never exists with a null field.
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
 * Implements ViewBinding so code that accepts any binding can reach the tree through getRoot
 * alone; the class is final and its constructor private, so bind is the only way to obtain an
 * instance.
 */
public final class LayoutHeaderFooterOptionsWindowBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and handed out only through getRoot; it is typed as
   * ConstraintLayout because bind casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine AppCompatImageView references, running through ivPageNumberRange; each holds the
   * view bind found under the R.id of the same name.
   */
  @NonNull
  public final AppCompatImageView ivDecreaseBottomMargin;

  @NonNull
  public final AppCompatImageView ivDecreaseLeftMargin;

  @NonNull
  public final AppCompatImageView ivDecreaseRightMargin;

  @NonNull
  public final AppCompatImageView ivDecreaseTopMargin;

  @NonNull
  public final AppCompatImageView ivIncreaseBottomMargin;

  @NonNull
  public final AppCompatImageView ivIncreaseLeftMargin;

  @NonNull
  public final AppCompatImageView ivIncreaseRightMargin;

  @NonNull
  public final AppCompatImageView ivIncreaseTopMargin;

  @NonNull
  public final AppCompatImageView ivPageNumberRange;

  /**
   * One of the two LinearLayout references; bind requires this ID to resolve to a LinearLayout or
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llHeaderFooterOptions;

  @NonNull
  public final LinearLayout llPageNumberRange;

  /**
   * Typed as the library TitleBar class, so the layout must declare a TitleBar or subclass under
   * R.id.titleBar for bind to succeed.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * First of nineteen TextView references, running through tvTopMargin; like every field here it
   * is public final and assigned once in the constructor, so callers can read it but never swap it
   * for another view.
   */
  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvBottomMargin;

  @NonNull
  public final TextView tvCurrentCommaTotal;

  @NonNull
  public final TextView tvCurrentOfTotal;

  @NonNull
  public final TextView tvCurrentOnly;

  @NonNull
  public final TextView tvCurrentSlashTotal;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvGravityCenter;

  @NonNull
  public final TextView tvGravityEnd;

  @NonNull
  public final TextView tvGravityStart;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLeftMargin;

  @NonNull
  public final TextView tvNumbersOnly;

  @NonNull
  public final TextView tvPageNumberRange;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvRightMargin;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvTopMargin;

  /**
   * Only bind calls this; it stores each argument unchanged and does no checking of its own,
   * relying on bind having already rejected every null lookup.
   */
  private LayoutHeaderFooterOptionsWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDecreaseBottomMargin,
      @NonNull AppCompatImageView ivDecreaseLeftMargin,
      @NonNull AppCompatImageView ivDecreaseRightMargin,
      @NonNull AppCompatImageView ivDecreaseTopMargin,
      @NonNull AppCompatImageView ivIncreaseBottomMargin,
      @NonNull AppCompatImageView ivIncreaseLeftMargin,
      @NonNull AppCompatImageView ivIncreaseRightMargin,
      @NonNull AppCompatImageView ivIncreaseTopMargin,
      @NonNull AppCompatImageView ivPageNumberRange, @NonNull LinearLayout llHeaderFooterOptions,
      @NonNull LinearLayout llPageNumberRange, @NonNull TitleBar titleBar,
      @NonNull TextView tvBottom, @NonNull TextView tvBottomMargin,
      @NonNull TextView tvCurrentCommaTotal, @NonNull TextView tvCurrentOfTotal,
      @NonNull TextView tvCurrentOnly, @NonNull TextView tvCurrentSlashTotal,
      @NonNull TextView tvFooter, @NonNull TextView tvGravityCenter,
      @NonNull TextView tvGravityEnd, @NonNull TextView tvGravityStart, @NonNull TextView tvHeader,
      @NonNull TextView tvLeft, @NonNull TextView tvLeftMargin, @NonNull TextView tvNumbersOnly,
      @NonNull TextView tvPageNumberRange, @NonNull TextView tvRight,
      @NonNull TextView tvRightMargin, @NonNull TextView tvTop, @NonNull TextView tvTopMargin) {
    this.rootView = rootView;
    this.ivDecreaseBottomMargin = ivDecreaseBottomMargin;
    this.ivDecreaseLeftMargin = ivDecreaseLeftMargin;
    this.ivDecreaseRightMargin = ivDecreaseRightMargin;
    this.ivDecreaseTopMargin = ivDecreaseTopMargin;
    this.ivIncreaseBottomMargin = ivIncreaseBottomMargin;
    this.ivIncreaseLeftMargin = ivIncreaseLeftMargin;
    this.ivIncreaseRightMargin = ivIncreaseRightMargin;
    this.ivIncreaseTopMargin = ivIncreaseTopMargin;
    this.ivPageNumberRange = ivPageNumberRange;
    this.llHeaderFooterOptions = llHeaderFooterOptions;
    this.llPageNumberRange = llPageNumberRange;
    this.titleBar = titleBar;
    this.tvBottom = tvBottom;
    this.tvBottomMargin = tvBottomMargin;
    this.tvCurrentCommaTotal = tvCurrentCommaTotal;
    this.tvCurrentOfTotal = tvCurrentOfTotal;
    this.tvCurrentOnly = tvCurrentOnly;
    this.tvCurrentSlashTotal = tvCurrentSlashTotal;
    this.tvFooter = tvFooter;
    this.tvGravityCenter = tvGravityCenter;
    this.tvGravityEnd = tvGravityEnd;
    this.tvGravityStart = tvGravityStart;
    this.tvHeader = tvHeader;
    this.tvLeft = tvLeft;
    this.tvLeftMargin = tvLeftMargin;
    this.tvNumbersOnly = tvNumbersOnly;
    this.tvPageNumberRange = tvPageNumberRange;
    this.tvRight = tvRight;
    this.tvRightMargin = tvRightMargin;
    this.tvTop = tvTop;
    this.tvTopMargin = tvTopMargin;
  }

  /**
   * Returns the same root object on every call, the one bind received, rather than re-inflating or
   * wrapping it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unattached tree: with a null parent the inflater has no container to build the
   * root's layout params from, so the caller must add the returned root to a container itself.
   */
  @NonNull
  public static LayoutHeaderFooterOptionsWindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the root.
   */
  @NonNull
  public static LayoutHeaderFooterOptionsWindowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // the root's layout params and the returned view is the inflated root itself rather than the
    // parent; attachment is done explicitly below.
    View root = inflater.inflate(R.layout.layout_header_footer_options_window, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent before bind runs, so if bind then throws, the
      // tree is already attached.
      parent.addView(root);
    }
    // Binding after attachment still works because the lookups search below root only, never
    // through parent or its other children.
    return bind(root);
  }

  /**
   * Accepts any root whose descendants carry the expected IDs, such as a tree inflated by another
   * inflater, but rootView itself must be a ConstraintLayout because of the cast on the return.
   */
  @NonNull
  public static LayoutHeaderFooterOptionsWindowBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in an exception naming its ID.
    int id;
    // Labelled block: each failed lookup breaks out to the code after the block and skips the
    // return; the block can't fall through normally because it ends in that return.
    missingId: {
      // id is written before each lookup, so after a break it still holds the ID that failed. For
      // example, if everything through tvCurrentOfTotal is found but R.id.tvCurrentOnly is not, id
      // equals R.id.tvCurrentOnly at exit and the later lookups are never tried.
      id = R.id.ivDecreaseBottomMargin;
      // findChildViewById is generic, so assigning to an AppCompatImageView local inserts a cast;
      // a view of another class under this ID throws ClassCastException here instead of the
      // missing-view exception.
      AppCompatImageView ivDecreaseBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivDecreaseBottomMargin == null) {
        break missingId;
      }

      id = R.id.ivDecreaseLeftMargin;
      AppCompatImageView ivDecreaseLeftMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivDecreaseLeftMargin == null) {
        break missingId;
      }

      id = R.id.ivDecreaseRightMargin;
      AppCompatImageView ivDecreaseRightMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivDecreaseRightMargin == null) {
        break missingId;
      }

      id = R.id.ivDecreaseTopMargin;
      AppCompatImageView ivDecreaseTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivDecreaseTopMargin == null) {
        break missingId;
      }

      id = R.id.ivIncreaseBottomMargin;
      AppCompatImageView ivIncreaseBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivIncreaseBottomMargin == null) {
        break missingId;
      }

      id = R.id.ivIncreaseLeftMargin;
      AppCompatImageView ivIncreaseLeftMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivIncreaseLeftMargin == null) {
        break missingId;
      }

      id = R.id.ivIncreaseRightMargin;
      AppCompatImageView ivIncreaseRightMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivIncreaseRightMargin == null) {
        break missingId;
      }

      id = R.id.ivIncreaseTopMargin;
      AppCompatImageView ivIncreaseTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (ivIncreaseTopMargin == null) {
        break missingId;
      }

      id = R.id.ivPageNumberRange;
      AppCompatImageView ivPageNumberRange = ViewBindings.findChildViewById(rootView, id);
      if (ivPageNumberRange == null) {
        break missingId;
      }

      id = R.id.llHeaderFooterOptions;
      LinearLayout llHeaderFooterOptions = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderFooterOptions == null) {
        break missingId;
      }

      id = R.id.llPageNumberRange;
      LinearLayout llPageNumberRange = ViewBindings.findChildViewById(rootView, id);
      if (llPageNumberRange == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // LayoutMigrateFileWindowBinding reads the same R.id.titleBar as a ConstraintLayout; each
      // binding checks the view only against the class its own field declares.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tvBottomMargin;
      TextView tvBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMargin == null) {
        break missingId;
      }

      id = R.id.tvCurrentCommaTotal;
      TextView tvCurrentCommaTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCommaTotal == null) {
        break missingId;
      }

      id = R.id.tvCurrentOfTotal;
      TextView tvCurrentOfTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentOfTotal == null) {
        break missingId;
      }

      id = R.id.tvCurrentOnly;
      TextView tvCurrentOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentOnly == null) {
        break missingId;
      }

      id = R.id.tvCurrentSlashTotal;
      TextView tvCurrentSlashTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSlashTotal == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvGravityCenter;
      TextView tvGravityCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvGravityCenter == null) {
        break missingId;
      }

      id = R.id.tvGravityEnd;
      TextView tvGravityEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvGravityEnd == null) {
        break missingId;
      }

      id = R.id.tvGravityStart;
      TextView tvGravityStart = ViewBindings.findChildViewById(rootView, id);
      if (tvGravityStart == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvLeftMargin;
      TextView tvLeftMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftMargin == null) {
        break missingId;
      }

      id = R.id.tvNumbersOnly;
      TextView tvNumbersOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersOnly == null) {
        break missingId;
      }

      id = R.id.tvPageNumberRange;
      TextView tvPageNumberRange = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumberRange == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvRightMargin;
      TextView tvRightMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvRightMargin == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tvTopMargin;
      TextView tvTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvTopMargin == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeed; the root cast comes after them, so a root of the
      // wrong class fails with ClassCastException only once every child has been found.
      return new LayoutHeaderFooterOptionsWindowBinding((ConstraintLayout) rootView,
          ivDecreaseBottomMargin, ivDecreaseLeftMargin, ivDecreaseRightMargin, ivDecreaseTopMargin,
          ivIncreaseBottomMargin, ivIncreaseLeftMargin, ivIncreaseRightMargin, ivIncreaseTopMargin,
          ivPageNumberRange, llHeaderFooterOptions, llPageNumberRange, titleBar, tvBottom,
          tvBottomMargin, tvCurrentCommaTotal, tvCurrentOfTotal, tvCurrentOnly,
          tvCurrentSlashTotal, tvFooter, tvGravityCenter, tvGravityEnd, tvGravityStart, tvHeader,
          tvLeft, tvLeftMargin, tvNumbersOnly, tvPageNumberRange, tvRight, tvRightMargin, tvTop,
          tvTopMargin);
    }
    // Turns the integer ID into its full resource name, in package:type/entry form, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException; no partial binding is returned, and the views
    // already found are simply dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
