/*
 * Binds the views of the activity_folder_share_contact_selection layout to typed fields. These are
 * a search field with its icon and containers, a list, a title bar and a confirm text view inside
 * a bottom container. Both inflate overloads inflate the layout without attaching it, attach it by
 * hand only on request, and pass the root to bind. bind resolves the eight required child views in
 * a fixed order and returns a new instance only when all are present. Otherwise it throws with the
 * resource name of the first missing one. The private constructor is reached only from bind.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFolderShareContactSelectionBinding implements ViewBinding {
  /**
   * The top view of the layout, reachable only through getRoot. bind assumes it is a
   * ConstraintLayout and casts it without checking.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final ConstraintLayout clSearchBar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchBarContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Takes views that bind has already checked, so every public final field is set to a non-null
   * view exactly once.
   */
  private ActivityFolderShareContactSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomButtons, @NonNull ConstraintLayout clSearchBar,
      @NonNull EditText etSearch, @NonNull AppCompatImageView ivSearch,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchBarContainer,
      @NonNull TitleBar titleBar, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.clBottomButtons = clBottomButtons;
    this.clSearchBar = clSearchBar;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.recyclerView = recyclerView;
    this.searchBarContainer = searchBarContainer;
    this.titleBar = titleBar;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderShareContactSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderShareContactSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false keeps the parent's layout parameters for the root
    // without adding it. That is why the root, not the parent, comes back from inflate.
    View root = inflater.inflate(R.layout.activity_folder_share_contact_selection, parent, false);
    // When attachToParent is true, a null parent makes addView throw. Callers without a parent
    // should use the one-argument overload.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderShareContactSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The views are searched one at a time and the search ends at the first null. If etSearch
      // and tvConfirm were both missing, the message would name only etSearch, because it is
      // checked first.
      id = R.id.clBottomButtons;
      ConstraintLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.clSearchBar;
      ConstraintLayout clSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (clSearchBar == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Runs only when none of the eight lookups broke out of the block, so every argument is a
      // found view.
      return new ActivityFolderShareContactSelectionBinding((ConstraintLayout) rootView,
          clBottomButtons, clSearchBar, etSearch, ivSearch, recyclerView, searchBarContainer,
          titleBar, tvConfirm);
    }
    // id holds the last id tried, which is the one that came back null. getResourceName renders it
    // as package:type/entry, such as a name ending in id/tvConfirm, for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
