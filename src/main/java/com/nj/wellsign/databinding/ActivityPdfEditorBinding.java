/*
 * Wraps the activity_pdf_editor layout in typed view references. inflate builds the tree and
 * passes its root to bind, which requires ten children: a ConstraintLayout, five LinearLayouts, a
 * RecyclerView, a SmartRefreshLayout, a TitleBar and a TextView. bind returns an immutable holder
 * whose public fields callers use to reach these views. A layout missing any of the ten ids fails
 * at bind time with a NullPointerException naming the first one absent.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityPdfEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEditorMenus;

  @NonNull
  public final LinearLayout llAddBlankPage;

  @NonNull
  public final LinearLayout llCropping;

  @NonNull
  public final LinearLayout llDeletePage;

  @NonNull
  public final LinearLayout llHeaderAndFooter;

  @NonNull
  public final LinearLayout llRotate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDragTips;

  /**
   * Private so that instances come only from bind, once all ten views are known to be present.
   */
  private ActivityPdfEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEditorMenus, @NonNull LinearLayout llAddBlankPage,
      @NonNull LinearLayout llCropping, @NonNull LinearLayout llDeletePage,
      @NonNull LinearLayout llHeaderAndFooter, @NonNull LinearLayout llRotate,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TitleBar titleBar, @NonNull TextView tvDragTips) {
    this.rootView = rootView;
    this.clEditorMenus = clEditorMenus;
    this.llAddBlankPage = llAddBlankPage;
    this.llCropping = llCropping;
    this.llDeletePage = llDeletePage;
    this.llHeaderAndFooter = llHeaderAndFooter;
    this.llRotate = llRotate;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBar = titleBar;
    this.tvDragTips = tvDragTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent; parent, when
    // non-null, still provides layout params.
    View root = inflater.inflate(R.layout.activity_pdf_editor, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if llRotate is missing, the five lookups before it succeed, id stays
    // R.id.llRotate, and recyclerView through tvDragTips are never searched.
    missingId: {
      id = R.id.clEditorMenus;
      ConstraintLayout clEditorMenus = ViewBindings.findChildViewById(rootView, id);
      if (clEditorMenus == null) {
        break missingId;
      }

      id = R.id.llAddBlankPage;
      // The five LinearLayout lookups share one type, so ids swapped in the layout still bind
      // without error and only the field-to-view mapping changes.
      LinearLayout llAddBlankPage = ViewBindings.findChildViewById(rootView, id);
      if (llAddBlankPage == null) {
        break missingId;
      }

      id = R.id.llCropping;
      LinearLayout llCropping = ViewBindings.findChildViewById(rootView, id);
      if (llCropping == null) {
        break missingId;
      }

      id = R.id.llDeletePage;
      LinearLayout llDeletePage = ViewBindings.findChildViewById(rootView, id);
      if (llDeletePage == null) {
        break missingId;
      }

      id = R.id.llHeaderAndFooter;
      LinearLayout llHeaderAndFooter = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderAndFooter == null) {
        break missingId;
      }

      id = R.id.llRotate;
      LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The search covers all descendants of the root, so recyclerView is found even when it is
      // nested inside another child such as smartRefreshLayout.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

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

      id = R.id.tvDragTips;
      TextView tvDragTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDragTips == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root passed in is a ConstraintLayout.
      return new ActivityPdfEditorBinding((ConstraintLayout) rootView, clEditorMenus,
          llAddBlankPage, llCropping, llDeletePage, llHeaderAndFooter, llRotate, recyclerView,
          smartRefreshLayout, titleBar, tvDragTips);
    }
    // Reached only via a break, so id is the first missing child and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
