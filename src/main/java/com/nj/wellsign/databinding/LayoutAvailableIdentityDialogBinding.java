/*
 * Gives typed access to the eight child views of the layout_available_identity_dialog layout under
 * a ConstraintLayout root: three plain Views, a TextView, and four AppCompatTextViews. bind looks
 * each one up by id and builds the binding only once all are present. Either inflate overload
 * reaches bind after creating the hierarchy, and bind can also take a root inflated elsewhere.
 * tvMessage is a plain TextView while tvTitle and the three button fields are AppCompatTextView,
 * so the layout's views must be of those types or subclasses.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAvailableIdentityDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the ConstraintLayout that bind casts to.
   */
  private final ConstraintLayout rootView;

  public final View horizontalLine;

  public final View leftLine;

  public final View rightLine;

  public final TextView tvMessage;

  public final AppCompatTextView tvNegativeButton;

  public final AppCompatTextView tvNeutralButton;

  public final AppCompatTextView tvPositiveButton;

  public final AppCompatTextView tvTitle;

  /**
   * Private; bind is the only caller, so no field is ever null.
   */
  private LayoutAvailableIdentityDialogBinding(ConstraintLayout rootView,
      View horizontalLine, View leftLine, View rightLine,
      TextView tvMessage, AppCompatTextView tvNegativeButton,
      AppCompatTextView tvNeutralButton, AppCompatTextView tvPositiveButton,
      AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.horizontalLine = horizontalLine;
    this.leftLine = leftLine;
    this.rightLine = rightLine;
    this.tvMessage = tvMessage;
    this.tvNegativeButton = tvNegativeButton;
    this.tvNeutralButton = tvNeutralButton;
    this.tvPositiveButton = tvPositiveButton;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given container layout params.
   */
  public static LayoutAvailableIdentityDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAvailableIdentityDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is handled separately so the returned view
    // is the layout root.
    View root = inflater.inflate(R.layout.layout_available_identity_dialog, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAvailableIdentityDialogBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // Lookups go in the order written. For example, if tvMessage and tvTitle are both absent, the
    // error names tvMessage.
    missingId: {
      id = R.id.horizontalLine;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.leftLine;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.rightLine;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvNegativeButton;
      // The lookup result is assigned straight to an AppCompatTextView variable, so a plain
      // TextView under this id would fail with ClassCastException rather than be reported as
      // missing.
      AppCompatTextView tvNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNegativeButton == null) {
        break missingId;
      }

      id = R.id.tvNeutralButton;
      AppCompatTextView tvNeutralButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNeutralButton == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new LayoutAvailableIdentityDialogBinding((ConstraintLayout) rootView, horizontalLine,
          leftLine, rightLine, tvMessage, tvNegativeButton, tvNeutralButton, tvPositiveButton,
          tvTitle);
    }
    // Reached only by a break; getResourceName turns id into its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
