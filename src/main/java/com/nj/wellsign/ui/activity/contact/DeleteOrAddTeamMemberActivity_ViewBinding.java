/*
 * Binds the activity's views by id into its fields and routes clicks on the confirm and back
 * buttons to onViewClicked through debouncing listeners. Utils.findRequiredView fails with an
 * exception when an id is absent from the layout, so every view listed here must exist. unbind
 * nulls each bound field and removes both listeners. It may run only once, since a second call
 * finds the target already cleared and throws IllegalStateException.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.othershe.groupindexlib.weiget.SideBar;

public class DeleteOrAddTeamMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as released.
   */
  private DeleteOrAddTeamMemberActivity target;

  /**
   * Kept so unbind can remove the confirm button's click listener.
   */
  private View deleteOrAddView;

  private View backView;

  @UiThread
  public DeleteOrAddTeamMemberActivity_ViewBinding(final DeleteOrAddTeamMemberActivity target,
                                                   View source) {
    this.target = target;

    target.chooseMemberRv = Utils.findRequiredViewAsType(source, R.id.chooseMemberRv, "field 'chooseMemberRv'", RecyclerView.class);
    target.headRv = Utils.findRequiredViewAsType(source, R.id.headRv, "field 'headRv'", RecyclerView.class);
    View view;
    // The confirm button is both a bound field and a click source, so it is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.dialog_add_member_tv_ok, "field 'deleteOrAddTv' and method 'onViewClicked'");
    target.deleteOrAddTv = Utils.castView(view, R.id.dialog_add_member_tv_ok, "field 'deleteOrAddTv'", TextView.class);
    deleteOrAddView = view;
    // The debouncing listener drops extra clicks that arrive together, so one tap triggers a
    // single delete or add request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.dialog_add_member_et_search, "field 'searchEt'", EditText.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.activity_delete_or_add_team_side_bar, "field 'sideBar'", SideBar.class);
    target.cleanIv = Utils.findRequiredViewAsType(source, R.id.dialog_add_member_clean_iv, "field 'cleanIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_add_member_ib_back, "method 'onViewClicked'");
    backView = view;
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
    DeleteOrAddTeamMemberActivity target = this.target;
    // Guards against a second unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseMemberRv = null;
    target.headRv = null;
    target.deleteOrAddTv = null;
    target.searchEt = null;
    target.sideBar = null;
    target.cleanIv = null;
    target.title = null;

    // Removing the listeners stops further clicks from calling into the destroyed activity.
    deleteOrAddView.setOnClickListener(null);
    deleteOrAddView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
