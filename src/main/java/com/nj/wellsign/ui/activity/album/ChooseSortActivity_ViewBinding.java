/*
 * Connects ChooseSortActivity's annotated fields and click method to its layout. The constructor
 * finds the title, the grid and both buttons, assigns them, and routes each button's clicks to
 * onViewClicked. unbind undoes this: it clears the fields and listeners and allows only one call.
 */
package com.nj.wellsign.ui.activity.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.R;

public class ChooseSortActivity_ViewBinding implements Unbinder {
  private ChooseSortActivity target;

  /**
   * Kept so unbind can remove the listener.
   */
  private View previewRectifyView;

  private View buildPdfView;

  @UiThread
  public ChooseSortActivity_ViewBinding(final ChooseSortActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'rvPhotoList'", RecyclerView.class);
    // findRequiredView throws if the id is absent; the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_preview_rectify, "field 'tvPreviewRectify' and method 'onViewClicked'");
    target.tvPreviewRectify = Utils.castView(view, R.id.tv_preview_rectify, "field 'tvPreviewRectify'", TextView.class);
    previewRectifyView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_build_pdf, "field 'tvBuildPdf' and method 'onViewClicked'");
    target.tvBuildPdf = Utils.castView(view, R.id.tv_build_pdf, "field 'tvBuildPdf'", TextView.class);
    buildPdfView = view;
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
    ChooseSortActivity target = this.target;
    // A second call throws. target is cleared first, so the binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvPhotoList = null;
    target.tvPreviewRectify = null;
    target.tvBuildPdf = null;

    previewRectifyView.setOnClickListener(null);
    previewRectifyView = null;
    buildPdfView.setOnClickListener(null);
    buildPdfView = null;
  }
}
