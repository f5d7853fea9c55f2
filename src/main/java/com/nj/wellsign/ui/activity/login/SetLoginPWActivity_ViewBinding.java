/*
 * Connects SetLoginPWActivity's annotated fields and click handler to the views of a given root
 * view. The constructor finds and type-checks each view, and the three clickable ones get
 * listeners that forward to onViewClicked. Those views are also kept here so unbind can remove
 * their listeners after clearing the target's fields.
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

public class SetLoginPWActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second call throw.
   */
  private SetLoginPWActivity target;

  /**
   * These references are kept only so unbind can detach the listeners.
   */
  private View viewSetPswClean;

  private View viewSetPswVisible;

  private View viewSure;

  @UiThread
  public SetLoginPWActivity_ViewBinding(final SetLoginPWActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has another type, naming the field in the
    // message.
    target.tbSetLoginPw = Utils.findRequiredViewAsType(source, R.id.tb_set_login_pw, "field 'tbSetLoginPw'", TitleBar.class);
    target.etSetPwInput = Utils.findRequiredViewAsType(source, R.id.et_set_pw_input, "field 'etSetPwInput'", EditText.class);
    // Lookup and cast happen separately so the same view can both fill the field and receive a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_set_psw_clean, "field 'ivSetPswClean' and method 'onViewClicked'");
    target.ivSetPswClean = Utils.castView(view, R.id.iv_set_psw_clean, "field 'ivSetPswClean'", ImageView.class);
    viewSetPswClean = view;
    // Rapid repeated taps are debounced before the click reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set_psw_visible, "field 'ivSetPswVisible' and method 'onViewClicked'");
    target.ivSetPswVisible = Utils.castView(view, R.id.iv_set_psw_visible, "field 'ivSetPswVisible'", ImageView.class);
    viewSetPswVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    viewSure = view;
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
    SetLoginPWActivity target = this.target;
    // Fails fast on a second call instead of dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSetLoginPw = null;
    target.etSetPwInput = null;
    target.ivSetPswClean = null;
    target.ivSetPswVisible = null;
    target.btSure = null;

    // Removing the listeners drops the views' references to the activity.
    viewSetPswClean.setOnClickListener(null);
    viewSetPswClean = null;
    viewSetPswVisible.setOnClickListener(null);
    viewSetPswVisible = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
