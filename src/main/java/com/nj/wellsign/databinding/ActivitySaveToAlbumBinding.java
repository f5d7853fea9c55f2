/*
 * Gives typed access to the activity_save_to_album layout: a RelativeLayout root plus two image
 * views, three LinearLayouts, a RecyclerView, a SmartRefreshLayout, a TitleBar and a TextView.
 * Callers first obtain an instance from an inflate overload or from bind on an existing view, then
 * use the fields. bind checks the nine ids in a fixed order and throws on the first one missing.
 * Only a complete set of views reaches the private constructor.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySaveToAlbumBinding implements ViewBinding {
  /**
   * getRoot returns this exact reference: the view bind received, not a wrapper around it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivAsLongImage;

  @NonNull
  public final AppCompatImageView ivSelectAll;

  @NonNull
  public final LinearLayout llBottomMenu;

  @NonNull
  public final LinearLayout llSaveAsLongImage;

  @NonNull
  public final LinearLayout llSelectAll;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up by its own id, separately from recyclerView; bind does not check how the two views
   * are nested.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSaveToAlbum;

  /**
   * Takes the nine children in the same order bind looks them up, and all of them are non-null by
   * the time it runs.
   */
  private ActivitySaveToAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivAsLongImage, @NonNull AppCompatImageView ivSelectAll,
      @NonNull LinearLayout llBottomMenu, @NonNull LinearLayout llSaveAsLongImage,
      @NonNull LinearLayout llSelectAll, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TitleBar titleBar,
      @NonNull TextView tvSaveToAlbum) {
    this.rootView = rootView;
    this.ivAsLongImage = ivAsLongImage;
    this.ivSelectAll = ivSelectAll;
    this.llBottomMenu = llBottomMenu;
    this.llSaveAsLongImage = llSaveAsLongImage;
    this.llSelectAll = llSelectAll;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvSaveToAlbum = tvSaveToAlbum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveToAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveToAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent, while the addView below decides whether the root is actually added.
    View root = inflater.inflate(R.layout.activity_save_to_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveToAlbumBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    // Control can only leave this block through a break or the return at its end, so the code
    // after it always handles a missing view.
    missingId: {
      id = R.id.ivAsLongImage;
      AppCompatImageView ivAsLongImage =
          ViewBindings.findChildViewById(rootView, id);
      if (ivAsLongImage == null) {
        break missingId;
      }

      id = R.id.ivSelectAll;
      AppCompatImageView ivSelectAll =
          ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.llBottomMenu;
      LinearLayout llBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (llBottomMenu == null) {
        break missingId;
      }

      id = R.id.llSaveAsLongImage;
      LinearLayout llSaveAsLongImage = ViewBindings.findChildViewById(rootView, id);
      if (llSaveAsLongImage == null) {
        break missingId;
      }

      id = R.id.llSelectAll;
      LinearLayout llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The declared type only drives the unchecked cast inside findChildViewById; a refreshLayout
      // id on a view of another class throws ClassCastException here.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSaveToAlbum;
      TextView tvSaveToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveToAlbum == null) {
        break missingId;
      }

      // Reached only with all nine views found; the view passed to bind must be a RelativeLayout
      // for this cast to succeed.
      return new ActivitySaveToAlbumBinding((RelativeLayout) rootView, ivAsLongImage, ivSelectAll,
          llBottomMenu, llSaveAsLongImage, llSelectAll, recyclerView, refreshLayout, titleBar,
          tvSaveToAlbum);
    }
    // The message uses the id left by the last assignment. A missing llSelectAll, for example,
    // leaves id equal to R.id.llSelectAll, and the message ends with that entry's
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
