/*
 * Binds the three views annotated in ApprovalFragment by looking them up in the inflated layout,
 * and clears them again on unbind.
 */
package com.nj.wellsign.ui.fragment.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

public class ApprovalFragment_ViewBinding implements Unbinder {
  private ApprovalFragment target;

  /**
   * Each lookup throws if its id is missing or has a different view type, naming the field in the
   * message.
   */
  @UiThread
  public ApprovalFragment_ViewBinding(ApprovalFragment target, View source) {
    this.target = target;

    target.approvalTlSubIndex = Utils.findRequiredViewAsType(source, R.id.approval_tl_sub_index, "field 'approvalTlSubIndex'", TabLayout.class);
    target.approvalContainer = Utils.findRequiredViewAsType(source, R.id.approval_container, "field 'approvalContainer'", NoScrollViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalFragment target = this.target;
    // A second unbind throws instead of silently clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approvalTlSubIndex = null;
    target.approvalContainer = null;
    target.titleBar = null;
  }
}
