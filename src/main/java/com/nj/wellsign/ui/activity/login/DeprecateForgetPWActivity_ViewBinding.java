/*
 * Connects DeprecateForgetPWActivity to its layout. The constructor finds each view by id in
 * source, casts it to the field's type and stores it on the activity. It also attaches click
 * listeners to the five clickable views, and every one of them forwards to onViewClicked. Those
 * clickable views are kept here so that unbind can detach their listeners and clear every field it
 * set, releasing the activity.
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

public class DeprecateForgetPWActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private DeprecateForgetPWActivity target;

  /**
   * These are kept only so unbind can remove the listener set on each view.
   */
  private View ivForgetCleanView;
  private View btForgetGetSmsView;
  private View ivForgetPswCleanView;
  private View ivForgetPswVisibleView;
  private View btForgetSureView;

  @UiThread
  public DeprecateForgetPWActivity_ViewBinding(final DeprecateForgetPWActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws at once, naming the field, if the id is absent or the view has
    // another type.
    target.tbForgetPw = Utils.findRequiredViewAsType(source, R.id.tb_forgetPW, "field 'tbForgetPw'", TitleBar.class);
    target.etForgetUsernameInput = Utils.findRequiredViewAsType(source, R.id.et_forgetUsername_input, "field 'etForgetUsernameInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_forget_clean, "field 'ivForgetClean' and method 'onViewClicked'");
    target.ivForgetClean = Utils.castView(view, R.id.iv_forget_clean, "field 'ivForgetClean'", ImageView.class);
    ivForgetCleanView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etForgetSmsInput = Utils.findRequiredViewAsType(source, R.id.et_forgetSms_input, "field 'etForgetSmsInput'", EditText.class);
    // One lookup serves both the field and the listener, which is why the message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.bt_forget_getSms, "field 'btForgetGetSms' and method 'onViewClicked'");
    target.btForgetGetSms = Utils.castView(view, R.id.bt_forget_getSms, "field 'btForgetGetSms'", Button.class);
    btForgetGetSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etForgetPwInput = Utils.findRequiredViewAsType(source, R.id.et_forgetPw_input, "field 'etForgetPwInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_forget_pswClean, "field 'ivForgetPswClean' and method 'onViewClicked'");
    target.ivForgetPswClean = Utils.castView(view, R.id.iv_forget_pswClean, "field 'ivForgetPswClean'", ImageView.class);
    ivForgetPswCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_forget_pswVisible, "field 'ivForgetPswVisible' and method 'onViewClicked'");
    target.ivForgetPswVisible = Utils.castView(view, R.id.iv_forget_pswVisible, "field 'ivForgetPswVisible'", ImageView.class);
    ivForgetPswVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_forget_sure, "field 'btForgetSure' and method 'onViewClicked'");
    target.btForgetSure = Utils.castView(view, R.id.bt_forget_sure, "field 'btForgetSure'", Button.class);
    btForgetSureView = view;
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
    DeprecateForgetPWActivity target = this.target;
    // Calling unbind twice throws here, because target is cleared first and any later call finds
    // it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields and removing the listeners below drops the references the
    // constructor created between views, listeners and the activity.
    target.tbForgetPw = null;
    target.etForgetUsernameInput = null;
    target.ivForgetClean = null;
    target.etForgetSmsInput = null;
    target.btForgetGetSms = null;
    target.etForgetPwInput = null;
    target.ivForgetPswClean = null;
    target.ivForgetPswVisible = null;
    target.btForgetSure = null;

    ivForgetCleanView.setOnClickListener(null);
    ivForgetCleanView = null;
    btForgetGetSmsView.setOnClickListener(null);
    btForgetGetSmsView = null;
    ivForgetPswCleanView.setOnClickListener(null);
    ivForgetPswCleanView = null;
    ivForgetPswVisibleView.setOnClickListener(null);
    ivForgetPswVisibleView = null;
    btForgetSureView.setOnClickListener(null);
    btForgetSureView = null;
  }
}
