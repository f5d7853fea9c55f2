/*
 * ButterKnife binding for OfficeFragment. The constructor finds the RecyclerView by id and stores
 * it in the fragment, and unbind sets it back to null. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class OfficeFragment_ViewBinding implements Unbinder {
    private OfficeFragment target;

    @UiThread
    public OfficeFragment_ViewBinding(OfficeFragment target, View source) {
        this.target = target;

        target.rvOfficeFragment = Utils.findRequiredViewAsType(source, R.id.rv_office_fragment, "field 'rvOfficeFragment'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfficeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOfficeFragment = null;
    }
}
