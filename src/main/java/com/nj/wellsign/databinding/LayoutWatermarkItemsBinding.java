/*
 * Binds layout_watermark_items, a ConstraintLayout root with a nested ConstraintLayout, a
 * WatermarkView and a page-index text view, to final fields. inflate creates the tree, optionally
 * attaches it, and calls bind. bind requires all three children and reports the first one missing
 * by resource name.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;
import com.nj.wellsign.features.pdfeditor.ov.WatermarkView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutWatermarkItemsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * This container is a different view from rootView; bind finds it by id among the root's
   * descendants.
   */
  public final ConstraintLayout clPageContainer;

  public final WatermarkView ivPdfPage;

  public final TextView tvFilePageIndex;

  private LayoutWatermarkItemsBinding(
      ConstraintLayout rootView,
      ConstraintLayout clPageContainer,
      WatermarkView ivPdfPage,
      TextView tvFilePageIndex) {
    this.rootView = rootView;
    this.clPageContainer = clPageContainer;
    this.ivPdfPage = ivPdfPage;
    this.tvFilePageIndex = tvFilePageIndex;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutWatermarkItemsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutWatermarkItemsBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_watermark_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutWatermarkItemsBinding bind(View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      id = R.id.clPageContainer;
      ConstraintLayout clPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPageContainer == null) {
        break missingId;
      }

      id = R.id.ivPdfPage;
      // The found view is cast to WatermarkView at this assignment, so a view with this id but of
      // any other class throws ClassCastException instead of the missing-view error.
      WatermarkView ivPdfPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfPage == null) {
        break missingId;
      }

      id = R.id.tvFilePageIndex;
      TextView tvFilePageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePageIndex == null) {
        break missingId;
      }

      return new LayoutWatermarkItemsBinding((ConstraintLayout) rootView, clPageContainer, ivPdfPage, tvFilePageIndex);
    }
    // For example, with clPageContainer and ivPdfPage present but tvFilePageIndex absent, id still
    // holds R.id.tvFilePageIndex here, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
