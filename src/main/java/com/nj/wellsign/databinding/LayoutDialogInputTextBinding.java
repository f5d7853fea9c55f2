/*
 * Binds the layout_dialog_input_text layout, whose seven required children include a
 * TextInputEditText, a TextInputLayout, two line views and the tvTitle, tvPositive and tvNegative
 * text views. inflate loads the layout and delegates to bind. bind fetches each child by id in
 * alphabetical order and passes them all to the private constructor, or throws
 * NullPointerException naming the first missing id, so callers never receive a partly filled
 * binding.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nj.wellsign.R;

public final class LayoutDialogInputTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * editText and textInputLayout are looked up independently; bind does not check how they are
   * nested, only that both ids can be found from the root.
   */
  @NonNull
  public final TextInputEditText editText;

  /**
   * horizontalLine and verticalLine are plain Views, so any view class with these ids satisfies
   * bind.
   */
  @NonNull
  public final View horizontalLine;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View verticalLine;

  /**
   * Parameters of the same type, such as tvNegative and tvPositive or the two line views, depend
   * on the call in bind passing them in this exact order.
   */
  private LayoutDialogInputTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editText, @NonNull View horizontalLine,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvNegative,
      @NonNull TextView tvPositive, @NonNull TextView tvTitle, @NonNull View verticalLine) {
    this.rootView = rootView;
    this.editText = editText;
    this.horizontalLine = horizontalLine;
    this.textInputLayout = textInputLayout;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_input_text, parent, false);
    if (attachToParent) {
      // This runs before bind, so a failed lookup leaves the view already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogInputTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.editText;
      // The generic lookup casts to TextInputEditText at this assignment, so a view of another
      // class under this id throws ClassCastException.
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      return new LayoutDialogInputTextBinding((ConstraintLayout) rootView, editText, horizontalLine,
          textInputLayout, tvNegative, tvPositive, tvTitle, verticalLine);
    }
    // Turns the id left by the last attempted lookup into its resource name; for a layout lacking
    // only verticalLine, that is the seventh and final lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
