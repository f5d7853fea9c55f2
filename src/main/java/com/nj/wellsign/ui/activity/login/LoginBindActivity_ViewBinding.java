/*
 * Connects the views of an inflated LoginBindActivity layout to the activity's fields, and sends
 * clicks on twelve of those views to its one onViewClicked(View) method, which must tell them
 * apart by view id. The constructor does every lookup at once against source. A missing id or a
 * view of the wrong class makes the lookup throw, so the layout and these fields must stay in
 * step. Each view that gets a click listener is also held in a field of this class, because
 * unbind() needs it to remove that listener. unbind() may be called once; it clears the activity's
 * 23 view fields and all twelve listeners.
 */
package com.nj.wellsign.ui.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class LoginBindActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a second unbind()
   * call is detected.
   */
  private LoginBindActivity target;

  /**
   * Each view-prefixed field holds one view that was given a click listener, and exists only so
   * unbind() can detach that listener. Views with no click handler get no such field.
   */
  private View view2131296374;

  private View view2131297639;

  private View view2131296837;

  private View view2131296838;

  private View view2131296836;

  private View view2131296373;

  private View view2131297502;

  private View view2131296763;

  private View view2131296822;

  private View view2131296372;

  private View view2131297501;

  private View view2131296413;

  /**
   * Must run on the main thread, as the annotation says. source is the view tree searched for
   * every id, and target receives the found views and is captured by each listener below.
   */
  @UiThread
  public LoginBindActivity_ViewBinding(final LoginBindActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up, cast into the target's field, saved
    // in this class's matching field, and then given its listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rlBindMs = Utils.findRequiredViewAsType(source, R.id.rl_bind_ms, "field 'rlBindMs'", RelativeLayout.class);
    target.rlBindPw = Utils.findRequiredViewAsType(source, R.id.rl_bind_pw, "field 'rlBindPw'", RelativeLayout.class);
    target.rlBindWx = Utils.findRequiredViewAsType(source, R.id.rl_bind_wx, "field 'rlBindWx'", RelativeLayout.class);
    // The description string only feeds the exception message thrown when the id is absent, naming
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.phone_pass_bind, "field 'phonePassBind' and method 'onViewClicked'");
    target.phonePassBind = Utils.castView(view, R.id.phone_pass_bind, "field 'phonePassBind'", TextView.class);
    view2131297639 = view;
    // ButterKnife's DebouncingOnClickListener shares one static gate across all its instances.
    // After a click it ignores further clicks on any debounced view until the main thread runs the
    // re-enable post, so a very fast second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards here with itself as the argument, so a new clickable view
        // also needs a case for its id in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pw_account_clean, "field 'ivPwAccountClean' and method 'onViewClicked'");
    target.ivPwAccountClean = Utils.castView(view, R.id.iv_pw_account_clean, "field 'ivPwAccountClean'", ImageView.class);
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Input and container views like this one are only bound to fields; they get no listener and
    // no field in this class.
    target.etPwSmsInput = Utils.findRequiredViewAsType(source, R.id.et_pw_sms_input, "field 'etPwSmsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pw_key_clean, "field 'ivPwKeyClean' and method 'onViewClicked'");
    target.ivPwKeyClean = Utils.castView(view, R.id.iv_pw_key_clean, "field 'ivPwKeyClean'", ImageView.class);
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pw_visible, "field 'ivPwVisible' and method 'onViewClicked'");
    target.ivPwVisible = Utils.castView(view, R.id.iv_pw_visible, "field 'ivPwVisible'", ImageView.class);
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bind_pw, "field 'btBindPw' and method 'onViewClicked'");
    target.btBindPw = Utils.castView(view, R.id.bt_bind_pw, "field 'btBindPw'", Button.class);
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_ms, "field 'tvBindMs' and method 'onViewClicked'");
    target.tvBindMs = Utils.castView(view, R.id.tv_bind_ms, "field 'tvBindMs'", TextView.class);
    view2131297502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etVeriImage = Utils.findRequiredViewAsType(source, R.id.et_veri_image, "field 'etVeriImage'", EditText.class);
    target.etPwUsernameInput = Utils.findRequiredViewAsType(source, R.id.et_pw_username_input, "field 'etPwUsernameInput'", EditText.class);
    target.rlPwSms = Utils.findRequiredViewAsType(source, R.id.rl_pw_sms, "field 'rlPwSms'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'ivCaptcha' and method 'onViewClicked'");
    target.ivCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'ivCaptcha'", ImageView.class);
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMsUserNameInput = Utils.findRequiredViewAsType(source, R.id.et_ms_user_name_input, "field 'etMsUserNameInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_ms_username_clean, "field 'ivMsUsernameClean' and method 'onViewClicked'");
    target.ivMsUsernameClean = Utils.castView(view, R.id.iv_ms_username_clean, "field 'ivMsUsernameClean'", ImageView.class);
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBindUsernamems = Utils.findRequiredViewAsType(source, R.id.rl_bind_usernamems, "field 'rlBindUsernamems'", RelativeLayout.class);
    target.etMsKeyInput = Utils.findRequiredViewAsType(source, R.id.et_ms_key_input, "field 'etMsKeyInput'", EditText.class);
    target.rlBindSms = Utils.findRequiredViewAsType(source, R.id.rl_bind_sms, "field 'rlBindSms'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_bind_ms, "field 'btBindMs' and method 'onViewClicked'");
    target.btBindMs = Utils.castView(view, R.id.bt_bind_ms, "field 'btBindMs'", Button.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_cannot_get_ms, "field 'tvBindCannotGetMs' and method 'onViewClicked'");
    target.tvBindCannotGetMs = Utils.castView(view, R.id.tv_bind_cannot_get_ms, "field 'tvBindCannotGetMs'", TextView.class);
    view2131297501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ms_get_key, "field 'btMsGetKey' and method 'onViewClicked'");
    target.btMsGetKey = Utils.castView(view, R.id.bt_ms_get_key, "field 'btMsGetKey'", Button.class);
    view2131296413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // R.id.tv_bind_wx has no field on the target; only its click is bound. view2131296374 is the only
    // reference unbind() has to it.
    view = Utils.findRequiredView(source, R.id.tv_bind_wx, "method 'onViewClicked'");
    view2131296374 = view;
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
    LoginBindActivity target = this.target;
    // A second unbind() call throws here instead of failing later on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the local variable holds the activity. The field is already null, so any later
    // call hits the check above.
    this.target = null;

    // Nulling these fields lets the detached view tree be collected even while the activity object
    // stays alive.
    target.titleBar = null;
    target.rlBindMs = null;
    target.rlBindPw = null;
    target.rlBindWx = null;
    target.phonePassBind = null;
    target.ivPwAccountClean = null;
    target.etPwSmsInput = null;
    target.ivPwKeyClean = null;
    target.ivPwVisible = null;
    target.btBindPw = null;
    target.tvBindMs = null;
    target.etVeriImage = null;
    target.etPwUsernameInput = null;
    target.rlPwSms = null;
    target.ivCaptcha = null;
    target.etMsUserNameInput = null;
    target.ivMsUsernameClean = null;
    target.rlBindUsernamems = null;
    target.etMsKeyInput = null;
    target.rlBindSms = null;
    target.btBindMs = null;
    target.tvBindCannotGetMs = null;
    target.btMsGetKey = null;

    // Each listener captures target, so a view that kept its listener would keep the activity
    // reachable; that is why every stored view is detached here.
    view2131297639.setOnClickListener(null);
    view2131297639 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131297502.setOnClickListener(null);
    view2131297502 = null;
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131297501.setOnClickListener(null);
    view2131297501 = null;
    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
