/*
 * Gives typed access to the views of the layout_file_decryption_dialog layout. inflate builds the
 * view tree from that layout and hands its root to bind. bind finds each required child by id and
 * passes them, with the root, to the private constructor. bind can also be called on a tree
 * inflated elsewhere. Every field is final and set once, so a binding stays tied to the one tree
 * it was built from.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFileDecryptionDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is typed as LinearLayout because bind casts
   * the root it is given to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five public view fields are set only through bind, which throws rather than build a
   * binding when any of them is absent.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout iptPassword;

  @NonNull
  public final AppCompatTextView tvNegativeButton;

  @NonNull
  public final AppCompatTextView tvPositiveButton;

  @NonNull
  public final View verticalLine;

  private LayoutFileDecryptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etPassword, @NonNull TextInputLayout iptPassword,
      @NonNull AppCompatTextView tvNegativeButton, @NonNull AppCompatTextView tvPositiveButton,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.iptPassword = iptPassword;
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
  public static LayoutFileDecryptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileDecryptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater use parent for the
    // root's layout params, while the attaching is done separately below; when attachToParent is
    // true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_file_decryption_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileDecryptionDialogBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Before each lookup, id is set to the view being sought, so a failed lookup breaks out with
    // id naming that view. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iptPassword;
      TextInputLayout iptPassword = ViewBindings.findChildViewById(rootView, id);
      if (iptPassword == null) {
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

      // Reached only when all five lookups succeed; the cast requires a LinearLayout root and
      // throws ClassCastException for any other root type.
      return new LayoutFileDecryptionDialogBinding((LinearLayout) rootView, etPassword, iptPassword,
          tvNegativeButton, tvPositiveButton, verticalLine);
    }
    // getResourceName returns the full package:type/entry name, so the exception message names the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
