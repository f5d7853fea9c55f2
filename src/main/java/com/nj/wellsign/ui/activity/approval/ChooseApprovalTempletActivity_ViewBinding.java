/*
 * Connects ChooseApprovalTempletActivity's fields to the views of its layout and sends back and
 * publish clicks to onViewClicked. The constructor finds each required view by id, checks its type
 * and stores it in the target. It also keeps the two clickable views, so that unbind can later
 * drop their listeners and clear every field.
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

public class ChooseApprovalTempletActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here marks the bindings as cleared.
     */
    private ChooseApprovalTempletActivity target;

    private View publishView;
    private View backView;

    @UiThread
    public ChooseApprovalTempletActivity_ViewBinding(final ChooseApprovalTempletActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails, naming the quoted field, when the id is missing from the layout or the
        // view has another type.
        target.rvTemplet = Utils.findRequiredViewAsType(source, R.id.rvTemplet, "field 'rvTemplet'", RecyclerView.class);
        target.pullDownRefresh = Utils.findRequiredViewAsType(source, R.id.pullDownRefresh, "field 'pullDownRefresh'", RefreshLayout.class);
        target.tvNoItem = Utils.findRequiredViewAsType(source, R.id.tvNoItem, "field 'tvNoItem'", TextView.class);
        // tvPublish is fetched untyped first, because the same view also needs a click listener.
        view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
        publishView = view;
        // Debouncing drops taps that come right after another one, so rapid repeat taps on publish
        // are collapsed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.loadingMore = Utils.findRequiredViewAsType(source, R.id.loadingMore, "field 'loadingMore'", TextView.class);
        // ivBack has no field in the activity; only its view is kept, so unbind can remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseApprovalTempletActivity target = this.target;
        // A second unbind call fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTemplet = null;
        target.pullDownRefresh = null;
        target.tvNoItem = null;
        target.tvPublish = null;
        target.loadingMore = null;

        // Removing the listeners stops these views from keeping references back to the activity.
        publishView.setOnClickListener(null);
        publishView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
