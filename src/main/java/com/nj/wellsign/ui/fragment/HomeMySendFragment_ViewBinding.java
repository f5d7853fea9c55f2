/*
 * Binds the sent-items screen of a HomeMySendFragment, storing its recycler view and
 * EasyRefreshLayout in the fragment and installing no listeners. unbind clears both fields and
 * throws on a second call.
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

public class HomeMySendFragment_ViewBinding implements Unbinder {
  private HomeMySendFragment target;

  @UiThread
  public HomeMySendFragment_ViewBinding(HomeMySendFragment target, View source) {
    this.target = target;

    target.rvHomeSend = Utils.findRequiredViewAsType(source, R.id.rv_home_send, "field 'rvHomeSend'", RecyclerView.class);
    // Throws if the layout lacks pull_down_refresh or that view is not an EasyRefreshLayout,
    // naming the field in the error.
    target.pullDownRefresh = Utils.findRequiredViewAsType(source, R.id.pull_down_refresh, "field 'pullDownRefresh'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMySendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeSend = null;
    target.pullDownRefresh = null;
  }
}
