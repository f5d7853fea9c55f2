/*
 * Binds the views of the activity_folder layout to typed fields. These include two separate lists
 * (rvFolders and rvAttachments), a refresh container and two text views. Both inflate overloads
 * end in bind, which resolves the eight child views by id in a fixed order. The instance is built
 * only if all eight are present. A missing view ends the lookup at once and is reported by its
 * resource name in a NullPointerException. Fields are final and assigned only in the private
 * constructor, so a returned binding never holds a null view.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFolderBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the inflated layout's top element to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView exportComposable;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final RecyclerView rvFolders;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCreateNewFolder;

  @NonNull
  public final TextView tvSelectMode;

  /**
   * Called only from bind after every lookup has succeeded, which keeps the non-null promise on
   * each public field.
   */
  private ActivityFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView exportComposable, @NonNull LinearLayout llBottomBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvAttachments,
      @NonNull RecyclerView rvFolders, @NonNull TitleBar titleBar,
      @NonNull TextView tvCreateNewFolder, @NonNull TextView tvSelectMode) {
    this.rootView = rootView;
    this.exportComposable = exportComposable;
    this.llBottomBar = llBottomBar;
    this.refreshLayout = refreshLayout;
    this.rvAttachments = rvAttachments;
    this.rvFolders = rvFolders;
    this.titleBar = titleBar;
    this.tvCreateNewFolder = tvCreateNewFolder;
    this.tvSelectMode = tvSelectMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the return value is the layout root even when a parent
    // is given. Attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.activity_folder, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before it runs. For example, a missing rvAttachments leaves id
      // equal to R.id.rvAttachments, and rvFolders and the later views are never searched.
      id = R.id.exportComposable;
      ComposeView exportComposable = ViewBindings.findChildViewById(rootView, id);
      if (exportComposable == null) {
        break missingId;
      }

      id = R.id.llBottomBar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tvCreateNewFolder;
      TextView tvCreateNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNewFolder == null) {
        break missingId;
      }

      id = R.id.tvSelectMode;
      TextView tvSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMode == null) {
        break missingId;
      }

      // rvAttachments and rvFolders are distinct fields with distinct ids, so swapping them here
      // would silently bind each list to the other's view.
      return new ActivityFolderBinding((ConstraintLayout) rootView, exportComposable, llBottomBar,
          refreshLayout, rvAttachments, rvFolders, titleBar, tvCreateNewFolder, tvSelectMode);
    }
    // Converts the id of the failed lookup into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
