/*
 * Binds ApprovalDetailActivity's layout: the constructor looks up each required view in source,
 * stores 18 of them in fields on the target, and routes clicks on seven views to
 * target.onViewClicked, while unbind undoes both steps. Lookups run in one pass, so the first
 * missing id or wrong widget type throws from the constructor and leaves the fields already
 * assigned in place. The seven clickable views are also kept in this binding's own fields, because
 * four of them have no target field and unbind still needs them to detach their listeners. unbind
 * may run only once.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;

public class ApprovalDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so null afterwards marks the binding as
   * spent.
   */
  private ApprovalDetailActivity target;

  private View rlFileView;

  private View llMaskView;

  private View tvUndoView;

  private View tvBackView;

  private View tvAgainSubmitView;

  private View tvAgreeView;

  private View tvRefuseView;

  @UiThread
  public ApprovalDetailActivity_ViewBinding(final ApprovalDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, if source lacks the id or the view is not a RecyclerView; target fields are
    // assigned directly, so they cannot be private.
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    // A view that is both a field and a click target is found once and then cast, so the same
    // instance goes into target.rlFile and into rlFileView.
    view = Utils.findRequiredView(source, R.id.rl_file, "field 'rlFile' and method 'onViewClicked'");
    target.rlFile = Utils.castView(view, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    rlFileView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once; the anonymous listener captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same method, so onViewClicked must branch on the view's
        // id, for example R.id.rl_file for this one.
        target.onViewClicked(v);
      }
    });
    target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RecyclerView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rlStarter = Utils.findRequiredViewAsType(source, R.id.rl_starter, "field 'rlStarter'", RelativeLayout.class);
    target.rlBubble = Utils.findRequiredViewAsType(source, R.id.rl_bubble, "field 'rlBubble'", RelativeLayout.class);
    target.tvBubble = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'tvBubble'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llEditText = Utils.findRequiredViewAsType(source, R.id.ll_edit_text, "field 'llEditText'", LinearLayout.class);
    target.etHidden = Utils.findRequiredViewAsType(source, R.id.et_hidden, "field 'etHidden'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_mask, "field 'llMask' and method 'onViewClicked'");
    target.llMask = Utils.castView(view, R.id.ll_mask, "field 'llMask'", LinearLayout.class);
    llMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llUnderButton = Utils.findRequiredViewAsType(source, R.id.ll_under_button, "field 'llUnderButton'", LinearLayout.class);
    target.rlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_undo, "field 'tvUndo' and method 'onViewClicked'");
    target.tvUndo = Utils.castView(view, R.id.tv_undo, "field 'tvUndo'", TextView.class);
    tvUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCancelApproval = Utils.findRequiredViewAsType(source, R.id.iv_cancel_approval, "field 'ivCancelApproval'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // iv_close2, tv_undo2, tv_submit and tv_save get a listener but no target field; their Views
    // live only in this binding, for example tvBackView for iv_close2.
    view = Utils.findRequiredView(source, R.id.iv_close2, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_undo2, "method 'onViewClicked'");
    tvAgainSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvRefuseView = view;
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
    ApprovalDetailActivity target = this.target;
    // A second unbind call fails here, because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFile = null;
    target.rlFile = null;
    target.rvLevel = null;
    target.headImg = null;
    target.tvName = null;
    target.tvDate = null;
    target.rlStarter = null;
    target.rlBubble = null;
    target.tvBubble = null;
    target.tvTitle = null;
    target.llEditText = null;
    target.etHidden = null;
    target.llMask = null;
    target.llUnderButton = null;
    target.rlEnd = null;
    target.tvUndo = null;
    target.ivCancelApproval = null;
    target.tvHint = null;

    // Listeners are removed through this binding's own references, which still hold the views
    // after the target fields are nulled; each listener captured the activity, so detaching it
    // breaks that path from view back to activity.
    rlFileView.setOnClickListener(null);
    rlFileView = null;
    llMaskView.setOnClickListener(null);
    llMaskView = null;
    tvUndoView.setOnClickListener(null);
    tvUndoView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvAgainSubmitView.setOnClickListener(null);
    tvAgainSubmitView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvRefuseView.setOnClickListener(null);
    tvRefuseView = null;
  }
}
