/*
 * Gives typed access to the eleven required child views of the clone sign grid window layout, plus
 * its ConstraintLayout root. Either inflate method builds the tree and hands the root to bind.
 * bind looks up each child by id and throws NullPointerException naming the first one it cannot
 * find, so a returned holder has every field set. The holder keeps no other state and attaches no
 * listeners, leaving all behaviour to its callers.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCloneSignGridWindowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clEmptyPageCount;

  public final EditText etEmptyPageCount;

  /**
   * Typed as plain View, so any view class used for this id in the layout binds here, but callers
   * get only View methods.
   */
  public final View horizontalLine;

  public final AppCompatImageView ivCheckedStatus;

  /**
   * ivDecreaseEmptyPageCount is an AppCompatImageView while ivIncreaseEmptyPageCount is a plain
   * ImageView. Each field type must match the class that view has in the layout, because bind
   * assigns the generic lookup result to it and a mismatch throws ClassCastException.
   */
  public final AppCompatImageView ivDecreaseEmptyPageCount;

  public final ImageView ivIncreaseEmptyPageCount;

  public final LinearLayout llAutoCover;

  public final LinearLayout llContent;

  public final TextView tvNegative;

  public final TextView tvPositive;

  public final View verticalLine;

  /**
   * Private, so only bind calls it. Since horizontalLine and verticalLine share the View type,
   * swapping them in the argument list would compile yet bind each field to the other view.
   */
  private LayoutCloneSignGridWindowBinding(ConstraintLayout rootView,
      ConstraintLayout clEmptyPageCount, EditText etEmptyPageCount,
      View horizontalLine, AppCompatImageView ivCheckedStatus,
      AppCompatImageView ivDecreaseEmptyPageCount,
      ImageView ivIncreaseEmptyPageCount, LinearLayout llAutoCover,
      LinearLayout llContent, TextView tvNegative, TextView tvPositive,
      View verticalLine) {
    this.rootView = rootView;
    this.clEmptyPageCount = clEmptyPageCount;
    this.etEmptyPageCount = etEmptyPageCount;
    this.horizontalLine = horizontalLine;
    this.ivCheckedStatus = ivCheckedStatus;
    this.ivDecreaseEmptyPageCount = ivDecreaseEmptyPageCount;
    this.ivIncreaseEmptyPageCount = ivIncreaseEmptyPageCount;
    this.llAutoCover = llAutoCover;
    this.llContent = llContent;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.verticalLine = verticalLine;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutCloneSignGridWindowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, addView throws NullPointerException after
   * inflation. With false, the root stays detached for the caller to add.
   */
  public static LayoutCloneSignGridWindowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_clone_sign_grid_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if clEmptyPageCount, etEmptyPageCount and horizontalLine are found but
   * ivCheckedStatus is not, the block is left with id set to R.id.ivCheckedStatus, and the lookups
   * after it are never tried.
   */
  public static LayoutCloneSignGridWindowBinding bind(View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.clEmptyPageCount;
      ConstraintLayout clEmptyPageCount = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyPageCount == null) {
        break missingId;
      }

      id = R.id.etEmptyPageCount;
      EditText etEmptyPageCount = ViewBindings.findChildViewById(rootView, id);
      if (etEmptyPageCount == null) {
        break missingId;
      }

      id = R.id.horizontalLine;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.ivCheckedStatus;
      AppCompatImageView ivCheckedStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckedStatus == null) {
        break missingId;
      }

      id = R.id.ivDecreaseEmptyPageCount;
      AppCompatImageView ivDecreaseEmptyPageCount = ViewBindings.findChildViewById(rootView, id);
      if (ivDecreaseEmptyPageCount == null) {
        break missingId;
      }

      id = R.id.ivIncreaseEmptyPageCount;
      ImageView ivIncreaseEmptyPageCount = ViewBindings.findChildViewById(rootView, id);
      if (ivIncreaseEmptyPageCount == null) {
        break missingId;
      }

      id = R.id.llAutoCover;
      LinearLayout llAutoCover = ViewBindings.findChildViewById(rootView, id);
      if (llAutoCover == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all eleven children were found.
      return new LayoutCloneSignGridWindowBinding((ConstraintLayout) rootView, clEmptyPageCount,
          etEmptyPageCount, horizontalLine, ivCheckedStatus, ivDecreaseEmptyPageCount,
          ivIncreaseEmptyPageCount, llAutoCover, llContent, tvNegative, tvPositive, verticalLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
