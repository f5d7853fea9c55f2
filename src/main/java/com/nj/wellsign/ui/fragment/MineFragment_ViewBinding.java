/*
 * Connects a MineFragment's layout to the fragment: it stores found views in the fragment's fields
 * and sends clicks from twelve views to the fragment's single onViewClicked method. The
 * constructor looks up each view by resource id inside the given source view and casts it where
 * the field has a specific widget type. It also keeps every clickable view in a private field
 * here, so that unbind can detach its listener later. The constructor runs first and unbind runs
 * after it, and only once: clearing target is how a repeated unbind is detected, and that second
 * call throws.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.ui.view.TitleBar;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, which sets it to null
   * and then rejects any later call.
   */
  private MineFragment target;

  /**
   * Holds the same view as the fragment's rlMineBindWechat. unbind nulls that fragment field
   * before it detaches listeners, so this private copy is still needed to reach the view.
   */
  private View viewBindWechat;

  private View viewBindMail;

  private View viewBindPhone;

  private View viewContacts;

  private View viewRecycle;

  private View viewPay;

  private View viewHelp;

  private View viewShare;

  private View viewServiceTime;

  private View viewUserInfo;

  private View viewRight;

  private View viewQr;

  /**
   * Must be called on the UI thread. Each findRequiredView call throws if the id is missing from
   * source, and its string argument only names the member for that error message. Binding stops at
   * the first missing view, so fields after it stay unset.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for every clickable view. Each click view is moved into its own private field right
    // after lookup, so overwriting this variable is harmless.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. The resource id name is
    // used exactly as declared in R.
    target.llMainNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_mian_no_network, "field 'llMainNoNetwork'", LinearLayout.class);
    // The description names both the field and onViewClicked, because this view feeds both. A
    // missing view is then reported against both members.
    view = Utils.findRequiredView(source, R.id.rl_mine_bind_wechat, "field 'rlMineBindWechat' and method 'onViewClicked'");
    target.rlMineBindWechat = Utils.castView(view, R.id.rl_mine_bind_wechat, "field 'rlMineBindWechat'", RelativeLayout.class);
    viewBindWechat = view;
    // A DebouncingOnClickListener ignores a click that follows too closely on an earlier one. The
    // clicked view is passed along so the fragment can tell which of the twelve views fired by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Kept as a plain View with no cast, so any widget type in the layout is accepted here.
    target.bindWeChatLineBelow = Utils.findRequiredView(source, R.id.line_below_wechatbind, "field 'bindWeChatLineBelow'");
    view = Utils.findRequiredView(source, R.id.rl_mine_bind_mail, "field 'rlMineBindMail' and method 'onViewClicked'");
    target.rlMineBindMail = Utils.castView(view, R.id.rl_mine_bind_mail, "field 'rlMineBindMail'", RelativeLayout.class);
    viewBindMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.bindMailLineBelow = Utils.findRequiredView(source, R.id.line_below_mailbind, "field 'bindMailLineBelow'");
    view = Utils.findRequiredView(source, R.id.rl_mine_bind_phone, "field 'rlMineBindPhone' and method 'onViewClicked'");
    target.rlMineBindPhone = Utils.castView(view, R.id.rl_mine_bind_phone, "field 'rlMineBindPhone'", RelativeLayout.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Unlike the lines below the mail and WeChat rows, this one is cast to LinearLayout. The
    // layout must declare it as one, or the cast fails.
    target.bindPhoneViewBelow = Utils.findRequiredViewAsType(source, R.id.ll_minne_phonebind_below, "field 'bindPhoneViewBelow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_mine_contacts, "field 'rlMineContacts' and method 'onViewClicked'");
    target.rlMineContacts = Utils.castView(view, R.id.rl_mine_contacts, "field 'rlMineContacts'", RelativeLayout.class);
    viewContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_recycle, "field 'rlMineRecycle' and method 'onViewClicked'");
    target.rlMineRecycle = Utils.castView(view, R.id.rl_mine_recycle, "field 'rlMineRecycle'", RelativeLayout.class);
    viewRecycle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_pay, "field 'rlMinePay' and method 'onViewClicked'");
    target.rlMinePay = Utils.castView(view, R.id.rl_mine_pay, "field 'rlMinePay'", RelativeLayout.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_help, "field 'rlMineHelp' and method 'onViewClicked'");
    target.rlMineHelp = Utils.castView(view, R.id.rl_mine_help, "field 'rlMineHelp'", RelativeLayout.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_share, "field 'rlMineShare' and method 'onViewClicked'");
    target.rlMineShare = Utils.castView(view, R.id.rl_mine_share, "field 'rlMineShare'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The views from here through tvUserName are display-only and get no click listener.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_fragment_bottom_home_user_name, "field 'tvUserName'", TextView.class);
    // A TextView, not a row container, yet it is wired to the same click handler as the rows.
    view = Utils.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime' and method 'onViewClicked'");
    target.tvServiceTime = Utils.castView(view, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    viewServiceTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llCapacity = Utils.findRequiredViewAsType(source, R.id.ll_fragment_bottom_home_capacity, "field 'llCapacity'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_recycle_view_item, "field 'progressBar'", ProgressBar.class);
    target.tvCapacityUsed = Utils.findRequiredViewAsType(source, R.id.tv_file_capacity_used, "field 'tvCapacityUsed'", TextView.class);
    target.tvCapacityAllow = Utils.findRequiredViewAsType(source, R.id.tv_file_capacity_allow, "field 'tvCapacityAllow'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.fragment_bottom_home_user_head, "field 'imgHead'", AvatarImageView.class);
    // Both of these views are looked up as TextView, so the layout entries must be TextViews
    // whatever the field names suggest.
    target.imgPay = Utils.findRequiredViewAsType(source, R.id.fragment_bottom_home_user_state_pay, "field 'imgPay'", TextView.class);
    target.imgUnpay = Utils.findRequiredViewAsType(source, R.id.fragment_bottom_home_user_state_unpay, "field 'imgUnpay'", TextView.class);
    // The user info block is both stored on the fragment and made clickable, so it is tracked in
    // viewUserInfo as well.
    view = Utils.findRequiredView(source, R.id.ll_fragment_bottom_home_user_info, "field 'llUserInfo' and method 'onViewClicked'");
    target.llUserInfo = Utils.castView(view, R.id.ll_fragment_bottom_home_user_info, "field 'llUserInfo'", LinearLayout.class);
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.personIdTextView = Utils.findRequiredViewAsType(source, R.id.tv_contract_id, "field 'personIdTextView'", TextView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTextView'", TextView.class);
    target.freeTimesInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_free_times_info, "field 'freeTimesInfoTextView'", TextView.class);
    target.ivUpIcon = Utils.findRequiredViewAsType(source, R.id.iv_up_icon, "field 'ivUpIcon'", ImageView.class);
    // This view gets only a click listener and has no fragment field. viewRight is therefore the
    // only reference through which unbind can detach it.
    view = Utils.findRequiredView(source, R.id.rl_mine_right, "method 'onViewClicked'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound the same way as rl_mine_right, with a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.rl_mine_qr, "method 'onViewClicked'");
    viewQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Releases everything the constructor set up. Any subclass that overrides this method must call
   * it, because of CallSuper. For example, a first call clears target, and a second call finds
   * null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be nulled at once while the fragment's fields are
    // still reachable through the local.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the fragment holds no references to
    // views from a destroyed layout. rl_mine_right and rl_mine_qr have no fields here because none
    // were assigned.
    target.llMainNoNetwork = null;
    target.rlMineBindWechat = null;
    target.bindWeChatLineBelow = null;
    target.rlMineBindMail = null;
    target.bindMailLineBelow = null;
    target.rlMineBindPhone = null;
    target.bindPhoneViewBelow = null;
    target.rlMineContacts = null;
    target.rlMineRecycle = null;
    target.rlMinePay = null;
    target.rlMineHelp = null;
    target.rlMineShare = null;
    target.titleBar = null;
    target.tvUserName = null;
    target.tvServiceTime = null;
    target.llCapacity = null;
    target.progressBar = null;
    target.tvCapacityUsed = null;
    target.tvCapacityAllow = null;
    target.imgHead = null;
    target.imgPay = null;
    target.imgUnpay = null;
    target.llUserInfo = null;
    target.personIdTextView = null;
    target.versionTextView = null;
    target.freeTimesInfoTextView = null;
    target.ivUpIcon = null;

    // Each listener is an anonymous class that captures target. Removing it stops the views from
    // keeping the fragment reachable, and clearing the private field drops this object's own
    // reference.
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewBindMail.setOnClickListener(null);
    viewBindMail = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewContacts.setOnClickListener(null);
    viewContacts = null;
    viewRecycle.setOnClickListener(null);
    viewRecycle = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewServiceTime.setOnClickListener(null);
    viewServiceTime = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    // These two views are reachable only through these fields, so this step is the only place
    // their listeners are cleared.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewQr.setOnClickListener(null);
    viewQr = null;
  }
}
