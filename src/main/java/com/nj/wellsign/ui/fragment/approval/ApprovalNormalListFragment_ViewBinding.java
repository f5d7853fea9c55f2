/*
 * Implements the Unbinder returned by ButterKnife.bind in the fragment's onCreateView. It looks up
 * the fragment's three annotated views by id, assigns them on construction, and sets them back to
 * null on unbind.
 */
package com.nj.wellsign.ui.fragment.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ApprovalNormalListFragment_ViewBinding implements Unbinder {
    private ApprovalNormalListFragment target;

    @UiThread
    public ApprovalNormalListFragment_ViewBinding(ApprovalNormalListFragment target, View view) {
        this.target = target;

        target.pullDownRefresh = Utils.findRequiredViewAsType(view, R.id.pull_down_refresh, "field 'pullDownRefresh'", RefreshLayout.class);
        target.rvNormal = Utils.findRequiredViewAsType(view, R.id.rv_normal, "field 'rvNormal'", RecyclerView.class);
        target.tvNoItem = Utils.findRequiredViewAsType(view, R.id.tv_no_item, "field 'tvNoItem'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ApprovalNormalListFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields is what the fragment's network callbacks check before touching any
        // view.
        target.pullDownRefresh = null;
        target.rvNormal = null;
        target.tvNoItem = null;
    }
}
