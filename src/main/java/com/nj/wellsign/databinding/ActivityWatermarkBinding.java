/*
 * Exposes the views of the activity_watermark layout as final fields: a ConstraintLayout root
 * holding a bottom ConstraintLayout, two LinearLayouts, a RecyclerView, a SmartRefreshLayout and a
 * title bar. Each child is looked up once by id in bind. Both inflate overloads create the
 * hierarchy and end in bind, which also accepts a root inflated elsewhere. bind throws on the
 * first absent child, so no instance ever holds a null field.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.framework.titlebar.TitleBar;
import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWatermarkBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, which narrows the View type that ViewBinding
   * declares.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clBottom;

  public final LinearLayout llClearWatermark;

  public final LinearLayout llInsertWatermark;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout smartRefreshLayout;

  public final TitleBar titleBar;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private ActivityWatermarkBinding(ConstraintLayout rootView,
      ConstraintLayout clBottom, LinearLayout llClearWatermark,
      LinearLayout llInsertWatermark, RecyclerView recyclerView,
      SmartRefreshLayout smartRefreshLayout, TitleBar titleBar) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.llClearWatermark = llClearWatermark;
    this.llInsertWatermark = llInsertWatermark;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so nothing is attached and no container layout params are
   * applied.
   */
  public static ActivityWatermarkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWatermarkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root; parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_watermark, parent, false);
    // A null parent combined with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWatermarkBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // Lookups run top to bottom. For example, with only recyclerView and titleBar absent, the
    // error names recyclerView, the earlier of the two.
    missingId: {
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.llClearWatermark;
      LinearLayout llClearWatermark = ViewBindings.findChildViewById(rootView, id);
      if (llClearWatermark == null) {
        break missingId;
      }

      id = R.id.llInsertWatermark;
      LinearLayout llInsertWatermark = ViewBindings.findChildViewById(rootView, id);
      if (llInsertWatermark == null) {
        break missingId;
      }

      id = R.id.recyclerView;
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityWatermarkBinding((ConstraintLayout) rootView, clBottom,
          llClearWatermark, llInsertWatermark, recyclerView, smartRefreshLayout, titleBar);
    }
    // id still holds the failing lookup; getResourceName gives its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
