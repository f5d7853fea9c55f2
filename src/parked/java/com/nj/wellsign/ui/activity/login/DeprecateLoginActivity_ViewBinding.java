/*
 * Assigns the activity's three bound view fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each id and casts the view. unbind nulls its stored target
 * before clearing the fields, so a repeated call is detected.
 */
package com.nj.wellsign.ui.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

/**
 * Binds title bar, tabs and pager. No click handlers are bound, so unbind only clears fields.
 */
public class DeprecateLoginActivity_ViewBinding implements Unbinder {
  private DeprecateLoginActivity target;

  @UiThread
  public DeprecateLoginActivity_ViewBinding(DeprecateLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.tbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'tbLogin'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_login, "field 'tabLayout'", TabLayout.class);
    target.vpLogin = Utils.findRequiredViewAsType(source, R.id.vp_login, "field 'vpLogin'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeprecateLoginActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLogin = null;
    target.tabLayout = null;
    target.vpLogin = null;
  }
}
