/*
 * View binding for the watermark options layout: inflate builds the layout's views and bind looks
 * up its fourteen child views by id, keeping them in final fields beside the ConstraintLayout
 * root. Callers inflate, or bind a view already inflated, then use the public fields to reach the
 * five color swatches, the alpha and font-size seek bars, the text field and its layout, the title
 * bar and the three labels. Binding stops at the first id it cannot find and throws with that id's
 * name, so no binding ever holds a null view.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

/**
 * Binding for R.layout.layout_watermark_options_window: the watermark text, its color, alpha and
 * font size.
 */
public final class LayoutWatermarkOptionsWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it gets to ConstraintLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final AppCompatImageView ivColorBlack;
  @NonNull
  public final AppCompatImageView ivColorBlue;
  @NonNull
  public final AppCompatImageView ivColorRed;
  @NonNull
  public final AppCompatImageView ivColorWhite;
  @NonNull
  public final AppCompatImageView ivColorYellow;
  @NonNull
  public final LinearLayout llWatermarkOptions;
  @NonNull
  public final SeekBar progressWatermarkAlpha;
  @NonNull
  public final SeekBar progressWatermarkFontSize;
  @NonNull
  public final TextInputEditText textInputEditText;
  @NonNull
  public final TextInputLayout textInputLayout;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView tvAlphaPercent;
  @NonNull
  public final TextView tvFontSize;
  @NonNull
  public final TextView tvTextLength;
  /**
   * Private, so instances come only from bind, after every lookup succeeded.
   */
  private LayoutWatermarkOptionsWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivColorBlack,
      @NonNull AppCompatImageView ivColorBlue,
      @NonNull AppCompatImageView ivColorRed,
      @NonNull AppCompatImageView ivColorWhite,
      @NonNull AppCompatImageView ivColorYellow,
      @NonNull LinearLayout llWatermarkOptions,
      @NonNull SeekBar progressWatermarkAlpha,
      @NonNull SeekBar progressWatermarkFontSize,
      @NonNull TextInputEditText textInputEditText,
      @NonNull TextInputLayout textInputLayout,
      @NonNull TitleBar titleBar,
      @NonNull TextView tvAlphaPercent,
      @NonNull TextView tvFontSize,
      @NonNull TextView tvTextLength) {
    this.rootView = rootView;
    this.ivColorBlack = ivColorBlack;
    this.ivColorBlue = ivColorBlue;
    this.ivColorRed = ivColorRed;
    this.ivColorWhite = ivColorWhite;
    this.ivColorYellow = ivColorYellow;
    this.llWatermarkOptions = llWatermarkOptions;
    this.progressWatermarkAlpha = progressWatermarkAlpha;
    this.progressWatermarkFontSize = progressWatermarkFontSize;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
    this.titleBar = titleBar;
    this.tvAlphaPercent = tvAlphaPercent;
    this.tvFontSize = tvFontSize;
    this.tvTextLength = tvTextLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkOptionsWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkOptionsWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root only when asked, so bind gets the layout root
    // and not the parent that attaching inflation would return; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_watermark_options_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkOptionsWindowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Each null lookup breaks out of this labeled block and skips the constructor; the order
    // decides only which id is reported: with ivColorRed and tvFontSize both absent, the message
    // names ivColorRed.
    missingId: {
      id = R.id.ivColorBlack;
      // findChildViewById searches the views below rootView for the id and returns null when none
      // has it.
      AppCompatImageView ivColorBlack = ViewBindings.findChildViewById(rootView, id);
      if (ivColorBlack == null) {
        break missingId;
      }

      id = R.id.ivColorBlue;
      AppCompatImageView ivColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivColorBlue == null) {
        break missingId;
      }

      id = R.id.ivColorRed;
      AppCompatImageView ivColorRed = ViewBindings.findChildViewById(rootView, id);
      if (ivColorRed == null) {
        break missingId;
      }

      id = R.id.ivColorWhite;
      AppCompatImageView ivColorWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivColorWhite == null) {
        break missingId;
      }

      id = R.id.ivColorYellow;
      AppCompatImageView ivColorYellow = ViewBindings.findChildViewById(rootView, id);
      if (ivColorYellow == null) {
        break missingId;
      }

      id = R.id.llWatermarkOptions;
      LinearLayout llWatermarkOptions = ViewBindings.findChildViewById(rootView, id);
      if (llWatermarkOptions == null) {
        break missingId;
      }

      id = R.id.progressWatermarkAlpha;
      SeekBar progressWatermarkAlpha = ViewBindings.findChildViewById(rootView, id);
      if (progressWatermarkAlpha == null) {
        break missingId;
      }

      id = R.id.progressWatermarkFontSize;
      SeekBar progressWatermarkFontSize = ViewBindings.findChildViewById(rootView, id);
      if (progressWatermarkFontSize == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAlphaPercent;
      TextView tvAlphaPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlphaPercent == null) {
        break missingId;
      }

      id = R.id.tvFontSize;
      TextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tvTextLength;
      TextView tvTextLength = ViewBindings.findChildViewById(rootView, id);
      if (tvTextLength == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the cast throws ClassCastException
      // when the root is not a ConstraintLayout.
      return new LayoutWatermarkOptionsWindowBinding((ConstraintLayout) rootView, ivColorBlack,
          ivColorBlue, ivColorRed, ivColorWhite, ivColorYellow, llWatermarkOptions,
          progressWatermarkAlpha, progressWatermarkFontSize, textInputEditText, textInputLayout,
          titleBar, tvAlphaPercent, tvFontSize, tvTextLength);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout change that drops or renames one of these ids therefore fails here, at bind time,
    // instead of later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
