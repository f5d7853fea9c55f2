/*
 * Binds the received-items screen of a HomeMyReceiveFragment by storing its recycler view and
 * EasyRefreshLayout in the fragment's fields; no click handling is installed. unbind clears both
 * fields and throws if called a second time.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.nj.wellsign.R;

public class HomeMyReceiveFragment_ViewBinding implements Unbinder {
  private HomeMyReceiveFragment target;

  @UiThread
  public HomeMyReceiveFragment_ViewBinding(HomeMyReceiveFragment target, View source) {
    this.target = target;

    target.rvHomeReceived = Utils.findRequiredViewAsType(source, R.id.rv_home_received, "field 'rvHomeReceived'", RecyclerView.class);
    target.pullDownRefresh = Utils.findRequiredViewAsType(source, R.id.pull_down_refresh, "field 'pullDownRefresh'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMyReceiveFragment target = this.target;
    // unbind nulls target just below, so this check turns a second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeReceived = null;
    target.pullDownRefresh = null;
  }
}
