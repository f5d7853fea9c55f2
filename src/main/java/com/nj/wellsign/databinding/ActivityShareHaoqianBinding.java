/*
 * Wraps the share screen layout in an object that holds its root and six child views as fields.
 * The inflate overloads create the view tree and pass its root to bind, and bind can also be given
 * a root inflated elsewhere. Lookups run from divideLine to titleBar, and the first absent id ends
 * binding with an exception, so no field of a returned binding is null.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityShareHaoqianBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout llCopyLink;

  @NonNull
  public final LinearLayout llQQShare;

  @NonNull
  public final LinearLayout llWechatShare;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private ActivityShareHaoqianBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divideLine, @NonNull ImageView ivContent, @NonNull LinearLayout llCopyLink,
      @NonNull LinearLayout llQQShare, @NonNull LinearLayout llWechatShare,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.ivContent = ivContent;
    this.llCopyLink = llCopyLink;
    this.llQQShare = llQQShare;
    this.llWechatShare = llWechatShare;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching; the root then carries no layout params from
   * a container.
   */
  @NonNull
  public static ActivityShareHaoqianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareHaoqianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_haoqian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareHaoqianBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divideLine;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.ivContent;
      // findChildViewById takes its return type from this variable, so a view found under this id
      // but of another class throws ClassCastException at the assignment.
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.llCopyLink;
      LinearLayout llCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (llCopyLink == null) {
        break missingId;
      }

      id = R.id.llQQShare;
      LinearLayout llQQShare = ViewBindings.findChildViewById(rootView, id);
      if (llQQShare == null) {
        break missingId;
      }

      id = R.id.llWechatShare;
      LinearLayout llWechatShare = ViewBindings.findChildViewById(rootView, id);
      if (llWechatShare == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's top element must be a ConstraintLayout; any other
      // type throws ClassCastException here after all lookups pass.
      return new ActivityShareHaoqianBinding((ConstraintLayout) rootView, divideLine, ivContent,
          llCopyLink, llQQShare, llWechatShare, titleBar);
    }
    // Reached only through a break; a missing llQQShare, the fourth lookup, leaves id at
    // R.id.llQQShare and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
