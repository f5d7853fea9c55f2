/*
 * Has the same shape as LayoutPdfBitmapItemBinding, with fields of the same names and types and
 * lookups of the same ids, but inflates layout_pdf_bitmap_large_item instead. inflate passes the
 * tree to bind, which requires ivCheckStatus, ivPdfBitmap and tvPdfBitmapIndex under a
 * ConstraintLayout root before calling the private constructor.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPdfBitmapLargeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheckStatus;

  @NonNull
  public final AppCompatImageView ivPdfBitmap;

  @NonNull
  public final TextView tvPdfBitmapIndex;

  private LayoutPdfBitmapLargeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCheckStatus, @NonNull AppCompatImageView ivPdfBitmap,
      @NonNull TextView tvPdfBitmapIndex) {
    this.rootView = rootView;
    this.ivCheckStatus = ivCheckStatus;
    this.ivPdfBitmap = ivPdfBitmap;
    this.tvPdfBitmapIndex = tvPdfBitmapIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfBitmapLargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfBitmapLargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses this item's own layout resource. Inflating with attach false and adding the view
    // afterwards keeps the returned view the item's root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_pdf_bitmap_large_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfBitmapLargeItemBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order ivCheckStatus, ivPdfBitmap, tvPdfBitmapIndex, and id is reset
      // before each, so the message names the first of them that is absent.
      id = R.id.ivCheckStatus;
      AppCompatImageView ivCheckStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckStatus == null) {
        break missingId;
      }

      id = R.id.ivPdfBitmap;
      AppCompatImageView ivPdfBitmap = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfBitmap == null) {
        break missingId;
      }

      id = R.id.tvPdfBitmapIndex;
      TextView tvPdfBitmapIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfBitmapIndex == null) {
        break missingId;
      }

      return new LayoutPdfBitmapLargeItemBinding((ConstraintLayout) rootView, ivCheckStatus,
          ivPdfBitmap, tvPdfBitmapIndex);
    }
    // Reports the missing view by resource name; a root holding none of the three fails on
    // ivCheckStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
