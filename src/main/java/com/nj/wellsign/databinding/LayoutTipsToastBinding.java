/*
 * Binds layout_tips_toast, a ConstraintLayout root with one image view and one message text view,
 * to final fields. inflate creates the tree and hands its root to bind, which requires both
 * children and throws naming the first one absent.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTipsToastBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivImage;

  public final TextView tvMsg;

  private LayoutTipsToastBinding(
      ConstraintLayout rootView,
      AppCompatImageView ivImage,
      TextView tvMsg) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvMsg = tvMsg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutTipsToastBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTipsToastBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tips_toast, parent, false);
    // The layout is inflated with attach false and attached here, so the same root reaches bind
    // either way. parent must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTipsToastBinding bind(View rootView) {
    int id;
    // A missing view breaks out of the block; id then holds that view's id.
    missingId: {
      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // ivImage is checked before tvMsg, so if both are missing the error names ivImage. The
      // ConstraintLayout cast runs only once both exist.
      return new LayoutTipsToastBinding((ConstraintLayout) rootView, ivImage, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
