/*
 * Binds the three views of a level row's holder from the inflated layout and clears them again.
 * The constructor looks up tv_level, rv_person and iv_add_person and fails at once if any is
 * missing or of another type. unbind nulls those fields and may run only once; a second call
 * throws IllegalStateException.
 */
package com.nj.wellsign.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class AddApprovalLevelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddApprovalLevelAdapter.ViewHolder holder;

  @UiThread
  public AddApprovalLevelAdapter$ViewHolder_ViewBinding(AddApprovalLevelAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    holder.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person, "field 'rvPerson'", RecyclerView.class);
    holder.ivAddPerson = Utils.findRequiredViewAsType(source, R.id.iv_add_person, "field 'ivAddPerson'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddApprovalLevelAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the holder reference before the fields is what lets a second unbind fail at the
    // null check above.
    this.holder = null;

    holder.tvLevel = null;
    holder.rvPerson = null;
    holder.ivAddPerson = null;
  }
}
