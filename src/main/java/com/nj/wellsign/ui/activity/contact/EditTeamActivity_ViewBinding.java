/*
 * Connects an EditTeamActivity to the views of its inflated layout, and later lets go of them. The
 * constructor looks up each required view in the source hierarchy and stores it in the activity's
 * fields. It also gives six views debounced click listeners, and all six call the activity's
 * single onViewClicked handler. Those six views are also kept in this object's own fields. unbind
 * may run once, after the activity is done with its views: it clears the activity's view fields
 * and removes every listener set here.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class EditTeamActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected and rejected.
   */
  private EditTeamActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can remove the listeners. ivBack,
   * rlApprove and rlCert have no matching field on the activity, so these references are the only
   * way back to them.
   */
  private View viewTeamIdLayout;

  private View viewInviteLinkLayout;

  private View viewDismissTv;

  private View viewIvBack;

  private View viewRlApprove;

  private View viewRlCert;

  /**
   * Call on the main thread with the activity's content root as source. If the layout lacks any of
   * these ids, the lookup fails here instead of leaving a null field behind.
   */
  @UiThread
  public EditTeamActivity_ViewBinding(final EditTeamActivity target, View source) {
    this.target = target;

    View view;
    target.teamMemberRecycleView = Utils.findRequiredViewAsType(source, R.id.teamMemberRecycleView, "field 'teamMemberRecycleView'", RecyclerView.class);
    target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.teamNameTextView, "field 'teamNameTextView'", TextView.class);
    target.teamInfoTextView = Utils.findRequiredViewAsType(source, R.id.teamInfoTextView, "field 'teamInfoTextView'", TextView.class);
    target.serviceTextView = Utils.findRequiredViewAsType(source, R.id.serviceTextView, "field 'serviceTextView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The lookup text names both the field and the handler, so a missing inviteLinkLayout is
    // reported for both uses. The one view found is cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.inviteLinkLayout, "field 'inviteLinkLayout' and method 'onViewClicked'");
    target.inviteLinkLayout = Utils.castView(view, R.id.inviteLinkLayout, "field 'inviteLinkLayout'", RelativeLayout.class);
    viewInviteLinkLayout = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once. The handler gets the clicked view
    // and must tell the six sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.teamIdLayout, "field 'teamIdLayout' and method 'onViewClicked'");
    target.teamIdLayout = Utils.castView(view, R.id.teamIdLayout, "field 'teamIdLayout'", RelativeLayout.class);
    viewTeamIdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dismissTv, "field 'dismissTv' and method 'onViewClicked'");
    target.dismissTv = Utils.castView(view, R.id.dismissTv, "field 'dismissTv'", TextView.class);
    viewDismissTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.line1 = Utils.findRequiredView(source, R.id.view_1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.view_2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.view_3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line_4, "field 'line4'");
    target.tvUpgrade = Utils.findRequiredViewAsType(source, R.id.tvUpgrade, "field 'tvUpgrade'", TextView.class);
    // ivBack, rlApprove and rlCert are bound for clicks only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlApprove, "method 'onViewClicked'");
    viewRlApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCert, "method 'onViewClicked'");
    viewRlCert = view;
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
    EditTeamActivity target = this.target;
    // The field is copied to a local and then nulled, so a repeated unbind throws
    // IllegalStateException instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamMemberRecycleView = null;
    target.teamNameTextView = null;
    target.teamInfoTextView = null;
    target.serviceTextView = null;
    target.title = null;
    target.inviteLinkLayout = null;
    target.teamIdLayout = null;
    target.dismissTv = null;
    target.img1 = null;
    target.img4 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.tvUpgrade = null;

    // Each anonymous listener holds the activity it captured in the constructor, so removing the
    // listeners drops those references as well as the view fields.
    viewInviteLinkLayout.setOnClickListener(null);
    viewInviteLinkLayout = null;
    viewTeamIdLayout.setOnClickListener(null);
    viewTeamIdLayout = null;
    viewDismissTv.setOnClickListener(null);
    viewDismissTv = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlApprove.setOnClickListener(null);
    viewRlApprove = null;
    viewRlCert.setOnClickListener(null);
    viewRlCert = null;
  }
}
