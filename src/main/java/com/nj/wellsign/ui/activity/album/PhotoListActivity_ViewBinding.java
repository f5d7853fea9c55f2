/*
 * Binds PhotoListActivity's views by id and routes clicks on both bottom buttons to its
 * onViewClicked; unbind undoes all of it.
 */
package com.nj.wellsign.ui.activity.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

public class PhotoListActivity_ViewBinding implements Unbinder {
  private PhotoListActivity target;

  private View viewPreviewRectify;

  private View viewBuildPdf;

  @UiThread
  public PhotoListActivity_ViewBinding(final PhotoListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'rvPhotoList'", RecyclerView.class);
    // Each button view is kept in a field so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_preview_rectify, "field 'tvPreviewRectify' and method 'onViewClicked'");
    target.tvPreviewRectify = Utils.castView(view, R.id.tv_preview_rectify, "field 'tvPreviewRectify'", TextView.class);
    viewPreviewRectify = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_build_pdf, "field 'tvBuildPdf' and method 'onViewClicked'");
    target.tvBuildPdf = Utils.castView(view, R.id.tv_build_pdf, "field 'tvBuildPdf'", TextView.class);
    viewBuildPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListActivity target = this.target;
    // The target is cleared once, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvPhotoList = null;
    target.tvPreviewRectify = null;
    target.tvBuildPdf = null;
    target.rlBottom = null;

    // The listeners are removed so the views no longer reach the activity.
    viewPreviewRectify.setOnClickListener(null);
    viewPreviewRectify = null;
    viewBuildPdf.setOnClickListener(null);
    viewBuildPdf = null;
  }
}
