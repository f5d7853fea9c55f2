/*
 * Wraps the activity_page_cropping layout in typed view references. inflate builds the tree and
 * forwards the root to bind, which requires seven children, including a CropBannerView and a
 * LinearLayout row, and returns an immutable holder whose fields callers use directly. A missing
 * child stops bind with a NullPointerException that names it.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.nj.wellsign.features.pdfeditor.ov.CropBannerView;

public final class ActivityPageCroppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final CropBannerView cropBannerView;

  @NonNull
  public final LinearLayout llCropRange;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCropRange;

  /**
   * Private so that instances exist only after bind has found every child.
   */
  private ActivityPageCroppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull CropBannerView cropBannerView,
      @NonNull LinearLayout llCropRange, @NonNull TitleBar titleBar, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvCropRange) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.cropBannerView = cropBannerView;
    this.llCropRange = llCropRange;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvCropRange = tvCropRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageCroppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied until the root is
    // attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the result as the layout root instead of parent, while parent can
    // still provide layout params.
    View root = inflater.inflate(R.layout.activity_page_cropping, parent, false);
    // A true attachToParent with a null parent throws here, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageCroppingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if tvConfirm is missing, clBottom through tvCancel are found, id stays
    // R.id.tvConfirm, and tvCropRange is never looked up.
    missingId: {
      id = R.id.clBottom;
      // Lookups search the descendants of rootView; a view of a different class under an id throws
      // ClassCastException at the assignment rather than taking the missing-view path.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cropBannerView;
      CropBannerView cropBannerView = ViewBindings.findChildViewById(rootView, id);
      if (cropBannerView == null) {
        break missingId;
      }

      id = R.id.llCropRange;
      LinearLayout llCropRange = ViewBindings.findChildViewById(rootView, id);
      if (llCropRange == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCropRange;
      TextView tvCropRange = ViewBindings.findChildViewById(rootView, id);
      if (tvCropRange == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new ActivityPageCroppingBinding((ConstraintLayout) rootView, clBottom, cropBannerView,
          llCropRange, titleBar, tvCancel, tvConfirm, tvCropRange);
    }
    // Only reached by a break, so id names the first absent child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
