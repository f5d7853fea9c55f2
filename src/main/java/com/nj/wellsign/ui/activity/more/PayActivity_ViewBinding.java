/*
 * Generated ButterKnife binder: it assigns the required titleBar view into PayActivity on bind and
 * clears it on unbind.
 */
package com.nj.wellsign.ui.activity.more;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity payActivity;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.payActivity = target;

    // Throws if R.id.titleBar is missing or is not a TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.payActivity;
    // A second unbind call fails here, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.payActivity = null;

    target.titleBar = null;
  }
}
