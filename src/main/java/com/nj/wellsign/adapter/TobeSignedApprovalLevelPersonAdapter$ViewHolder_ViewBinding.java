/*
 * Binds the person row's eight view fields, including the avatar view, to an inflated row by id,
 * and clears them on unbind. The constructor must run before the holder reads any field. After
 * unbind the fields are null, and a second unbind throws.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;

public class TobeSignedApprovalLevelPersonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TobeSignedApprovalLevelPersonAdapter.ViewHolder target;

  @UiThread
  public TobeSignedApprovalLevelPersonAdapter$ViewHolder_ViewBinding(
      TobeSignedApprovalLevelPersonAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup here is typed. A missing id, or a view of another class in the row layout,
    // fails while the holder is built, and the message names the field.
    target.rlPerson = Utils.findRequiredViewAsType(source, R.id.rl_person, "field 'rlPerson'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AvatarImageView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.rlBubble = Utils.findRequiredViewAsType(source, R.id.rl_bubble, "field 'rlBubble'", RelativeLayout.class);
    target.tvBubble = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'tvBubble'", TextView.class);
    target.tvSignState = Utils.findRequiredViewAsType(source, R.id.tv_signState, "field 'tvSignState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TobeSignedApprovalLevelPersonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the check above instead of
    // nulling a released holder again.
    this.target = null;

    target.rlPerson = null;
    target.tvName = null;
    target.tvDate = null;
    target.headImg = null;
    target.ivComment = null;
    target.rlBubble = null;
    target.tvBubble = null;
    target.tvSignState = null;
  }
}
