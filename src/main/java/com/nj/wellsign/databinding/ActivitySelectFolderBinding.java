/*
 * Binds the activity_select_folder layout, exposing its ConstraintLayout root and eight children
 * (two RecyclerViews, a SmartRefreshLayout, a TitleBar, three TextViews and a nested
 * ConstraintLayout) as final fields. Both inflate overloads end in bind. bind looks each child up
 * in a fixed order and either builds the instance from all eight or throws for the first absent
 * id.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySelectFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Separate from rootView even though both are ConstraintLayouts; it is located by its own id.
   */
  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * rvAttachments and rvFolders share a type, so only their ids tell them apart; bind would not
   * notice if the layout swapped those ids.
   */
  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final RecyclerView rvFolders;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCreateNewFolder;

  @NonNull
  public final TextView tvMove;

  /**
   * Private, so every instance carries eight views that bind has already found.
   */
  private ActivitySelectFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvAttachments, @NonNull RecyclerView rvFolders,
      @NonNull TitleBar titleBar, @NonNull TextView tvCancel, @NonNull TextView tvCreateNewFolder,
      @NonNull TextView tvMove) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.refreshLayout = refreshLayout;
    this.rvAttachments = rvAttachments;
    this.rvFolders = rvFolders;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvCreateNewFolder = tvCreateNewFolder;
    this.tvMove = tvMove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here, so the returned view is the layout's root and never the
    // parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_select_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFolderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    // A failed lookup breaks to the code after this block, with id holding the value that was not
    // found.
    missingId: {
      id = R.id.clBottomButtons;
      ConstraintLayout clBottomButtons =
          ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvAttachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.rvFolders;
      RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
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

      id = R.id.tvCreateNewFolder;
      TextView tvCreateNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNewFolder == null) {
        break missingId;
      }

      id = R.id.tvMove;
      TextView tvMove = ViewBindings.findChildViewById(rootView, id);
      if (tvMove == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a view of another class passed to bind throws
      // ClassCastException here.
      return new ActivitySelectFolderBinding((ConstraintLayout) rootView, clBottomButtons,
          refreshLayout, rvAttachments, rvFolders, titleBar, tvCancel, tvCreateNewFolder, tvMove);
    }
    // If tvCancel and tvMove are both missing, tvCancel is checked first and reported, and tvMove
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
