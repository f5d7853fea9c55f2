/*
 * Butter Knife binding for the favorite-template view holder. The constructor finds the avatar and
 * name views in the item view and assigns them to the holder, and unbind clears them again. Each
 * lookup throws if its id is missing or its view has the wrong type.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.young.wellsignsdk.R;

public class ChooseFavoriteApprovalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseFavoriteApprovalAdapter.ViewHolder target;

  @UiThread
  public ChooseFavoriteApprovalAdapter$ViewHolder_ViewBinding(ChooseFavoriteApprovalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFavoriteApprovalAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFavorite = null;
    target.tvName = null;
  }
}
