/*
 * Binds the team member file screen: its ConstraintLayout root plus six descendants, among them a
 * ComposeView, a RecyclerView and a SmartRefreshLayout. The inflate overloads create the tree and
 * delegate to bind, and bind may also be called on a root inflated by other code. bind checks each
 * id in order and throws on the first miss, so a binding it returns has no null field.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public final class ActivityTeamMemberFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ComposeView, so Compose content can be set on it while the rest of the screen stays in XML
   * views.
   */
  @NonNull
  public final ComposeView exportComposable;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivToggleSelect;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private; callers get instances only from bind or the inflate overloads.
   */
  private ActivityTeamMemberFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView exportComposable, @NonNull ImageView ivSearch,
      @NonNull ImageView ivToggleSelect, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.exportComposable = exportComposable;
    this.ivSearch = ivSearch;
    this.ivToggleSelect = ivToggleSelect;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so nothing is attached and no layout
   * params come from a container.
   */
  @NonNull
  public static ActivityTeamMemberFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamMemberFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so this call returns the layout root; attaching, when asked
    // for, is done by addView below.
    View root = inflater.inflate(R.layout.activity_team_member_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamMemberFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.exportComposable;
      // The variable's type sets what findChildViewById returns; a view with this id that is not a
      // ComposeView would throw ClassCastException here.
      ComposeView exportComposable = ViewBindings.findChildViewById(rootView, id);
      if (exportComposable == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivToggleSelect;
      ImageView ivToggleSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleSelect == null) {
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

      return new ActivityTeamMemberFileBinding((ConstraintLayout) rootView, exportComposable,
          ivSearch, ivToggleSelect, recyclerView, refreshLayout, titleBar);
    }
    // id holds whatever was assigned last before the break: a missing refreshLayout, the fifth
    // lookup, gives R.id.refreshLayout, whose full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
