/*
 * Binds the team member file selector screen: a ConstraintLayout root and six descendant views,
 * among them a RecyclerView, a SmartRefreshLayout and a ComposeView. The inflate overloads build
 * the tree and pass the root to bind, and bind may also receive a root inflated elsewhere. Each id
 * is looked up in the order the fields are declared, and the first one that is absent stops
 * binding with an exception naming it, so returned bindings never carry nulls.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityTeamMemberFileSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's descendants, so it is a separate view from rootView although both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final ComposeView exportComposable;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvExportFile;

  /**
   * Private, so a binding exists only after bind has checked all six views.
   */
  private ActivityTeamMemberFileSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull ComposeView exportComposable,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar, @NonNull TextView tvExportFile) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.exportComposable = exportComposable;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvExportFile = tvExportFile;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout because bind cast it before
   * construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamMemberFileSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamMemberFileSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, which is what bind
    // expects; attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_team_member_file_selector, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamMemberFileSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null result breaks out here with id unchanged, skipping the constructor and reaching the
    // throw.
    missingId: {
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

      id = R.id.tvExportFile;
      TextView tvExportFile = ViewBindings.findChildViewById(rootView, id);
      if (tvExportFile == null) {
        break missingId;
      }

      return new ActivityTeamMemberFileSelectorBinding((ConstraintLayout) rootView, clBottomButtons,
          exportComposable, recyclerView, refreshLayout, titleBar, tvExportFile);
    }
    // Example: if clBottomButtons, exportComposable and recyclerView are found but refreshLayout
    // is not, id is R.id.refreshLayout and getResourceName supplies the name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
