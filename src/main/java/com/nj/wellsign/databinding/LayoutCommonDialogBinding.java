/*
 * Binds the common dialog layout. inflate builds the view tree, and bind checks for seven required
 * children and wraps them together with the ConstraintLayout root. Callers reach the views through
 * the public fields, and a missing child stops binding with a NullPointerException that names it.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCommonDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View horizontalLine;

  public final AppCompatImageView ivCloseDialog;

  /**
   * tvMessage is a plain TextView while tvNegativeButton, tvPositiveButton and tvTitle are
   * AppCompatTextView. Each field type has to match the view class in the layout, or the
   * assignment in bind throws ClassCastException.
   */
  public final TextView tvMessage;

  public final AppCompatTextView tvNegativeButton;

  public final AppCompatTextView tvPositiveButton;

  public final AppCompatTextView tvTitle;

  public final View verticalLine;

  /**
   * Private and reached only from bind. horizontalLine and verticalLine are both View, so their
   * order here and in the call in bind must agree, or the fields silently point at each other's
   * view.
   */
  private LayoutCommonDialogBinding(ConstraintLayout rootView,
      View horizontalLine, AppCompatImageView ivCloseDialog,
      TextView tvMessage, AppCompatTextView tvNegativeButton,
      AppCompatTextView tvPositiveButton, AppCompatTextView tvTitle,
      View verticalLine) {
    this.rootView = rootView;
    this.horizontalLine = horizontalLine;
    this.ivCloseDialog = ivCloseDialog;
    this.tvMessage = tvMessage;
    this.tvNegativeButton = tvNegativeButton;
    this.tvPositiveButton = tvPositiveButton;
    this.tvTitle = tvTitle;
    this.verticalLine = verticalLine;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is created without layout params from a parent and stays
   * detached.
   */
  public static LayoutCommonDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutCommonDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, when ivCloseDialog is absent, horizontalLine is found first, then id becomes
   * R.id.ivCloseDialog and the block is left. The exception reports that name without checking the
   * five ids after it.
   */
  public static LayoutCommonDialogBinding bind(View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.horizontalLine;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.ivCloseDialog;
      AppCompatImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvNegativeButton;
      AppCompatTextView tvNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNegativeButton == null) {
        break missingId;
      }

      id = R.id.tvPositiveButton;
      AppCompatTextView tvPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (tvPositiveButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      return new LayoutCommonDialogBinding((ConstraintLayout) rootView, horizontalLine, ivCloseDialog,
          tvMessage, tvNegativeButton, tvPositiveButton, tvTitle, verticalLine);
    }
    // getResourceName maps the int id back to its package:id/name form, and it throws its own
    // exception if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
