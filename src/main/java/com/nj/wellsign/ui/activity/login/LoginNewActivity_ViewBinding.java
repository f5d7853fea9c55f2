/*
 * Fills LoginNewActivity's title bar and view pager fields from its layout, and throws if either
 * id is absent or holds a view of the wrong class. No click listeners are set, so unbind() only
 * nulls the two fields; a second unbind() call throws.
 */
package com.nj.wellsign.ui.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;

public class LoginNewActivity_ViewBinding implements Unbinder {
  private LoginNewActivity target;

  @UiThread
  public LoginNewActivity_ViewBinding(LoginNewActivity target, View source) {
    this.target = target;

    target.tbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'tbLogin'", TitleBar.class);
    target.vpLogin = Utils.findRequiredViewAsType(source, R.id.vp_login, "field 'vpLogin'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLogin = null;
    target.vpLogin = null;
  }
}
