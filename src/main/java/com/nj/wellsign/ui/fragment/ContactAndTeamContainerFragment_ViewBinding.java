/*
 * Butter Knife binding for ContactAndTeamContainerFragment. It fills the fragment's tab layout,
 * pager and no-network banner fields from the inflated view. It also routes clicks on the add icon
 * to onViewClicked through a debouncing listener. The required-view helpers throw when an id is
 * missing or has the wrong type, so layout problems surface at bind time. unbind nulls those
 * fields, detaches the click listener and throws if it is called twice.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.NoScrollViewPager;

public class ContactAndTeamContainerFragment_ViewBinding implements Unbinder {
  private ContactAndTeamContainerFragment target;

  /**
   * Kept only so unbind can detach the click listener after the fragment fields are cleared.
   */
  private View addIconView;

  @UiThread
  public ContactAndTeamContainerFragment_ViewBinding(
      final ContactAndTeamContainerFragment target, View source) {
    this.target = target;

    View view;
    target.tlContactActivity = Utils.findRequiredViewAsType(source, R.id.tl_contact_activity, "field 'tlContactActivity'", TabLayout.class);
    target.vpContactActivity = Utils.findRequiredViewAsType(source, R.id.vp_contact_activity, "field 'vpContactActivity'", NoScrollViewPager.class);
    target.llMainNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_main_noNetwork, "field 'llMainNoNetwork'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_icon, "method 'onViewClicked'");
    addIconView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one quick double tap starts a single
    // scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAndTeamContainerFragment target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlContactActivity = null;
    target.vpContactActivity = null;
    target.llMainNoNetwork = null;

    addIconView.setOnClickListener(null);
    addIconView = null;
  }
}
