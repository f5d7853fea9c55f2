/*
 * Binds LoginTypeActivity's title bar field and routes clicks on the WeChat, password and SMS
 * login views to its onViewClicked(View). Construction throws if any of these ids is missing. The
 * three clickable views have no fields on the activity, so this class holds them only to remove
 * their listeners in unbind(). unbind() nulls the title bar and clears the listeners, and it
 * throws if called a second time.
 */
package com.nj.wellsign.ui.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class LoginTypeActivity_ViewBinding implements Unbinder {
  /**
   * The target activity. unbind() nulls it, which marks the bindings as cleared.
   */
  private LoginTypeActivity target;

  /**
   * Holds the WeChat-login view so unbind() can detach its listener.
   */
  private View view2131296408;

  /**
   * Holds the password-login view for the same reason.
   */
  private View view2131296407;

  /**
   * Holds the SMS-login view for the same reason.
   */
  private View view2131297644;

  @UiThread
  public LoginTypeActivity_ViewBinding(final LoginTypeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up, stored in its field, then given its
    // listener.
    View view;
    target.tbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'tbLogin'", TitleBar.class);
    // Each listener is debounced and forwards the tapped view to onViewClicked, which tells the
    // three apart by id.
    view = Utils.findRequiredView(source, R.id.rl_wx_login, "method 'onViewClicked'");
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pw_login, "method 'onViewClicked'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "method 'onViewClicked'");
    view2131297644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLogin = null;

    // Each listener captures the activity, so removing them drops those references.
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
  }
}
