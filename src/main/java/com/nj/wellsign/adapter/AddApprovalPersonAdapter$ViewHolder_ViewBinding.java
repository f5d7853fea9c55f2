/*
 * Fills the person holder's avatar, delete button and name fields from the inflated row and clears
 * them on unbind. Each lookup fails at once if the id is missing or the view is of another type.
 * unbind may run once; any later call throws IllegalStateException.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;

public class AddApprovalPersonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddApprovalPersonAdapter.ViewHolder holder;

  @UiThread
  public AddApprovalPersonAdapter$ViewHolder_ViewBinding(AddApprovalPersonAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.headImg = Utils.findRequiredViewAsType(source, R.id.aiv_head_image, "field 'headImg'", AvatarImageView.class);
    holder.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddApprovalPersonAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first is what lets a second call fail at the null check.
    this.holder = null;

    holder.headImg = null;
    holder.ivDelete = null;
    holder.tvName = null;
  }
}
