/*
 * Binds the views of EditApprovalTempletActivity's layout to its fields and sends clicks on six
 * views to its single onViewClicked handler, following ButterKnife's binding contract. The
 * constructor looks up each view by id in source and assigns the eight field views onto the
 * target. It also attaches a DebouncingOnClickListener to each clickable view and keeps a private
 * reference so the listener can be removed later. unbind may run at most once after construction;
 * it nulls the target's fields and detaches every listener.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.suke.widget.SwitchButton;

public class EditApprovalTempletActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private EditApprovalTempletActivity target;

  /**
   * Clickable views kept only so unbind can clear their listeners; tvRightText, ivBack and fabAdd
   * get no target field and are reachable only through these.
   */
  private View viewTvSave;

  private View viewTvUse;

  private View viewTvDelete;

  private View viewTvCancel;

  private View viewIvBack;

  private View viewIcHelp;

  @UiThread
  public EditApprovalTempletActivity_ViewBinding(final EditApprovalTempletActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: fetched once, cast into the target's field where there is
    // one, stored, then given a listener.
    View view;
    target.rvAddPerson = Utils.findRequiredViewAsType(source, R.id.rvAddPerson, "field 'rvAddPerson'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", AvatarImageView.class);
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout without tvSave cannot be bound.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    // All six listeners forward to the same onViewClicked, which must tell the views apart by id;
    // the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUse, "field 'tvUse' and method 'onViewClicked'");
    target.tvUse = Utils.castView(view, R.id.tvUse, "field 'tvUse'", TextView.class);
    viewTvUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swShare = Utils.findRequiredViewAsType(source, R.id.swShare, "field 'swShare'", SwitchButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // tvRightText, ivBack and fabAdd only need click handling, so they are found but neither cast
    // nor stored on the target.
    view = Utils.findRequiredView(source, R.id.tvRightText, "method 'onViewClicked'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAdd, "method 'onViewClicked'");
    viewIcHelp = view;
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
    EditApprovalTempletActivity target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddPerson = null;
    target.etTitle = null;
    target.headImg = null;
    target.tvSave = null;
    target.tvUse = null;
    target.tvDelete = null;
    target.swShare = null;
    target.tvTitle = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous classes that capture the activity.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvUse.setOnClickListener(null);
    viewTvUse = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIcHelp.setOnClickListener(null);
    viewIcHelp = null;
  }
}
