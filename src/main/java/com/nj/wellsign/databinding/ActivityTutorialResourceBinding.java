/*
 * Holds typed references to the fourteen child views of the activity_tutorial_resource layout
 * under its LinearLayout root: a title bar, four RecyclerViews, three RelativeLayouts, three
 * ImageViews and three plain Views. Both inflate overloads create the hierarchy and then call
 * bind. bind can also be called directly on a root that was inflated elsewhere. bind finds every
 * child by id before it calls the private constructor, so every public field of an instance is
 * non-null. If the layout lacks any of the ids, bind throws instead of returning a partly filled
 * binding.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTutorialResourceBinding implements ViewBinding {
  /**
   * Private, and handed out only through getRoot, which returns it with the LinearLayout type that
   * bind casts the root to.
   */
  private final LinearLayout rootView;

  public final View appDivider;

  public final RelativeLayout appVideoStateLayout;

  public final ImageView ivAppVideoState;

  public final ImageView ivMiniProgramVideoState;

  public final ImageView ivWebVideoState;

  public final View miniProgramDivider;

  public final RelativeLayout miniProgramVideoStateLayout;

  public final RecyclerView rvAppVideo;

  public final RecyclerView rvManual;

  public final RecyclerView rvMiniProgramVideo;

  public final RecyclerView rvWebVideo;

  public final TitleBar titleBar;

  public final View webDivider;

  public final RelativeLayout webVideoStateLayout;

  /**
   * Private so that bind is the only path to an instance; that path is what guarantees that no
   * field is null.
   */
  private ActivityTutorialResourceBinding(LinearLayout rootView,
      View appDivider, RelativeLayout appVideoStateLayout,
      ImageView ivAppVideoState, ImageView ivMiniProgramVideoState,
      ImageView ivWebVideoState, View miniProgramDivider,
      RelativeLayout miniProgramVideoStateLayout, RecyclerView rvAppVideo,
      RecyclerView rvManual, RecyclerView rvMiniProgramVideo,
      RecyclerView rvWebVideo, TitleBar titleBar, View webDivider,
      RelativeLayout webVideoStateLayout) {
    this.rootView = rootView;
    this.appDivider = appDivider;
    this.appVideoStateLayout = appVideoStateLayout;
    this.ivAppVideoState = ivAppVideoState;
    this.ivMiniProgramVideoState = ivMiniProgramVideoState;
    this.ivWebVideoState = ivWebVideoState;
    this.miniProgramDivider = miniProgramDivider;
    this.miniProgramVideoStateLayout = miniProgramVideoStateLayout;
    this.rvAppVideo = rvAppVideo;
    this.rvManual = rvManual;
    this.rvMiniProgramVideo = rvMiniProgramVideo;
    this.rvWebVideo = rvWebVideo;
    this.titleBar = titleBar;
    this.webDivider = webDivider;
    this.webVideoStateLayout = webVideoStateLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no layout params from a container and is attached nowhere;
   * the caller must add it to a window or view itself.
   */
  public static ActivityTutorialResourceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTutorialResourceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build layout params.
    // Attaching is done separately below so that the returned root is the inflated LinearLayout
    // and not parent.
    View root = inflater.inflate(R.layout.activity_tutorial_resource, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException, so
    // attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in a fixed order, and the first absent one decides the error. For
   * example, if both rvManual and titleBar are missing, the message names rvManual because it is
   * checked earlier.
   */
  public static ActivityTutorialResourceBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    missingId: {
      id = R.id.appDivider;
      View appDivider = ViewBindings.findChildViewById(rootView, id);
      if (appDivider == null) {
        break missingId;
      }

      id = R.id.appVideoStateLayout;
      RelativeLayout appVideoStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (appVideoStateLayout == null) {
        break missingId;
      }

      id = R.id.ivAppVideoState;
      ImageView ivAppVideoState = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVideoState == null) {
        break missingId;
      }

      id = R.id.ivMiniProgramVideoState;
      ImageView ivMiniProgramVideoState = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniProgramVideoState == null) {
        break missingId;
      }

      id = R.id.ivWebVideoState;
      ImageView ivWebVideoState = ViewBindings.findChildViewById(rootView, id);
      if (ivWebVideoState == null) {
        break missingId;
      }

      id = R.id.miniProgramDivider;
      View miniProgramDivider = ViewBindings.findChildViewById(rootView, id);
      if (miniProgramDivider == null) {
        break missingId;
      }

      id = R.id.miniProgramVideoStateLayout;
      RelativeLayout miniProgramVideoStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniProgramVideoStateLayout == null) {
        break missingId;
      }

      id = R.id.rvAppVideo;
      RecyclerView rvAppVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvAppVideo == null) {
        break missingId;
      }

      id = R.id.rvManual;
      RecyclerView rvManual = ViewBindings.findChildViewById(rootView, id);
      if (rvManual == null) {
        break missingId;
      }

      id = R.id.rvMiniProgramVideo;
      RecyclerView rvMiniProgramVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvMiniProgramVideo == null) {
        break missingId;
      }

      id = R.id.rvWebVideo;
      RecyclerView rvWebVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvWebVideo == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webDivider;
      View webDivider = ViewBindings.findChildViewById(rootView, id);
      if (webDivider == null) {
        break missingId;
      }

      id = R.id.webVideoStateLayout;
      RelativeLayout webVideoStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (webVideoStateLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when every child was
      // found.
      return new ActivityTutorialResourceBinding((LinearLayout) rootView, appDivider,
          appVideoStateLayout, ivAppVideoState, ivMiniProgramVideoState, ivWebVideoState,
          miniProgramDivider, miniProgramVideoStateLayout, rvAppVideo, rvManual,
          rvMiniProgramVideo, rvWebVideo, titleBar, webDivider, webVideoStateLayout);
    }
    // Reached only through a break, so id holds the failing id. getResourceName turns it into a
    // readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
