/*
 * Connects an AddContactMemberActivity to views in its inflated layout, using ButterKnife. The
 * constructor finds each view by id. It casts the five that back activity fields and stores them
 * there, then gives six views a debouncing click listener that forwards to the activity's
 * onViewClicked. Each clickable view is also kept in a field of this class, so unbind() can remove
 * its listener later. unbind() may run only once, because it nulls target and a second call then
 * throws.
 */
package com.nj.wellsign.ui.activity.contact;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class AddContactMemberActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as the sign that bindings were
   * already cleared.
   */
  private AddContactMemberActivity target;

  /**
   * Clickable views are kept here apart from the activity's fields, so unbind() can still remove
   * their listeners after it has nulled those fields.
   */
  private View rlPersonIdView;

  private View rlPhoneAddressView;

  private View rlEnterPhoneView;

  private View rlScanView;

  private View ivCancelView;

  private View btnConfirmView;

  @UiThread
  public AddContactMemberActivity_ViewBinding(final AddContactMemberActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source, findRequiredView throws, and this description names the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.rl_person_id, "field 'rlPersonId' and method 'onViewClicked'");
    target.rlPersonId = Utils.castView(view, R.id.rl_person_id, "field 'rlPersonId'", LinearLayout.class);
    rlPersonIdView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views share this handler, and the view passed in is what lets the
        // activity tell them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone_address, "field 'rlPhoneAddress' and method 'onViewClicked'");
    target.rlPhoneAddress = Utils.castView(view, R.id.rl_phone_address, "field 'rlPhoneAddress'", RelativeLayout.class);
    rlPhoneAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enter_phone, "field 'rlEnterPhone' and method 'onViewClicked'");
    target.rlEnterPhone = Utils.castView(view, R.id.rl_enter_phone, "field 'rlEnterPhone'", RelativeLayout.class);
    rlEnterPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onViewClicked'");
    target.rlScan = Utils.castView(view, R.id.rl_scan, "field 'rlScan'", RelativeLayout.class);
    rlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound with no listener, so this class keeps no View for it and unbind() only nulls the
    // field.
    target.tvPersonId = Utils.findRequiredViewAsType(source, R.id.tv_person_id, "field 'tvPersonId'", TextView.class);
    // iv_back and Iv_Member_addContacts are bound for clicks only. The activity has no field for them, so
    // unbind() only clears their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Iv_Member_addContacts, "method 'onViewClicked'");
    btnConfirmView = view;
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
    // this.target is copied to a local and then nulled before anything else, so a repeated
    // unbind() fails at the check instead of touching views again.
    AddContactMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPersonId = null;
    target.rlPhoneAddress = null;
    target.rlEnterPhone = null;
    target.rlScan = null;
    target.tvPersonId = null;

    // Listeners are removed through the views held here, which are unaffected by the field
    // clearing above.
    rlPersonIdView.setOnClickListener(null);
    rlPersonIdView = null;
    rlPhoneAddressView.setOnClickListener(null);
    rlPhoneAddressView = null;
    rlEnterPhoneView.setOnClickListener(null);
    rlEnterPhoneView = null;
    rlScanView.setOnClickListener(null);
    rlScanView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
