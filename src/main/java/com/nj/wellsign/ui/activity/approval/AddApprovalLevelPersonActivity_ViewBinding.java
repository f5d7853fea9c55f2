/*
 * Binds an AddApprovalLevelPersonActivity to its layout with ButterKnife. The constructor looks up
 * fifteen views into the activity's fields and gives four views a debounced click listener, each
 * calling onViewClicked with the clicked view. unbind, allowed only once, nulls those fields and
 * removes the four listeners through the views kept in private fields.
 */
package com.nj.wellsign.ui.activity.approval;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class AddApprovalLevelPersonActivity_ViewBinding implements Unbinder {
  private AddApprovalLevelPersonActivity target;

  private View viewFinish;

  private View viewClean;

  private View viewAddContact;

  private View viewBack;

  /**
   * Must run on the main thread. A missing id, or a view found with a different class, raises
   * IllegalStateException at that line and leaves the earlier assignments in place.
   */
  @UiThread
  public AddApprovalLevelPersonActivity_ViewBinding(final AddApprovalLevelPersonActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person, "field 'rvPerson'", RecyclerView.class);
    target.rvHead = Utils.findRequiredViewAsType(source, R.id.rv_head, "field 'rvHead'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.suspensionBar = Utils.findRequiredViewAsType(source, R.id.suspension_bar, "field 'suspensionBar'", RelativeLayout.class);
    // tv_finish is both stored as a TextView and made clickable, so its untyped View is also kept
    // in viewFinish for unbind.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so one onViewClicked can tell tv_finish, clean_iv, bt_add_contact
        // and iv_back apart.
        target.onViewClicked(v);
      }
    });
    target.tvTeamTitle = Utils.findRequiredViewAsType(source, R.id.tv_team_title, "field 'tvTeamTitle'", TextView.class);
    target.tvContactTitle = Utils.findRequiredViewAsType(source, R.id.tv_contact_title, "field 'tvContactTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clean_iv, "field 'cleanIv' and method 'onViewClicked'");
    target.cleanIv = Utils.castView(view, R.id.clean_iv, "field 'cleanIv'", ImageView.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_contact, "field 'btAddContact' and method 'onViewClicked'");
    target.btAddContact = Utils.castView(view, R.id.bt_add_contact, "field 'btAddContact'", Button.class);
    viewAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    // lineView receives the untyped View with no cast, so only the lookup can fail here.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.flContactPerson = Utils.findRequiredViewAsType(source, R.id.fl_contact_person, "field 'flContactPerson'", FrameLayout.class);
    target.rlNoPerson = Utils.findRequiredViewAsType(source, R.id.rl_no_person, "field 'rlNoPerson'", RelativeLayout.class);
    // iv_back is only a click target: no activity field receives it, so unbind clears just
    // viewBack and its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    AddApprovalLevelPersonActivity target = this.target;
    // A second unbind call stops here, because the first call cleared target before it removed any
    // listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPerson = null;
    target.rvHead = null;
    target.etSearch = null;
    target.suspensionBar = null;
    target.tvFinish = null;
    target.tvTeamTitle = null;
    target.tvContactTitle = null;
    target.cleanIv = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.btAddContact = null;
    target.llSelect = null;
    target.lineView = null;
    target.flContactPerson = null;
    target.rlNoPerson = null;

    // Removing each listener drops the anonymous class that holds target, so these four views stop
    // keeping the activity reachable.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewAddContact.setOnClickListener(null);
    viewAddContact = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
