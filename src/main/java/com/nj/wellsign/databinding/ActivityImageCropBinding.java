/*
 * Binds the image crop screen's layout to typed view references. inflate builds the view tree from
 * activity_image_crop and hands the root to bind, which finds twelve required children by id and
 * stores them with the root in an immutable holder. Callers read the public final fields to wire
 * up the crop controls and use getRoot as the screen's content. A layout that lacks any of these
 * ids fails at bind time, not later when a field is first used.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nj.wellsign.R;
import com.nj.wellsign.common.ov.CirclePercentView;
import com.nj.wellsign.common.ov.SelectView;
import com.nj.wellsign.common.ov.TitleBar;
import com.nj.wellsign.features.settings.ov.ZoomDragImageView;

public final class ActivityImageCropBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final ConstraintLayout clOperations;

  @NonNull
  public final ImageView ivRedBox;

  @NonNull
  public final ImageView ivWhirl;

  @NonNull
  public final CirclePercentView percentView;

  @NonNull
  public final SelectView selectView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvDegree;

  @NonNull
  public final TextView tvRevert;

  @NonNull
  public final ZoomDragImageView zoomDragImageView;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private ActivityImageCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull ConstraintLayout clOperations,
      @NonNull ImageView ivRedBox, @NonNull ImageView ivWhirl,
      @NonNull CirclePercentView percentView, @NonNull SelectView selectView,
      @NonNull TitleBar titleBar, @NonNull TextView tvCancel, @NonNull TextView tvComplete,
      @NonNull TextView tvDegree, @NonNull TextView tvRevert,
      @NonNull ZoomDragImageView zoomDragImageView) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.clOperations = clOperations;
    this.ivRedBox = ivRedBox;
    this.ivWhirl = ivWhirl;
    this.percentView = percentView;
    this.selectView = selectView;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.tvDegree = tvDegree;
    this.tvRevert = tvRevert;
    this.zoomDragImageView = zoomDragImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is attached
    // somewhere else.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the return value as the layout root rather than parent,
    // while a non-null parent still supplies matching layout params; attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if tvDegree is absent, the nine lookups before it succeed, id is left at
    // R.id.tvDegree, the break skips tvRevert and zoomDragImageView, and the error names tvDegree.
    missingId: {
      id = R.id.clBottomButtons;
      // findChildViewById searches below rootView, and its generic return type means a view of
      // another class under an id fails with ClassCastException rather than returning null.
      ConstraintLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.clOperations;
      ConstraintLayout clOperations = ViewBindings.findChildViewById(rootView, id);
      if (clOperations == null) {
        break missingId;
      }

      id = R.id.ivRedBox;
      ImageView ivRedBox = ViewBindings.findChildViewById(rootView, id);
      if (ivRedBox == null) {
        break missingId;
      }

      id = R.id.ivWhirl;
      ImageView ivWhirl = ViewBindings.findChildViewById(rootView, id);
      if (ivWhirl == null) {
        break missingId;
      }

      id = R.id.percentView;
      CirclePercentView percentView = ViewBindings.findChildViewById(rootView, id);
      if (percentView == null) {
        break missingId;
      }

      id = R.id.selectView;
      SelectView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // This TitleBar is the com.nj.wellsign.common.ov type, not
      // com.jallavio.framework.titlebar.TitleBar. A view of another class under this id throws
      // ClassCastException here, not the missing-view error.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvComplete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tvDegree;
      TextView tvDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvDegree == null) {
        break missingId;
      }

      id = R.id.tvRevert;
      TextView tvRevert = ViewBindings.findChildViewById(rootView, id);
      if (tvRevert == null) {
        break missingId;
      }

      id = R.id.zoomDragImageView;
      ZoomDragImageView zoomDragImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomDragImageView == null) {
        break missingId;
      }

      // The cast requires the passed root itself to be a ConstraintLayout; any other root throws
      // ClassCastException even when every child was found.
      return new ActivityImageCropBinding((ConstraintLayout) rootView, clBottomButtons,
          clOperations, ivRedBox, ivWhirl, percentView, selectView, titleBar, tvCancel,
          tvComplete, tvDegree, tvRevert, zoomDragImageView);
    }
    // Reached only through a break, so id holds the first absent view's id; getResourceName turns
    // it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
