/*
 * Binds the level ViewHolder's eight view fields to the views of an inflated row by id, and clears
 * them again. The constructor resolves each id under source and stores the view in the target
 * holder. unbind releases the holder and nulls the same fields, so each is meant to be called
 * once, in that order.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class TobeSignedApprovalLevelApapter$ViewHolder_ViewBinding implements Unbinder {
  private TobeSignedApprovalLevelApapter.ViewHolder target;

  @UiThread
  public TobeSignedApprovalLevelApapter$ViewHolder_ViewBinding(TobeSignedApprovalLevelApapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or, for typed lookups, the view is of
    // another class; the quoted text names the field in that error.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RecyclerView.class);
    target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.rightLine = Utils.findRequiredView(source, R.id.right_line, "field 'rightLine'");
    target.redLine = Utils.findRequiredView(source, R.id.red_line, "field 'redLine'");
    target.maskLine = Utils.findRequiredView(source, R.id.mask_line, "field 'maskLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TobeSignedApprovalLevelApapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.rlRoot = null;
    target.rvLevel = null;
    target.leftLine = null;
    target.bottomLine = null;
    target.rightLine = null;
    target.redLine = null;
    target.maskLine = null;
  }
}
