/*
 * Binds an AddNewApprovalActivity to its layout with ButterKnife, storing twelve views in the
 * activity's fields. Eight of them get a debounced click listener that calls onViewClicked with
 * the clicked view. Each clickable view is also kept in a private field, so unbind can null the
 * activity fields and then detach the listeners. The activity fields ll_import, ll_album and
 * ll_camera keep their underscore names here.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class AddNewApprovalActivity_ViewBinding implements Unbinder {
  private AddNewApprovalActivity target;

  private View viewImport;

  private View viewAlbum;

  private View viewCamera;

  private View viewBack;

  private View viewSave;

  private View viewSubmit;

  private View viewAddPerson;

  private View viewDelete;

  /**
   * Must run on the main thread; each lookup throws IllegalStateException if its id is not under
   * source or the view has another class, and earlier fields and listeners stay set.
   */
  @UiThread
  public AddNewApprovalActivity_ViewBinding(final AddNewApprovalActivity target, View source) {
    this.target = target;

    View view;
    // The description string covers both the field and the click method, and it appears only in
    // the error raised when ll_import is missing.
    view = Utils.findRequiredView(source, R.id.ll_import, "field 'll_import' and method 'onViewClicked'");
    target.ll_import = Utils.castView(view, R.id.ll_import, "field 'll_import'", LinearLayout.class);
    viewImport = view;
    // A second tap on any debounced view is ignored if it arrives before the main thread runs the
    // re-enable that the first tap posted, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter held by this listener, so the activity stays
        // reachable from the view until unbind clears the listener.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_album, "field 'll_album' and method 'onViewClicked'");
    target.ll_album = Utils.castView(view, R.id.ll_album, "field 'll_album'", LinearLayout.class);
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera, "field 'll_camera' and method 'onViewClicked'");
    target.ll_camera = Utils.castView(view, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are only stored, not made clickable, so unbind nulls them on the activity
    // and nothing more.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.rvAddFile = Utils.findRequiredViewAsType(source, R.id.rv_addFile, "field 'rvAddFile'", RecyclerView.class);
    target.rvAddPerson = Utils.findRequiredViewAsType(source, R.id.rv_addPerson, "field 'rvAddPerson'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_person, "field 'llAddPerson' and method 'onViewClicked'");
    target.llAddPerson = Utils.castView(view, R.id.ll_add_person, "field 'llAddPerson'", LinearLayout.class);
    viewAddPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_delete is the eighth clickable view; its kept View viewDelete is the last listener
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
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
    AddNewApprovalActivity target = this.target;
    // Because target is cleared on the first call, a repeated call throws here and never reaches
    // the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the activity; the activity must not use them after
    // this.
    target.ll_import = null;
    target.ll_album = null;
    target.ll_camera = null;
    target.tvBack = null;
    target.etTitle = null;
    target.etComment = null;
    target.rvAddFile = null;
    target.rvAddPerson = null;
    target.tvSave = null;
    target.tvSubmit = null;
    target.llAddPerson = null;
    target.tvDelete = null;

    // Each listener is cleared before its field is nulled, since the field is the only reference
    // this object has to that view.
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAddPerson.setOnClickListener(null);
    viewAddPerson = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
