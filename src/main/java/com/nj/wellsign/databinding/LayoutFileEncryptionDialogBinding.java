/*
 * Gives typed access to the thirteen child views of the layout_file_encryption_dialog layout and
 * to its root. inflate builds the tree and hands the root to bind. bind resolves every child by
 * id, in a fixed order, and only then calls the private constructor. A missing view fails the
 * whole bind with an exception that names that view. Callers either get a fully populated binding
 * or none at all, and its fields never change afterwards.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFileEncryptionDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is non-null by construction, because bind returns only after each
   * lookup has found a view.
   */
  @NonNull
  public final ConstraintLayout clActionEdit;

  @NonNull
  public final ConstraintLayout clActionOpen;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etRePassword;

  @NonNull
  public final TextInputLayout iptPassword;

  @NonNull
  public final TextInputLayout iptRePassword;

  @NonNull
  public final AppCompatImageView ivActionEditStatus;

  @NonNull
  public final AppCompatImageView ivActionOpenStatus;

  @NonNull
  public final TextView tvActionEdit;

  @NonNull
  public final TextView tvActionOpen;

  @NonNull
  public final AppCompatTextView tvNegativeButton;

  @NonNull
  public final AppCompatTextView tvPositiveButton;

  @NonNull
  public final View verticalLine;

  /**
   * Private so that bind is the only way in, and bind supplies only non-null views; the parameter
   * order must match the call in bind, since several neighbours share a type and a swap would
   * still compile.
   */
  private LayoutFileEncryptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clActionEdit, @NonNull ConstraintLayout clActionOpen,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etRePassword,
      @NonNull TextInputLayout iptPassword, @NonNull TextInputLayout iptRePassword,
      @NonNull AppCompatImageView ivActionEditStatus,
      @NonNull AppCompatImageView ivActionOpenStatus, @NonNull TextView tvActionEdit,
      @NonNull TextView tvActionOpen, @NonNull AppCompatTextView tvNegativeButton,
      @NonNull AppCompatTextView tvPositiveButton, @NonNull View verticalLine) {
    this.rootView = rootView;
    this.clActionEdit = clActionEdit;
    this.clActionOpen = clActionOpen;
    this.etPassword = etPassword;
    this.etRePassword = etRePassword;
    this.iptPassword = iptPassword;
    this.iptRePassword = iptRePassword;
    this.ivActionEditStatus = ivActionEditStatus;
    this.ivActionOpenStatus = ivActionOpenStatus;
    this.tvActionEdit = tvActionEdit;
    this.tvActionOpen = tvActionOpen;
    this.tvNegativeButton = tvNegativeButton;
    this.tvPositiveButton = tvPositiveButton;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileEncryptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileEncryptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here; attaching is done by the explicit
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_file_encryption_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileEncryptionDialogBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the failed view's id. The lookups run in the same order as the fields.
    missingId: {
      id = R.id.clActionEdit;
      ConstraintLayout clActionEdit = ViewBindings.findChildViewById(rootView, id);
      if (clActionEdit == null) {
        break missingId;
      }

      id = R.id.clActionOpen;
      ConstraintLayout clActionOpen = ViewBindings.findChildViewById(rootView, id);
      if (clActionOpen == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Worked case: if the tree lacks etRePassword, the first three lookups succeed, id becomes
      // R.id.etRePassword, the lookup returns null and the break skips the remaining nine lookups,
      // so the message names etRePassword.
      id = R.id.etRePassword;
      TextInputEditText etRePassword = ViewBindings.findChildViewById(rootView, id);
      if (etRePassword == null) {
        break missingId;
      }

      id = R.id.iptPassword;
      TextInputLayout iptPassword = ViewBindings.findChildViewById(rootView, id);
      if (iptPassword == null) {
        break missingId;
      }

      id = R.id.iptRePassword;
      TextInputLayout iptRePassword = ViewBindings.findChildViewById(rootView, id);
      if (iptRePassword == null) {
        break missingId;
      }

      id = R.id.ivActionEditStatus;
      AppCompatImageView ivActionEditStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivActionEditStatus == null) {
        break missingId;
      }

      id = R.id.ivActionOpenStatus;
      AppCompatImageView ivActionOpenStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivActionOpenStatus == null) {
        break missingId;
      }

      id = R.id.tvActionEdit;
      // The local's declared type decides the cast applied to the generic lookup result, so a view
      // of an incompatible class under this id fails with ClassCastException, not with the
      // missing-view error.
      TextView tvActionEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvActionEdit == null) {
        break missingId;
      }

      id = R.id.tvActionOpen;
      TextView tvActionOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvActionOpen == null) {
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

      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // Only reached after all thirteen lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutFileEncryptionDialogBinding((LinearLayout) rootView, clActionEdit,
          clActionOpen, etPassword, etRePassword, iptPassword, iptRePassword, ivActionEditStatus,
          ivActionOpenStatus, tvActionEdit, tvActionOpen, tvNegativeButton, tvPositiveButton,
          verticalLine);
    }
    // Turns the numeric id left by the failed lookup into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
