/*
 * Connects AppPCVersionActivity's layout to its checkbox field and its click handler. The
 * constructor finds four views by id, stores the checkbox in the activity's cbSkip field, and
 * sends every click to onViewClicked through a debouncing listener. unbind undoes this and may run
 * only once.
 */
package com.nj.wellsign.ui.activity.Scan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class AppPCVersionActivity_ViewBinding implements Unbinder {
  private AppPCVersionActivity target;

  private View viewCbSkip;

  private View viewIvClose;

  private View viewIvScan;

  private View viewLlSkip;

  @UiThread
  public AppPCVersionActivity_ViewBinding(final AppPCVersionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.cb_skip, "field 'cbSkip' and method 'onViewClicked'");
    target.cbSkip = Utils.castView(view, R.id.cb_skip, "field 'cbSkip'", CheckBox.class);
    viewCbSkip = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on scan starts only one
    // scanner.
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
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_skip, "method 'onViewClicked'");
    viewLlSkip = view;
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
    AppPCVersionActivity target = this.target;
    // A second call throws, so onDestroy must unbind exactly once for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's checkbox reference so it is not used after the screen is torn down.
    target.cbSkip = null;

    viewCbSkip.setOnClickListener(null);
    viewCbSkip = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewLlSkip.setOnClickListener(null);
    viewLlSkip = null;
  }
}
