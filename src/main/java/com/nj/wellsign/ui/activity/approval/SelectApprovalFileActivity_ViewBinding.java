/*
 * Connects SelectApprovalFileActivity to its layout. The constructor looks up each view by id into
 * the activity's fields and routes taps on the finish and back views to onViewClicked. unbind
 * reverses all of this. The activity keeps this object from ButterKnife.bind and calls unbind in
 * onDestroy.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SelectApprovalFileActivity_ViewBinding implements Unbinder {
  private SelectApprovalFileActivity target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View tvFinishedView;
  private View backView;

  @UiThread
  public SelectApprovalFileActivity_ViewBinding(final SelectApprovalFileActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finished, "field 'tvFinished' and method 'onViewClicked'");
    target.tvFinished = Utils.castView(view, R.id.tv_finished, "field 'tvFinished'", TextView.class);
    tvFinishedView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pullDownRefresh = Utils.findRequiredViewAsType(source, R.id.pullDownRefresh, "field 'pullDownRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectApprovalFileActivity target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets the activity's query callback detect a destroyed screen.
    target.rvFile = null;
    target.tvTitle = null;
    target.tvFinished = null;
    target.pullDownRefresh = null;

    tvFinishedView.setOnClickListener(null);
    tvFinishedView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
