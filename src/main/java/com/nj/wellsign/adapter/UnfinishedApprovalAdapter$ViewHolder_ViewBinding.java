/*
 * Binds the views of one unfinished-approval row to the fields of its view holder, and later
 * releases them. The constructor looks up nine views by id in the inflated row and stores each one
 * in the holder. It fails if any view is missing or has the wrong type. unbind clears the same
 * nine fields and may run only once.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class UnfinishedApprovalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnfinishedApprovalAdapter.ViewHolder target;

  @UiThread
  public UnfinishedApprovalAdapter$ViewHolder_ViewBinding(UnfinishedApprovalAdapter.ViewHolder target,
                                                          View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field name, when the id is absent from source or
    // the view is not of the given class, so the row layout must contain all nine ids.
    target.rlFavorite = Utils.findRequiredViewAsType(source, R.id.rl_favorite, "field 'rlFavorite'", RelativeLayout.class);
    target.tvApprovalTitle = Utils.findRequiredViewAsType(source, R.id.tv_approval_title, "field 'tvApprovalTitle'", TextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorite'", RecyclerView.class);
    target.rlUnfinished = Utils.findRequiredViewAsType(source, R.id.rl_unfinished, "field 'rlUnfinished'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person, "field 'rvPerson'", RecyclerView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnfinishedApprovalAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFavorite = null;
    target.tvApprovalTitle = null;
    target.ivChoose = null;
    target.rvFavorite = null;
    target.rlUnfinished = null;
    target.tvTitle = null;
    target.rvFile = null;
    target.rvPerson = null;
    target.rlAdd = null;
  }
}
