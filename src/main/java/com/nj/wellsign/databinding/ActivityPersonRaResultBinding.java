/*
 * Binds the activity_person_ra_result layout, a ConstraintLayout root with five required children,
 * to typed fields. inflate builds the tree and calls bind, which checks each child in turn and
 * builds the binding only when all five exist. Otherwise it throws a NullPointerException naming
 * the first missing resource, checked in the order ivRaResult, titleBar, tvFailedReason,
 * tvOperate, tvRaResult.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPersonRaResultBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivRaResult;

  public final TitleBar titleBar;

  public final TextView tvFailedReason;

  public final TextView tvOperate;

  public final TextView tvRaResult;

  /**
   * Only bind calls this, after all five lookups returned non-null views, so the public fields are
   * never null.
   */
  private ActivityPersonRaResultBinding(ConstraintLayout rootView,
      AppCompatImageView ivRaResult, TitleBar titleBar,
      TextView tvFailedReason, TextView tvOperate, TextView tvRaResult) {
    this.rootView = rootView;
    this.ivRaResult = ivRaResult;
    this.titleBar = titleBar;
    this.tvFailedReason = tvFailedReason;
    this.tvOperate = tvOperate;
    this.tvRaResult = tvRaResult;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPersonRaResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPersonRaResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, since attachToRoot is false, so the returned view is the
    // layout root that bind expects. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_person_ra_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPersonRaResultBinding bind(View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivRaResult;
      AppCompatImageView ivRaResult = ViewBindings.findChildViewById(rootView, id);
      if (ivRaResult == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvFailedReason;
      TextView tvFailedReason = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedReason == null) {
        break missingId;
      }

      id = R.id.tvOperate;
      TextView tvOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tvRaResult;
      TextView tvRaResult = ViewBindings.findChildViewById(rootView, id);
      if (tvRaResult == null) {
        break missingId;
      }

      // The cast requires rootView to be the ConstraintLayout root of this layout.
      return new ActivityPersonRaResultBinding((ConstraintLayout) rootView, ivRaResult, titleBar,
          tvFailedReason, tvOperate, tvRaResult);
    }
    // id still holds the ID whose lookup failed, so getResourceName yields that view's full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
