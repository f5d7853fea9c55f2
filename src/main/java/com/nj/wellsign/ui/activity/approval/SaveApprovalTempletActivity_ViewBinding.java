/*
 * Binds SaveApprovalTempletActivity's layout. The constructor looks up twelve views by id and
 * casts them onto the activity's fields. It then connects tv_save and tv_cancel to onViewClicked
 * through debouncing click listeners. unbind may run only once; it nulls those fields and removes
 * both listeners.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.suke.widget.SwitchButton;

public class SaveApprovalTempletActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private SaveApprovalTempletActivity target;

  /**
   * Kept only so unbind can detach listeners; tv_cancel has no field on the activity, so
   * viewTvCancel is its only reference here.
   */
  private View viewTvSave;

  private View viewTvCancel;

  @UiThread
  public SaveApprovalTempletActivity_ViewBinding(final SaveApprovalTempletActivity target,
      View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.swShare = Utils.findRequiredViewAsType(source, R.id.sw_share, "field 'swShare'", SwitchButton.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AvatarImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_approval_title, "field 'tvTitle'", TextView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
    // border is stored as a plain View, so the untyped lookup is used and no cast is needed.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    // tv_save is both a field and a click target, so it is found once, cast for the field, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlEnterTitle = Utils.findRequiredViewAsType(source, R.id.rl_enter_title, "field 'rlEnterTitle'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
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
    SaveApprovalTempletActivity target = this.target;
    // Rejects a repeat unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.swShare = null;
    target.tvHint = null;
    target.rlIcon = null;
    target.headImg = null;
    target.tvTitle = null;
    target.rvColor = null;
    target.rvIcon = null;
    target.border = null;
    target.tv_save = null;
    target.rlEnterTitle = null;
    target.rlShare = null;

    // Detaching the listeners stops the views from keeping the anonymous classes, which capture
    // the activity.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
