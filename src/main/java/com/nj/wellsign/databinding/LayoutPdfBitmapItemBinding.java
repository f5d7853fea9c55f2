/*
 * Holds typed references to the three children of the layout_pdf_bitmap_item layout: two
 * AppCompatImageViews and a TextView under a ConstraintLayout root. The inflate methods build the
 * tree and hand it to bind, which looks up each child by id and builds the object only when all
 * three are present.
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

public final class LayoutPdfBitmapItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheckStatus;

  @NonNull
  public final AppCompatImageView ivPdfBitmap;

  @NonNull
  public final TextView tvPdfBitmapIndex;

  private LayoutPdfBitmapItemBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutPdfBitmapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfBitmapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the view by hand after inflation rather than through the inflater, so bind receives the
    // item's own root and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pdf_bitmap_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfBitmapItemBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // id tracks the lookup in progress. If ivPdfBitmap were missing, ivCheckStatus would already
      // have been found and the error would name ivPdfBitmap.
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

      return new LayoutPdfBitmapItemBinding((ConstraintLayout) rootView, ivCheckStatus, ivPdfBitmap,
          tvPdfBitmapIndex);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
