/*
 * Holds typed references to the eight children of the layout_pwd_verify_dialog layout under a
 * ConstraintLayout root: a TextInputEditText, a TextInputLayout, four text views, and two plain
 * views named as lines. Inflation hands the tree to bind, which finds every child by id. It stops
 * at the first absent child with an error, and otherwise builds the object through the private
 * constructor.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPwdVerifyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as its own field, separate from textInputLayout; each is looked up directly by its id.
   */
  @NonNull
  public final TextInputEditText editText;

  /**
   * Typed only as View, so any view with this id satisfies bind; the same holds for verticalLine.
   */
  @NonNull
  public final View horizontalLine;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final AppCompatTextView tvNegativeButton;

  @NonNull
  public final AppCompatTextView tvPositiveButton;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View verticalLine;

  /**
   * Private. The three AppCompatTextView parameters and the two View parameters share types, so
   * the order of arguments in bind alone decides which view lands in which field.
   */
  private LayoutPwdVerifyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editText, @NonNull View horizontalLine,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvFileName,
      @NonNull AppCompatTextView tvNegativeButton, @NonNull AppCompatTextView tvPositiveButton,
      @NonNull AppCompatTextView tvTitle, @NonNull View verticalLine) {
    this.rootView = rootView;
    this.editText = editText;
    this.horizontalLine = horizontalLine;
    this.textInputLayout = textInputLayout;
    this.tvFileName = tvFileName;
    this.tvNegativeButton = tvNegativeButton;
    this.tvPositiveButton = tvPositiveButton;
    this.tvTitle = tvTitle;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPwdVerifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPwdVerifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the result is this layout's root. The optional parent, which
    // must be non-null when attachToParent is true, is added to afterwards.
    View root = inflater.inflate(R.layout.layout_pwd_verify_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPwdVerifyDialogBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // id moves ahead of each lookup. If tvTitle were missing, the six earlier views would be
      // found and the message would name tvTitle.
      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.horizontalLine;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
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

      return new LayoutPwdVerifyDialogBinding((ConstraintLayout) rootView, editText, horizontalLine,
          textInputLayout, tvFileName, tvNegativeButton, tvPositiveButton, tvTitle, verticalLine);
    }
    // Names the missing view by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
