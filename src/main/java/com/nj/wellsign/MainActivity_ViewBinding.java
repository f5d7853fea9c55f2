/*
 * Binds two LinearLayout views of a MainActivity from a root view when constructed, and clears
 * both fields again in unbind.
 */
package com.nj.wellsign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        // findRequiredViewAsType fails when the id is absent or not a LinearLayout, and the quoted
        // field name is used in that error.
        mainActivity.llTabBar = Utils.findRequiredViewAsType(view, R.id.ll_tab_bar, "field 'llTabBar'", LinearLayout.class);
        mainActivity.rlMainRoot = Utils.findRequiredViewAsType(view, R.id.rl_main_root, "field 'rlMainRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity mainActivity = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound
        // only once.
        if (mainActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mainActivity.llTabBar = null;
        mainActivity.rlMainRoot = null;
    }
}
