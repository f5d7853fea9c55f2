/*
 * Connects AddExtraContactActivity's five views to its fields with ButterKnife and routes clicks
 * on the clear icon to onViewClicked. unbind() nulls those fields and removes the single listener,
 * and a second call throws because target is already null.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;
import com.othershe.groupindexlib.weiget.SideBar;

public class AddExtraContactActivity_ViewBinding implements Unbinder {
  private AddExtraContactActivity target;

  /**
   * Only the clear icon gets a click listener, so it is the only view this class keeps for
   * unbind().
   */
  private View ivAddContactActivityCleanView;

  @UiThread
  public AddExtraContactActivity_ViewBinding(final AddExtraContactActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the given description if the id is missing from the layout.
    target.tbAddContactActivity = Utils.findRequiredViewAsType(source, R.id.tb_add_contact_activity, "field 'tbAddContactActivity'", TitleBar.class);
    target.etAddContactActivitySearch = Utils.findRequiredViewAsType(source, R.id.et_add_contact_activity_search, "field 'etAddContactActivitySearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add_contact_activity_clean, "field 'ivAddContactActivityClean' and method 'onViewClicked'");
    target.ivAddContactActivityClean = Utils.castView(view, R.id.iv_add_contact_activity_clean, "field 'ivAddContactActivityClean'", ImageView.class);
    ivAddContactActivityCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvAddContactActivity = Utils.findRequiredViewAsType(source, R.id.rv_add_contact_activity, "field 'rvAddContactActivity'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExtraContactActivity target = this.target;
    // A second unbind() stops here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbAddContactActivity = null;
    target.etAddContactActivitySearch = null;
    target.ivAddContactActivityClean = null;
    target.rvAddContactActivity = null;
    target.sideBar = null;

    // The listener is removed through the view held here, not through the activity field just
    // nulled.
    ivAddContactActivityCleanView.setOnClickListener(null);
    ivAddContactActivityCleanView = null;
  }
}
