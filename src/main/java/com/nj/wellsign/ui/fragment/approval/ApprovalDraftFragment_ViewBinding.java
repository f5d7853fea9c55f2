/*
 * Looks up the refresh layout and the draft list of ApprovalDraftFragment by id in the given root
 * view, fails if either is absent, and stores them in the fragment's fields. unbind nulls those
 * fields and may be called only once; the fragment's network callbacks check pullDownRefresh for
 * null to detect this.
 */
package com.nj.wellsign.ui.fragment.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ApprovalDraftFragment_ViewBinding implements Unbinder {
    private ApprovalDraftFragment target;

    @UiThread
    public ApprovalDraftFragment_ViewBinding(ApprovalDraftFragment target, View source) {
        this.target = target;

        target.pullDownRefresh = Utils.findRequiredViewAsType(source, R.id.pulldown_refresh, "field 'pullDownRefresh'", RefreshLayout.class);
        target.rvUnfinished = Utils.findRequiredViewAsType(source, R.id.rv_unfinished, "field 'rvUnfinished'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprovalDraftFragment target = this.target;
        // A repeated unbind fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullDownRefresh = null;
        target.rvUnfinished = null;
    }
}
