/*
 * Fills the fragment's five bound view fields from the inflated view and clears them again. The
 * constructor looks each id up through ButterKnife's required-view helpers, and unbind nulls every
 * field and the target. A second unbind call throws IllegalStateException, which is why the
 * fragment sets its unbinder to null after its first call.
 */
package com.nj.wellsign.ui.fragment.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ApprovalTempletFragment_ViewBinding implements Unbinder {
  private ApprovalTempletFragment target;

  @UiThread
  public ApprovalTempletFragment_ViewBinding(ApprovalTempletFragment target, View source) {
    this.target = target;

    target.pullDownRefresh = Utils.findRequiredViewAsType(source, R.id.pull_down_refresh, "field 'pullDownRefresh'", RefreshLayout.class);
    target.rvNormal = Utils.findRequiredViewAsType(source, R.id.rv_normal, "field 'rvNormal'", RecyclerView.class);
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.loadingMore = Utils.findRequiredViewAsType(source, R.id.loading_more, "field 'loadingMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalTempletFragment target = this.target;
    // The target is cleared first, so calling unbind again fails here instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullDownRefresh = null;
    target.rvNormal = null;
    target.topLine = null;
    target.rlAdd = null;
    target.loadingMore = null;
  }
}
