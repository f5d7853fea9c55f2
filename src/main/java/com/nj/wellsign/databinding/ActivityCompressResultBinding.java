/*
 * Exposes the activity_compress_result layout as typed fields: the root ConstraintLayout plus
 * eight child views. These are two ConstraintLayouts, an image, a LinearLayout, a TitleBar and
 * three TextViews. Instances come only from bind, which the two inflate overloads call after
 * inflating, so code holding a binding can use every field without null checks. bind searches for
 * the eight ids one after another, stops at the first absent one and puts its resource name in a
 * NullPointerException. The root is never looked up by id; it is the view passed to bind, cast to
 * ConstraintLayout.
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

public final class ActivityCompressResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCompressedFileSize;

  @NonNull
  public final ConstraintLayout clOriginFileSize;

  @NonNull
  public final AppCompatImageView ivCompressResult;

  @NonNull
  public final LinearLayout llFileSize;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCompressResult;

  @NonNull
  public final TextView tvCompressedFileSize;

  @NonNull
  public final TextView tvOriginFileSize;

  /**
   * Private so that only bind creates instances, after it has checked every view.
   */
  private ActivityCompressResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCompressedFileSize, @NonNull ConstraintLayout clOriginFileSize,
      @NonNull AppCompatImageView ivCompressResult, @NonNull LinearLayout llFileSize,
      @NonNull TitleBar titleBar, @NonNull TextView tvCompressResult,
      @NonNull TextView tvCompressedFileSize, @NonNull TextView tvOriginFileSize) {
    this.rootView = rootView;
    this.clCompressedFileSize = clCompressedFileSize;
    this.clOriginFileSize = clOriginFileSize;
    this.ivCompressResult = ivCompressResult;
    this.llFileSize = llFileSize;
    this.titleBar = titleBar;
    this.tvCompressResult = tvCompressResult;
    this.tvCompressedFileSize = tvCompressedFileSize;
    this.tvOriginFileSize = tvOriginFileSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompressResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root's own layout_* attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompressResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the new root rather than the parent. The parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_compress_result, parent, false);
    if (attachToParent) {
      // Attached only after inflating. A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompressResultBinding bind(@NonNull View rootView) {
    // The last assigned id survives the labeled block. The checks run in the order written and
    // stop at the first failure. So if ivCompressResult and tvOriginFileSize are both missing,
    // only ivCompressResult is reported.
    int id;
    missingId: {
      id = R.id.clCompressedFileSize;
      ConstraintLayout clCompressedFileSize = ViewBindings.findChildViewById(rootView, id);
      if (clCompressedFileSize == null) {
        break missingId;
      }

      id = R.id.clOriginFileSize;
      ConstraintLayout clOriginFileSize = ViewBindings.findChildViewById(rootView, id);
      if (clOriginFileSize == null) {
        break missingId;
      }

      id = R.id.ivCompressResult;
      AppCompatImageView ivCompressResult = ViewBindings.findChildViewById(rootView, id);
      if (ivCompressResult == null) {
        break missingId;
      }

      id = R.id.llFileSize;
      LinearLayout llFileSize = ViewBindings.findChildViewById(rootView, id);
      if (llFileSize == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCompressResult;
      TextView tvCompressResult = ViewBindings.findChildViewById(rootView, id);
      if (tvCompressResult == null) {
        break missingId;
      }

      id = R.id.tvCompressedFileSize;
      TextView tvCompressedFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCompressedFileSize == null) {
        break missingId;
      }

      id = R.id.tvOriginFileSize;
      TextView tvOriginFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginFileSize == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. The cast throws ClassCastException
      // for any other root type.
      return new ActivityCompressResultBinding((ConstraintLayout) rootView, clCompressedFileSize,
          clOriginFileSize, ivCompressResult, llFileSize, titleBar, tvCompressResult,
          tvCompressedFileSize, tvOriginFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
