/*
 * Connects RegisterActivity's annotated fields and click handler to the views of a given root
 * view. The constructor looks up each id, checks that the view has the expected type, and stores
 * it on the target. The five clickable views get listeners that forward to onViewClicked, and
 * their references are kept here so unbind can remove them. unbind nulls every field and listener,
 * and calling it a second time throws.
 */
package com.nj.wellsign.ui.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private RegisterActivity target;

  /**
   * These view references exist only so unbind can detach the click listeners it set.
   */
  private View viewRegisterPswClean;

  private View viewRegisterPswVisible;

  private View viewRegisterClean;

  private View viewRegister;

  private View viewRegisterGetSms;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not a TitleBar; the description string names
    // the field in that error.
    target.tbRegister = Utils.findRequiredViewAsType(source, R.id.tb_register, "field 'tbRegister'", TitleBar.class);
    target.etRegisterUsernameInput = Utils.findRequiredViewAsType(source, R.id.et_register_username_input, "field 'etRegisterUsernameInput'", EditText.class);
    // Lookup and cast are separate steps because the same view is needed both for the field and
    // for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_register_clean, "field 'ivRegisterClean' and method 'onViewClicked'");
    target.ivRegisterClean = Utils.castView(view, R.id.iv_register_clean, "field 'ivRegisterClean'", ImageView.class);
    viewRegisterClean = view;
    // The debouncing listener drops rapid repeated clicks before forwarding the click to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRegisterPwInput = Utils.findRequiredViewAsType(source, R.id.et_register_pw_input, "field 'etRegisterPwInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_register_psw_clean, "field 'ivRegisterPswClean' and method 'onViewClicked'");
    target.ivRegisterPswClean = Utils.castView(view, R.id.iv_register_psw_clean, "field 'ivRegisterPswClean'", ImageView.class);
    viewRegisterPswClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register_psw_visible, "field 'ivRegisterPswVisible' and method 'onViewClicked'");
    target.ivRegisterPswVisible = Utils.castView(view, R.id.iv_register_psw_visible, "field 'ivRegisterPswVisible'", ImageView.class);
    viewRegisterPswVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRegisterSmsInput = Utils.findRequiredViewAsType(source, R.id.et_register_sms_input, "field 'etRegisterSmsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_register_get_sms, "field 'btRegisterGetSms' and method 'onViewClicked'");
    target.btRegisterGetSms = Utils.castView(view, R.id.bt_register_get_sms, "field 'btRegisterGetSms'", Button.class);
    viewRegisterGetSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewRegister = view;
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
    RegisterActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-cleared view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.tbRegister = null;
    target.etRegisterUsernameInput = null;
    target.ivRegisterClean = null;
    target.etRegisterPwInput = null;
    target.ivRegisterPswClean = null;
    target.ivRegisterPswVisible = null;
    target.etRegisterSmsInput = null;
    target.btRegisterGetSms = null;
    target.btRegister = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // forwarding listeners.
    viewRegisterClean.setOnClickListener(null);
    viewRegisterClean = null;
    viewRegisterPswClean.setOnClickListener(null);
    viewRegisterPswClean = null;
    viewRegisterPswVisible.setOnClickListener(null);
    viewRegisterPswVisible = null;
    viewRegisterGetSms.setOnClickListener(null);
    viewRegisterGetSms = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
