/*
 * ButterKnife binder that fills LocalFileActivity's three bound fields by id from the source view,
 * where findRequiredViewAsType throws if a view is missing or of the wrong type. unbind nulls
 * those fields and can run once; a second call throws IllegalStateException.
 */
package com.nj.wellsign.ui.activity.LocalFile;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

public class LocalFileActivity_ViewBinding implements Unbinder {
  private LocalFileActivity target;

  @UiThread
  public LocalFileActivity_ViewBinding(LocalFileActivity target, View source) {
    this.target = target;

    target.tbLocalFile = Utils.findRequiredViewAsType(source, R.id.tb_local_file, "field 'tbLocalFile'", TitleBar.class);
    target.tlLocalFile = Utils.findRequiredViewAsType(source, R.id.tl_local_file, "field 'tlLocalFile'", TabLayout.class);
    target.vpLocalFile = Utils.findRequiredViewAsType(source, R.id.vp_local_file, "field 'vpLocalFile'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind throw.
    this.target = null;

    target.tbLocalFile = null;
    target.tlLocalFile = null;
    target.vpLocalFile = null;
  }
}
