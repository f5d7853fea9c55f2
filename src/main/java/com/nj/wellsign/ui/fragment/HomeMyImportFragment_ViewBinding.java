/*
 * Binds the import list screen's views to a HomeMyImportFragment. The recycler view and the
 * back-to-folder row are only stored in the fragment. The back arrow, the back text and the
 * create-folder icon are stored and also get debouncing click listeners that all call the
 * fragment's onViewClicked. Those three clickable views are remembered here so unbind can detach
 * their listeners after clearing the fragment's fields. unbind works once and throws on a second
 * call.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class HomeMyImportFragment_ViewBinding implements Unbinder {
  private HomeMyImportFragment target;

  private View imBackFolderView;

  private View tvBackFolderView;

  private View imCreateFolderView;

  @UiThread
  public HomeMyImportFragment_ViewBinding(final HomeMyImportFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RecyclerView, naming the field in
    // the message.
    target.rvHomeImport = Utils.findRequiredViewAsType(source, R.id.rv_home_import, "field 'rvHomeImport'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_folder, "field 'imBackFolder' and method 'onViewClicked'");
    target.imBackFolder = Utils.castView(view, R.id.iv_back_folder, "field 'imBackFolder'", ImageView.class);
    imBackFolderView = view;
    // All three listeners call one handler, which has to switch on the view id to know which
    // control was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_folder, "field 'tvBackFolder' and method 'onViewClicked'");
    target.tvBackFolder = Utils.castView(view, R.id.tv_back_folder, "field 'tvBackFolder'", TextView.class);
    tvBackFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_folder, "field 'imCreateFolder' and method 'onViewClicked'");
    target.imCreateFolder = Utils.castView(view, R.id.iv_create_folder, "field 'imCreateFolder'", ImageView.class);
    imCreateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field called tvBackToFolder is bound to the ll_back_folder view as a LinearLayout. It
    // gets no listener here.
    target.tvBackToFolder = Utils.findRequiredViewAsType(source, R.id.ll_back_folder, "field 'tvBackToFolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMyImportFragment target = this.target;
    // target is nulled just below, so a repeat unbind lands here and throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeImport = null;
    target.imBackFolder = null;
    target.tvBackFolder = null;
    target.imCreateFolder = null;
    target.tvBackToFolder = null;

    // Only the three views that were given listeners need this step; the other bound views never
    // had one.
    imBackFolderView.setOnClickListener(null);
    imBackFolderView = null;
    tvBackFolderView.setOnClickListener(null);
    tvBackFolderView = null;
    imCreateFolderView.setOnClickListener(null);
    imCreateFolderView = null;
  }
}
