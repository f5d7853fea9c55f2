/*
 * Wires the home screen's views into a HomeFragment. The constructor looks up each required view
 * in the inflated layout and stores it in the fragment's field. For the ad bar, its text, its
 * close icon and the pending-upload row, it also installs a debouncing click listener that
 * forwards to the fragment's onViewClicked. Those four clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners. After unbind the fragment's view
 * fields are null, and a second call throws.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null also marks the bindings as
   * already cleared.
   */
  private HomeFragment target;

  /**
   * Kept apart from the fragment's own field so unbind can still reach the view and remove its
   * listener after the fragment's reference is nulled.
   */
  private View rlAdbarView;

  private View tvAdContentView;

  private View ivAdbarCloseView;

  private View llMainNeedUploadView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.homeTlSubIndex = Utils.findRequiredViewAsType(source, R.id.home_tl_sub_index, "field 'homeTlSubIndex'", TabLayout.class);
    target.vpHomeContainer = Utils.findRequiredViewAsType(source, R.id.vp_home_container, "field 'vpHomeContainer'", NoScrollViewPager.class);
    target.llMainNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_main_no_network, "field 'llMainNoNetwork'", LinearLayout.class);
    // The view is fetched untyped once, then serves both the typed field and the listener; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_adbar, "field 'rlAdbar' and method 'onViewClicked'");
    target.rlAdbar = Utils.castView(view, R.id.rl_adbar, "field 'rlAdbar'", RelativeLayout.class);
    rlAdbarView = view;
    // All four listeners call the same onViewClicked, so the fragment must tell the views apart by
    // the id of the view passed in. DebouncingOnClickListener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_content, "field 'tvAdContent' and method 'onViewClicked'");
    target.tvAdContent = Utils.castView(view, R.id.tv_ad_content, "field 'tvAdContent'", TextView.class);
    tvAdContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adbar_close, "field 'ivAdbarClose' and method 'onViewClicked'");
    target.ivAdbarClose = Utils.castView(view, R.id.iv_adbar_close, "field 'ivAdbarClose'", ImageView.class);
    ivAdbarCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_need_upload, "field 'mLlMainNeedUpload' and method 'onViewClicked'");
    target.mLlMainNeedUpload = Utils.castView(view, R.id.ll_main_need_upload, "field 'mLlMainNeedUpload'", LinearLayout.class);
    llMainNeedUploadView = view;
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
    HomeFragment target = this.target;
    // Reading target into a local before clearing the field lets the rest of the method work on
    // it. A repeat call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.homeTlSubIndex = null;
    target.vpHomeContainer = null;
    target.llMainNoNetwork = null;
    target.rlAdbar = null;
    target.tvAdContent = null;
    target.ivAdbarClose = null;
    target.mLlMainNeedUpload = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer call into it.
    rlAdbarView.setOnClickListener(null);
    rlAdbarView = null;
    tvAdContentView.setOnClickListener(null);
    tvAdContentView = null;
    ivAdbarCloseView.setOnClickListener(null);
    ivAdbarCloseView = null;
    llMainNeedUploadView.setOnClickListener(null);
    llMainNeedUploadView = null;
  }
}
