/*
 * Wraps the activity_pdf_page_preview layout, whose bind requires only an AppCompatImageView and a
 * TitleBar below the root; inflate builds the tree and forwards it to bind, and a missing child
 * stops with a NullPointerException naming its id.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

public final class ActivityPdfPagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPdfPagePreview;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private so that instances come only from bind after both children are found.
   */
  private ActivityPdfPagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPdfPagePreview, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ivPdfPagePreview = ivPdfPagePreview;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfPagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfPagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the result; a non-null parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_pdf_page_preview, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfPagePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if ivPdfPagePreview is missing, id keeps its value and titleBar is not looked
    // up, so only the first gap is reported even when both are absent.
    missingId: {
      id = R.id.ivPdfPagePreview;
      AppCompatImageView ivPdfPagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfPagePreview == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout, otherwise ClassCastException
      // follows successful lookups.
      return new ActivityPdfPagePreviewBinding((ConstraintLayout) rootView, ivPdfPagePreview,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
