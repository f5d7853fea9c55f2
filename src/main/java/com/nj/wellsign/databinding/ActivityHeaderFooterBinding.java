/*
 * Binds the views of the activity_header_footer layout to typed fields. These are a bottom
 * container holding two LinearLayout actions for adding and removing page numbers, a list, a
 * refresh container and a title bar. Both inflate overloads inflate the layout and hand the root
 * to bind. bind finds the six required views in a fixed order and builds the object only when all
 * are present. The first absent view stops the search and is reported by resource name in a
 * NullPointerException, so a returned binding never holds a null field.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHeaderFooterBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. bind casts the given root to ConstraintLayout, so a different
   * top element fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final LinearLayout llAddPageNumber;

  @NonNull
  public final LinearLayout llRemovePageNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so bind is the single place that creates instances, and it passes only views it has
   * already found.
   */
  private ActivityHeaderFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull LinearLayout llAddPageNumber,
      @NonNull LinearLayout llRemovePageNumber, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.llAddPageNumber = llAddPageNumber;
    this.llRemovePageNumber = llRemovePageNumber;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeaderFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attachToRoot stays false, so the value returned
    // is the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_header_footer, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeaderFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the report. If llRemovePageNumber and smartRefreshLayout were both
      // missing, the break after llRemovePageNumber means only that id is named.
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.llAddPageNumber;
      LinearLayout llAddPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (llAddPageNumber == null) {
        break missingId;
      }

      id = R.id.llRemovePageNumber;
      LinearLayout llRemovePageNumber = ViewBindings.findChildViewById(rootView, id);
      if (llRemovePageNumber == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id is smartRefreshLayout, not refreshLayout as in the folder layouts, so the layout
      // must use this exact id.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all six lookups have succeeded.
      return new ActivityHeaderFooterBinding((ConstraintLayout) rootView, clBottom,
          llAddPageNumber, llRemovePageNumber, recyclerView, smartRefreshLayout, titleBar);
    }
    // Converts the failed id into package:type/entry form so the message shows the view's name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
