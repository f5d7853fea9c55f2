/*
 * Wraps one inflated instance of R.layout.layout_header_footer_page_items, exposing its
 * ConstraintLayout root and three required descendants as final fields. The inflate overloads
 * build the tree and pass it to bind. bind resolves each child by ID in order and builds the
 * instance, or throws naming the first ID it could not find.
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

import com.nj.wellsign.R;
import com.nj.wellsign.features.pdfeditor.ov.PageNumberView;

public final class LayoutHeaderFooterPageItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPageContainer;

  /**
   * Must be a PageNumberView or subclass in the layout, otherwise the generic lookup's assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final PageNumberView ivPdfPage;

  @NonNull
  public final TextView tvFilePageIndex;

  private LayoutHeaderFooterPageItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPageContainer, @NonNull PageNumberView ivPdfPage,
      @NonNull TextView tvFilePageIndex) {
    this.rootView = rootView;
    this.clPageContainer = clPageContainer;
    this.ivPdfPage = ivPdfPage;
    this.tvFilePageIndex = tvFilePageIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderFooterPageItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderFooterPageItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is the explicit addView below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_header_footer_page_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderFooterPageItemsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in an exception naming its ID.
    int id;
    // Three lookups run in order. If R.id.clPageContainer is present but R.id.ivPdfPage is not, id
    // holds R.id.ivPdfPage at the break and tvFilePageIndex is never searched.
    missingId: {
      id = R.id.clPageContainer;
      ConstraintLayout clPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPageContainer == null) {
        break missingId;
      }

      id = R.id.ivPdfPage;
      PageNumberView ivPdfPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfPage == null) {
        break missingId;
      }

      id = R.id.tvFilePageIndex;
      TextView tvFilePageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePageIndex == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; clPageContainer is a separate ConstraintLayout
      // found below it, not the root.
      return new LayoutHeaderFooterPageItemsBinding((ConstraintLayout) rootView, clPageContainer,
          ivPdfPage, tvFilePageIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
