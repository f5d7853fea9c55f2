/*
 * Wires LoginWebActivity's agree and close views to its onViewClicked handler through debouncing
 * listeners. It fails right away if either id is not in the layout. unbind removes both listeners
 * and throws on a second call.
 */
package com.nj.wellsign.ui.activity.Scan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class LoginWebActivity_ViewBinding implements Unbinder {
  private LoginWebActivity target;

  private View viewTvSignInAgree;

  private View viewIvClose;

  @UiThread
  public LoginWebActivity_ViewBinding(final LoginWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sign_in_agree, "method 'onViewClicked'");
    viewTvSignInAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the listeners and this object's own references are cleared; LoginWebActivity has no
    // bound fields.
    target = null;

    viewTvSignInAgree.setOnClickListener(null);
    viewTvSignInAgree = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
