/*
 * Generated view binding for LoginBySMSFragment. It finds each view field in the inflated layout
 * and routes four clickable views to onViewClicked, and unbind reverses both steps. The
 * constructor runs when the fragment calls ButterKnife.bind, and a missing id or wrong view type
 * fails there with the quoted field description. The four clickable views are kept so their
 * listeners can be removed later.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

/**
 * Set to null by unbind, which is how a second unbind is detected.
 */
public class LoginBySMSFragment_ViewBinding implements Unbinder {
  private LoginBySMSFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View ivLoginCleanView;
  private View btLoginView;
  private View tvCannotGetSmsView;
  private View btLoginGetSmsView;

  @UiThread
  public LoginBySMSFragment_ViewBinding(LoginBySMSFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view isn't an EditText; the quoted text names the
    // field in that error.
    target.etLoginUsernameInput = Utils.findRequiredViewAsType(source, R.id.et_login_username_input, "field 'etLoginUsernameInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_login_clean, "field 'ivLoginClean' and method 'onViewClicked'");
    target.ivLoginClean = Utils.castView(view, R.id.iv_login_clean, "field 'ivLoginClean'", ImageView.class);
    ivLoginCleanView = view;
    // The debouncing listener ignores repeat clicks that arrive before it resets, so a fast double
    // tap doesn't fire onViewClicked twice and start two login chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlLoginUsername = Utils.findRequiredViewAsType(source, R.id.rl_login_username, "field 'rlLoginUsername'", RelativeLayout.class);
    target.etLoginSMSInput = Utils.findRequiredViewAsType(source, R.id.et_login_SMS_input, "field 'etLoginSMSInput'", EditText.class);
    target.rlLoginPassword = Utils.findRequiredViewAsType(source, R.id.rl_login_password, "field 'rlLoginPassword'", RelativeLayout.class);
    // The login button is bound like the clean icon: its field is set, and its clicks go to the
    // shared handler, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_cannot_get_sms, "field 'tvLoginCannotGetSms' and method 'onViewClicked'");
    target.tvLoginCannotGetSms = Utils.castView(view, R.id.tv_login_cannot_get_sms, "field 'tvLoginCannotGetSms'", TextView.class);
    tvCannotGetSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLoginInformationTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_information_title, "field 'tvLoginInformationTitle'", TextView.class);
    target.llLoginInformation = Utils.findRequiredViewAsType(source, R.id.ll_login_information, "field 'llLoginInformation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_login_get_sms, "field 'btLoginGetSms' and method 'onViewClicked'");
    target.btLoginGetSms = Utils.castView(view, R.id.bt_login_get_sms, "field 'btLoginGetSms'", Button.class);
    btLoginGetSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLoginInformationContent = Utils.findRequiredViewAsType(source, R.id.tv_login_information_content, "field 'tvLoginInformationContent'", TextView.class);
    target.ivCaptcha = Utils.findRequiredViewAsType(source, R.id.iv_captcha, "field 'ivCaptcha'", ImageView.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginBySMSFragment target = this.target;
    // A second unbind throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that are being destroyed.
    target.etLoginUsernameInput = null;
    target.ivLoginClean = null;
    target.rlLoginUsername = null;
    target.etLoginSMSInput = null;
    target.rlLoginPassword = null;
    target.btLogin = null;
    target.tvLoginCannotGetSms = null;
    target.tvLoginInformationTitle = null;
    target.llLoginInformation = null;
    target.btLoginGetSms = null;
    target.tvLoginInformationContent = null;
    target.ivCaptcha = null;
    target.etCaptcha = null;

    // Removing each listener breaks the link from the view back to the fragment held by the
    // anonymous listener.
    ivLoginCleanView.setOnClickListener(null);
    ivLoginCleanView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    tvCannotGetSmsView.setOnClickListener(null);
    tvCannotGetSmsView = null;
    btLoginGetSmsView.setOnClickListener(null);
    btLoginGetSmsView = null;
  }
}
