/*
 * Binds the views of the activity_folder_attachment layout to typed fields, so callers can use
 * them without repeated id lookups. Callers get an instance from either inflate overload, which
 * inflates the layout and hands its root to bind. They can also call bind directly on a view tree
 * that is already inflated. bind looks up all nine child views in a fixed order and builds the
 * object only when every one is found. Otherwise it throws an exception naming the first id it
 * could not find. Every field is final and set once in the private constructor.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public final class ActivityFolderAttachmentBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the root it is given to ConstraintLayout,
   * so a layout whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final ComposeView exportComposable;

  @NonNull
  public final LinearLayout llDeleteBar;

  @NonNull
  public final LinearLayout llExportBar;

  @NonNull
  public final LinearLayout llMoveBar;

  @NonNull
  public final LinearLayout llStartSignBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityFolderAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull ComposeView exportComposable,
      @NonNull LinearLayout llDeleteBar, @NonNull LinearLayout llExportBar,
      @NonNull LinearLayout llMoveBar, @NonNull LinearLayout llStartSignBar,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.exportComposable = exportComposable;
    this.llDeleteBar = llDeleteBar;
    this.llExportBar = llExportBar;
    this.llMoveBar = llMoveBar;
    this.llStartSignBar = llStartSignBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout parameters
    // without attaching. The result is then always the layout's own top view and never the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_folder_attachment, parent, false);
    // With attachToParent true, parent must not be null, or addView throws. The one-argument
    // overload avoids this by always passing null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first miss, so order decides which id is reported. If both llMoveBar
      // and titleBar were absent, only llMoveBar would appear in the message.
      id = R.id.clBottomButtons;
      ConstraintLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.exportComposable;
      ComposeView exportComposable = ViewBindings.findChildViewById(rootView, id);
      if (exportComposable == null) {
        break missingId;
      }

      id = R.id.llDeleteBar;
      LinearLayout llDeleteBar = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteBar == null) {
        break missingId;
      }

      id = R.id.llExportBar;
      LinearLayout llExportBar = ViewBindings.findChildViewById(rootView, id);
      if (llExportBar == null) {
        break missingId;
      }

      id = R.id.llMoveBar;
      LinearLayout llMoveBar = ViewBindings.findChildViewById(rootView, id);
      if (llMoveBar == null) {
        break missingId;
      }

      id = R.id.llStartSignBar;
      LinearLayout llStartSignBar = ViewBindings.findChildViewById(rootView, id);
      if (llStartSignBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view, which is why every argument can be
      // passed as non-null.
      return new ActivityFolderAttachmentBinding((ConstraintLayout) rootView, clBottomButtons,
          exportComposable, llDeleteBar, llExportBar, llMoveBar, llStartSignBar, recyclerView,
          refreshLayout, titleBar);
    }
    // id still holds the last value assigned before the break. getResourceName turns it into
    // package:type/entry form, ending in id/recyclerView for example, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
