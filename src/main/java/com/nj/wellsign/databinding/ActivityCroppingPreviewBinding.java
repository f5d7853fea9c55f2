/*
 * Maps the activity_cropping_preview layout onto typed fields: the root ConstraintLayout, a bottom
 * ConstraintLayout, a WSPDFView, a TitleBar and a TextView. inflate builds the view tree and hands
 * its root to bind; bind can also be called on a tree inflated elsewhere. Each child id must
 * resolve under the root or bind throws, so no field of a returned binding is null.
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

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;

public final class ActivityCroppingPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final WSPDFView pdfview;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSaveCroppedPages;

  private ActivityCroppingPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull WSPDFView pdfview, @NonNull TitleBar titleBar,
      @NonNull TextView tvSaveCroppedPages) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.pdfview = pdfview;
    this.titleBar = titleBar;
    this.tvSaveCroppedPages = tvSaveCroppedPages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCroppingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCroppingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root. When attachToParent
    // is true it is added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cropping_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCroppingPreviewBinding bind(@NonNull View rootView) {
    // Tracks the current lookup. If pdfview is absent, for instance, the break leaves id at
    // R.id.pdfview and the exception names that id. titleBar and tvSaveCroppedPages are then never
    // checked.
    int id;
    missingId: {
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.pdfview;
      // The lookup is generic, so the result is assigned as WSPDFView. A view with this id but of
      // another type fails with ClassCastException instead of reaching the null check.
      WSPDFView pdfview = ViewBindings.findChildViewById(rootView, id);
      if (pdfview == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSaveCroppedPages;
      TextView tvSaveCroppedPages = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveCroppedPages == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new ActivityCroppingPreviewBinding((ConstraintLayout) rootView, clBottom, pdfview,
          titleBar, tvSaveCroppedPages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
