/*
 * Connects ModifyPWActivity to its layout with ButterKnife. The constructor looks up 19 views in
 * source by id, assigns each one to the matching activity field, and gives seven of them a
 * debouncing click listener that forwards to onViewClicked. Those seven views are also kept in
 * fields here so that unbind can detach their listeners later. unbind undoes the constructor: it
 * drops the target reference, nulls every bound field on the activity and then removes the
 * listeners, and a second call throws because no target is left.
 */
package com.nj.wellsign.ui.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class ModifyPWActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private ModifyPWActivity target;

  /**
   * Each of the seven view fields holds one clickable view so unbind can remove the listener set
   * on it; views without listeners need no field here.
   */
  private View view2131296412;

  private View view2131296820;

  private View view2131296821;

  private View view2131296411;

  private View view2131296819;

  private View view2131296826;

  private View view2131296827;

  /**
   * Runs on the UI thread after the layout is inflated; a missing or wrongly typed view stops
   * binding with an exception whose message names the field.
   */
  @UiThread
  public ModifyPWActivity_ViewBinding(final ModifyPWActivity target, View source) {
    this.target = target;

    View view;
    // Views that take no click handler are found and cast in a single step.
    target.etModifySmsInput = Utils.findRequiredViewAsType(source, R.id.et_modify_sms_input, "field 'etModifySmsInput'", EditText.class);
    // For clickable views the lookup and the cast are split so the raw view can also be stored and
    // given a listener; the description names both the field and onViewClicked for error messages.
    view = Utils.findRequiredView(source, R.id.bt_modify_get_sms, "field 'btModifyGetSms' and method 'onViewClicked'");
    target.btModifyGetSms = Utils.castView(view, R.id.bt_modify_get_sms, "field 'btModifyGetSms'", Button.class);
    view2131296412 = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled,
    // so a quick double tap on get-SMS or submit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which onViewClicked tells apart by its id.
        target.onViewClicked(p0);
      }
    });
    target.etModifyPwInput = Utils.findRequiredViewAsType(source, R.id.et_modify_pw_input, "field 'etModifyPwInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_modify_psw_clean, "field 'ivModifyPswClean' and method 'onViewClicked'");
    target.ivModifyPswClean = Utils.castView(view, R.id.iv_modify_psw_clean, "field 'ivModifyPswClean'", ImageView.class);
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_modify_psw_visible, "field 'ivModifyPswVisible' and method 'onViewClicked'");
    target.ivModifyPswVisible = Utils.castView(view, R.id.iv_modify_psw_visible, "field 'ivModifyPswVisible'", ImageView.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups are independent of one another, so their order only decides which missing view is
    // reported first.
    view = Utils.findRequiredView(source, R.id.iv_old_modify_psw_visible, "field 'ivOldModifyPswVisible' and method 'onViewClicked'");
    target.ivOldModifyPswVisible = Utils.castView(view, R.id.iv_old_modify_psw_visible, "field 'ivOldModifyPswVisible'", ImageView.class);
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_modify, "field 'btModify' and method 'onViewClicked'");
    target.btModify = Utils.castView(view, R.id.bt_modify, "field 'btModify'", Button.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title bar and the layout rows get no listener here; the activity attaches its own
    // title-bar listener after binding.
    target.tbModify = Utils.findRequiredViewAsType(source, R.id.tb_modify, "field 'tbModify'", TitleBar.class);
    target.rlModifyPw = Utils.findRequiredViewAsType(source, R.id.rl_modify_pw, "field 'rlModifyPw'", RelativeLayout.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.ivCaptcha = Utils.findRequiredViewAsType(source, R.id.iv_captcha, "field 'ivCaptcha'", ImageView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clean_phone, "field 'ivCleanPhone' and method 'onViewClicked'");
    target.ivCleanPhone = Utils.castView(view, R.id.iv_clean_phone, "field 'ivCleanPhone'", ImageView.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlOldPw = Utils.findRequiredViewAsType(source, R.id.rl_old_pw, "field 'rlOldPw'", RelativeLayout.class);
    target.etOldPw = Utils.findRequiredViewAsType(source, R.id.et_old_pw, "field 'etOldPw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_old_clear, "field 'ivOldClear' and method 'onViewClicked'");
    target.ivOldClear = Utils.castView(view, R.id.iv_old_clear, "field 'ivOldClear'", ImageView.class);
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCaptcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rlCaptcha'", RelativeLayout.class);
    target.rlSms = Utils.findRequiredViewAsType(source, R.id.rl_sms, "field 'rlSms'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPWActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first releases this binding's hold on the activity.
    this.target = null;

    // After this, code in the activity that reads these fields sees null.
    target.etModifySmsInput = null;
    target.btModifyGetSms = null;
    target.etModifyPwInput = null;
    target.ivModifyPswClean = null;
    target.ivModifyPswVisible = null;
    target.ivOldModifyPswVisible = null;
    target.btModify = null;
    target.tbModify = null;
    target.rlModifyPw = null;
    target.etCaptcha = null;
    target.ivCaptcha = null;
    target.rlPhone = null;
    target.etPhone = null;
    target.ivCleanPhone = null;
    target.rlOldPw = null;
    target.etOldPw = null;
    target.ivOldClear = null;
    target.rlCaptcha = null;
    target.rlSms = null;

    // Listeners are removed through the stored views rather than through target, because target's
    // fields were nulled just above.
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
