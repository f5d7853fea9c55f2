/*
 * Builds the user's profile tab. It shows an account card (avatar, membership badge, storage use,
 * person ID, app version, rows for binding WeChat, mail and phone), an ad banner and an optional
 * pop-up. onCreateView inflates and binds the layout. onActivityCreated builds the pop-up and the
 * email dialog, registers the connectivity receiver, wires the title bar, draws the card from
 * AppContext.userInfo and looks up the banner views. Each onResume fetches fresh user data with
 * the session id, or shows the guest card when nobody is signed in, and then reloads the banner.
 * Several click targets share one clickLocked flag that a Handler clears one second later, and
 * onDestroyView unbinds the views and unregisters the receiver.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.braodcast.NetworkChangeReceiver;
import com.nj.wellsign.callback.HomeStateListener;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.MarqueeAdvertisingInformationData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.model.network.UserData;
import com.nj.wellsign.ui.activity.login.LoginBindActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.AboutActivity;
import com.nj.wellsign.ui.activity.more.CompanyServiceActivity;
import com.nj.wellsign.ui.activity.more.HelpAndFeedbackActivity;
import com.nj.wellsign.ui.activity.more.MyInfoActivity;
import com.nj.wellsign.ui.activity.more.OrderManageActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.more.SettingActivity;
import com.nj.wellsign.ui.activity.more.ShareAppActivity;
import com.nj.wellsign.ui.activity.more.ShowWebPageActivity;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.EmailInputDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets network callbacks through HomeStateListener, which the NetworkChangeReceiver drives, and
 * banner taps through OnBannerListener, which the Banner calls with the tapped index.
 */
public class MineFragment extends BaseFragment implements HomeStateListener, OnBannerListener {
    /**
     * Created in registerNetworkReceiver and released in onDestroyView; it must be non-null by
     * then, which holds because onActivityCreated runs before the view can be destroyed.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Built once in initActivationDialog and reused by every tap on the mail binding row; that
     * row's click handler expects it to exist already.
     */
    private EmailInputDialog bindDialog;
    /**
     * One flag shared by every throttled click target: an accepted tap sets it and posts a reset
     * 1000 ms later. A tap on any other throttled target inside that second is dropped too.
     */
    private boolean clickLocked;
    /**
     * Parallel to imageUrlList and redirectUrlList: index i in each list describes the same
     * advertisement, and OnBannerClick reads this list's entry as the web page title.
     */
    private List<String> remarkList=new ArrayList<>();
    /**
     * Looked up with findViewById at the end of onActivityCreated rather than bound by
     * ButterKnife, so they are set before onResume first calls loadBannerData.
     */
    private Banner banner;
    private RelativeLayout bannerLayout;
    /**
     * Passed as a whole to banner.setImages; BannerImageLoader loads each entry.
     */
    private List<String>imageUrlList=new ArrayList<>();
    /**
     * Banner positions index into this list in OnBannerClick, which relies on it matching
     * imageUrlList entry for entry.
     */
    private List<String> redirectUrlList=new ArrayList<>();
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and stay valid until
     * unbinder.unbind in onDestroyView.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fragment_bottom_home_user_head)
    AvatarImageView imgHead;
    @BindView(R.id.rl_mine_recycle)
    RelativeLayout rlMineRecycle;
    @BindView(R.id.rl_mine_contacts)
    RelativeLayout rlMineContacts;
    /**
     * imgPay and imgUnpay are TextViews shown one at a time; updateUserTypeView sets imgPay's
     * label to the membership type.
     */
    @BindView(R.id.fragment_bottom_home_user_state_pay)
    TextView imgPay;
    @BindView(R.id.fragment_bottom_home_user_state_unpay)
    TextView imgUnpay;
    /**
     * Shown and hidden only by onNetworkDisconnected and onNetworkConnected.
     */
    @BindView(R.id.ll_mian_no_network)
    LinearLayout llMainNoNetwork;
    @BindView(R.id.tv_free_times_info)
    TextView freeTimesInfoTextView;
    /**
     * Shows used storage as a whole percentage of the allowed capacity, with its max set to 100.
     */
    @BindView(R.id.progress_bar_recycle_view_item)
    ProgressBar progressBar;

    @BindView(R.id.ll_fragment_bottom_home_capacity)
    LinearLayout llCapacity;
    @BindView(R.id.tv_file_capacity_used)
    TextView tvCapacityUsed;
    @BindView(R.id.tv_file_capacity_allow)
    TextView tvCapacityAllow;
    @BindView(R.id.ll_fragment_bottom_home_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_fragment_bottom_home_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_contract_id) TextView personIdTextView;

    @BindView(R.id.rl_mine_pay)
    RelativeLayout rlMinePay;

    @BindView(R.id.rl_mine_share)
    RelativeLayout rlMineShare;

    /**
     * Visible only for free users (type 0), next to the upgrade prompt.
     */
    @BindView(R.id.iv_up_icon)
    ImageView ivUpIcon;
    @BindView(R.id.tv_version)
    TextView versionTextView;

    /**
     * Each binding row is hidden once its account is bound, leaving only the rows the user can
     * still act on.
     */
    @BindView(R.id.rl_mine_bind_phone)
    RelativeLayout rlMineBindPhone;
    @BindView(R.id.rl_mine_bind_wechat)
    RelativeLayout rlMineBindWechat;
    @BindView(R.id.rl_mine_bind_mail)
    RelativeLayout rlMineBindMail;
    @BindView(R.id.rl_mine_help)
    RelativeLayout rlMineHelp;

    // 绑定底部的分割线
    @BindView(R.id.line_below_wechatbind)
    View bindWeChatLineBelow;
    /**
     * These separators, and the block below the phone row, are switched together at the end of
     * updateUserInfoView so that only the gaps between visible rows get a divider.
     */
    @BindView(R.id.line_below_mailbind)
    View bindMailLineBelow;
    @BindView(R.id.ll_minne_phonebind_below)
    LinearLayout bindPhoneViewBelow;

    /**
     * 未登录时显示的默认信息
     */
    private void showGuestView() {
        // Hides the expiry and storage rows, shows the default avatar and the unpaid badge;
        // binding rows, person ID and version keep whatever they last showed.
        tvUserName.setText(getResources().getString(R.string.atlas_title_login_text));
        tvServiceTime.setVisibility(View.GONE);
        llCapacity.setVisibility(View.GONE);
        imgHead.setImageResource(R.drawable.ic_mine_default_head);
        imgPay.setVisibility(View.GONE);
        imgUnpay.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the whole card from AppContext.userInfo and does nothing when it is null, so callers
     * show the guest card themselves. It runs from onActivityCreated and again from onResume's
     * success callback.
     */
    private void updateUserInfoView() {
        // 更新顶部的用户卡片
        UserInfo tempUserInfo = AppContext.userInfo;
        if (tempUserInfo != null) {
            tvServiceTime.setVisibility(View.VISIBLE);
            // loadHeadImage and updateUserTypeView both read AppContext.userInfo again themselves
            // instead of taking tempUserInfo.
            loadHeadImage();
            // 更新身份
            updateUserTypeView();
            // A blank nickname falls back to the uid so the name line is not empty.
            if (!StringUtils.isBlank(tempUserInfo.getNickname())) {
                tvUserName.setText(tempUserInfo.getNickname());
            } else {
                tvUserName.setText(tempUserInfo.getUid());
            }
            llCapacity.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            // Computed in float and truncated: 300 MB used of 1 GB gives 314572800 / 1073741824 =
            // 0.293, times 100 is 29.3, shown as 29.
            int p = (int) ((float) tempUserInfo.getCapacity() / (float) tempUserInfo.getCapacityAllow() * 100);
            progressBar.setProgress(p);
            long capacity = tempUserInfo.getCapacity();
            // Whole gigabytes by long division, so the GB branch needs at least 2 full GB: 1.5 GB
            // truncates to 1, fails g > 1 and is shown as 1536.0MB below.
            double g = (int) (capacity / 1024 / 1024 / 1024);
            if (g > 1) {
                // Recomputed in float so one decimal survives, e.g. 2.5 GB of bytes prints 2.5GB.
                g = (float) capacity / 1024 / 1024 / 1024;
                DecimalFormat df = new DecimalFormat("0.0");
                tvCapacityUsed.setText("容量已使用：" + df.format(g) + "GB");
                // Total capacity is shown in whole GB by long division, e.g. 5368709120 bytes
                // gives 5GB; each branch sets it the same way.
                tvCapacityAllow.setText("总容量：" + tempUserInfo.getCapacityAllow() / 1024 / 1024 / 1024 + "GB");
            } else {
                // v starts in KB; below 1 MB it is shown as is, e.g. 512000 bytes gives 500.0KB.
                float v = tempUserInfo.getCapacity() / 1024f;
                if (capacity < 1024 * 1024) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    tvCapacityUsed.setText("容量已使用：" + df.format(v) + "KB");
                    tvCapacityAllow.setText("总容量：" + tempUserInfo.getCapacityAllow() / 1024 / 1024 / 1024 + "GB");
                } else {
                    // At 1 MB or more, one more division by 1024 gives MB: 5242880 bytes is 5120
                    // KB, then 5.0MB.
                    v = v / 1024;
                    DecimalFormat df = new DecimalFormat("0.0");
                    tvCapacityUsed.setText("容量已使用：" + df.format(v) + "MB");
                    tvCapacityAllow.setText("总容量：" + tempUserInfo.getCapacityAllow() / 1024 / 1024 / 1024 + "GB");
                }
            }
            // 更新居中的信息
            // 更新契约ID
            String personId = tempUserInfo.getPersonId();
            // Set only when non-empty; an empty ID leaves the TextView with its previous text.
            if (!personId.isEmpty()) {//如果不是空字符串
                personIdTextView.setText(personId);
            }
            // 更新版本信息
            String versionName = AppUtils.getAppVersionName();
            if (!versionName.isEmpty()) {
              String showVersion="当前版本："+versionName;
              versionTextView.setText(showVersion);
            }
            // 绑定状态
            String bindState = AppContext.userInfo.getBindState();
            boolean bindWeChat = bindState.substring(0, 1).equals("1");
            boolean bindMail = bindState.substring(1, 2).equals("1");
            boolean bindPhone = bindState.substring(2, 3).equals("1");
            // 绑定微信
            if (bindWeChat) {
                rlMineBindWechat.setVisibility(View.GONE);
            } else {
                rlMineBindWechat.setVisibility(View.VISIBLE);
            }
            // 绑定邮箱
            if (bindMail) {
                rlMineBindMail.setVisibility(View.GONE);
            } else {
                rlMineBindMail.setVisibility(View.VISIBLE);
            }
            // 绑定手机
            if (bindPhone) {
                rlMineBindPhone.setVisibility(View.GONE);
            } else {
                rlMineBindPhone.setVisibility(View.VISIBLE);
            }
            // With phone bound, the mail separator is hidden. The block below the phone row shows
            // unless both WeChat and mail are bound, and the WeChat separator shows only when
            // neither is bound. Tracing "101": mail line gone, phone block visible, WeChat line
            // gone, leaving only the mail row.
            if (bindPhone) {// 绑定了手机号
                bindMailLineBelow.setVisibility(View.GONE);
                if (!(bindWeChat && bindMail)) {
                    bindPhoneViewBelow.setVisibility(View.VISIBLE);
                } else {
                    bindPhoneViewBelow.setVisibility(View.GONE);
                }
                if (bindMail || bindWeChat) {
                    bindWeChatLineBelow.setVisibility(View.GONE);
                } else {
                    bindWeChatLineBelow.setVisibility(View.VISIBLE);
                }
            } else {// 没有绑定手机号
                // With phone unbound, the block below it is shown and each separator follows its
                // own row: it is visible when that row is unbound.
                bindPhoneViewBelow.setVisibility(View.VISIBLE);
                if (bindWeChat) {
                    bindWeChatLineBelow.setVisibility(View.GONE);
                } else {
                    bindWeChatLineBelow.setVisibility(View.VISIBLE);
                }
                if (bindMail) {
                    bindMailLineBelow.setVisibility(View.GONE);
                } else {
                    bindMailLineBelow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The OK handler acts only when isInputValid passes, so invalid input leaves the dialog open.
     * Valid input dismisses it first and then sends the trimmed address.
     */
    private void initActivationDialog() {
        bindDialog = new EmailInputDialog(activity, 0);
        bindDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindDialog.isInputValid()) {
                    bindDialog.dismiss();
                    ApprovalApi.sendActivationEmail(bindDialog.emailInput.getText().toString().trim(), new Callback<TokenData>() {
                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        }

                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData body = response.body();
                            // Retrofit gives a null body for non-2xx responses, and this case gets
                            // the same message as a transport failure.
                            if (body == null) {
                                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                return;
                            }
                            // 查询到结果
                            if (body.succeed == 1) {
                                ToastUtils.showSuccess("已发送激活邮件，请到邮箱激活。");
                            } else {
                                ToastUtils.showError(body.msg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Registers on the host activity, and onDestroyView unregisters through getActivity(), so both
     * calls must reach the same activity. Each onActivityCreated adds one registration and each
     * onDestroyView removes one.
     */
    private void registerNetworkReceiver() {
        // 注册网络变化的广播接收器
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter networkChangeFilter = new IntentFilter();
        // This literal is the platform's connectivity broadcast action, the same value as
        // ConnectivityManager.CONNECTIVITY_ACTION.
        networkChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkChangeReceiver, networkChangeFilter);
        // 设置网络状态的回调
        networkChangeReceiver.setListener(this);
    }

    /**
     * 加载保存在本地的头像或者就是默认头像
     */
    private void loadHeadImage() {
        // Tries three sources in order: the bitmap cached by HeadImageUtils, then the default
        // image when the user has no avatar path, then a Glide download.
        UserInfo userInfo = AppContext.userInfo;
        if (userInfo != null) {
            Bitmap headBitmap = HeadImageUtils.getCachedHeadBitmap();
            if (headBitmap != null) { // 已经下载过头像
                imgHead.setImageBitmap(headBitmap);
            } else { // 尚未下载头像
                String headImgOSSPath = userInfo.getHeadImgOSSPath();
                if (StringUtils.isBlank(headImgOSSPath)) {
                    imgHead.setImageResource(R.drawable.ic_mine_default_head);
                } else {
                    // Glide's memory and disk caches are both turned off, so HeadImageUtils holds
                    // the only cached copy; the default image covers both the loading and the
                    // error state.
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.ic_mine_default_head)
                            .placeholder(R.drawable.ic_mine_default_head)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(activity).load(headImgOSSPath)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    // Returning false lets Glide go on and show the error
                                    // drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    // A ready drawable is cached through HeadImageUtils, so the
                                    // next call takes the bitmap branch. Returning false lets
                                    // Glide put it into imgHead itself.
                                    if (drawable != null) {
                                        HeadImageUtils.cacheHeadImage(drawable);
                                    } else { // 加载失败
                                        imgHead.setImageResource(R.drawable.ic_mine_default_head);
                                    }
                                    return false;
                                }
                            })
                            .into(imgHead);
                }
            }
        }
    }

    /**
     * Type 0 counts as free and every other value as paid for the badge and icon visibility. The
     * switch then sets the labels: type 0 gets the upgrade prompt, types 1 to 4 get their badge
     * name and expiry.
     */
    private void updateUserTypeView() {
        UserInfo userInfo = AppContext.userInfo;
        if (userInfo != null) {
            if (userInfo.getUserType() == 0) {//如果是免费用户
                imgPay.setVisibility(View.GONE);
                imgUnpay.setVisibility(View.VISIBLE);
                freeTimesInfoTextView.setVisibility(View.VISIBLE);
                ivUpIcon.setVisibility(View.VISIBLE);
            } else {// 付费用户
                imgPay.setVisibility(View.VISIBLE);
                imgUnpay.setVisibility(View.GONE);
                freeTimesInfoTextView.setVisibility(View.GONE);
                ivUpIcon.setVisibility(View.GONE);
            }
            // 获取用户类型
            int userType = userInfo.getUserType();
            switch (userType) {
                case 0:// 未付费
                    tvServiceTime.setText("升级会员");
                    tvServiceTime.setTextColor(Color.parseColor("#ffdf4257"));
                    // The format argument is the user's remaining imports for the month, filled
                    // into R.string.free_times_info.
                    String tips = getString(R.string.free_times_info, AppContext.userInfo.getFileImportMonthRemainTimes());
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tips);
                    ForegroundColorSpan ceil = new ForegroundColorSpan(Color.parseColor("#ffdf4257"));
                    // Colors characters 7 to 8 (end index 9 exclusive), a fixed offset into the
                    // formatted tips text. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the
                    // span's end take the color too.
                    stringBuilder.setSpan(ceil, 7, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    freeTimesInfoTextView.setText(stringBuilder);
                    break;
                case 1:// 个人
                    imgPay.setText("个人会员");
                    tvServiceTime.setText(userInfo.getExpireTime());
                    tvServiceTime.setTextColor(Color.parseColor("#212121"));
                    break;
                case 2:// 团队
                // Types 2 and 3 share the team label through the fall-through from case 2.
                case 3:
                    imgPay.setText("团队会员");
                    tvServiceTime.setText(userInfo.getExpireTime());
                    tvServiceTime.setTextColor(Color.parseColor("#212121"));
                    break;
                case 4:// 试用
                    imgPay.setText("试用会员");
                    tvServiceTime.setText(userInfo.getExpireTime());
                    tvServiceTime.setTextColor(Color.parseColor("#212121"));
                    break;
            }
        }
    }
    public void loadBannerData(){
        // The three lists are parallel by index and are cleared only when a response succeeds,
        // right before they are refilled. This stops repeated onResume calls from piling up
        // duplicate entries.
        ApprovalApi.getBannerList(new Callback<MarqueeAdvertisingInformationData>() {
            @Override
            public void onFailure(Call<MarqueeAdvertisingInformationData> call, Throwable t) {
                // Failures use a plain Toast on the activity rather than ToastUtils.
                Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<MarqueeAdvertisingInformationData> call, Response<MarqueeAdvertisingInformationData> response) {
                MarqueeAdvertisingInformationData body = response.body();
                if (body==null){
                    Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                //成功获取到数据
                if(body.succeed==1){
                    redirectUrlList.clear();
                    imageUrlList.clear();
                    remarkList.clear();
                    // Each advertisement appends to all three lists in the same pass, which keeps
                    // their indexes aligned for OnBannerClick.
                    List<MarqueeAdvertisingInformationData.Info.Advertisement> data = body.data.adList;
                    for (MarqueeAdvertisingInformationData.Info.Advertisement message:data
                         ) {
                        imageUrlList.add(message.imageUrl);
                        redirectUrlList.add(message.redirectUrl);
                        remarkList.add(message.remark);
                        Log.e("MineFragment", "onResponse: 添加数据" );
                    }
                    // An empty ad list hides the whole banner container, though the banner is
                    // still configured and started below.
                    if (imageUrlList.size()>0){
                        bannerLayout.setVisibility(View.VISIBLE);
                    }else{
                        bannerLayout.setVisibility(View.GONE);
                    }
                    // Each successful load reconfigures the banner completely; start() then runs
                    // the new images with a 2000 ms delay between slides.
                    banner.setImageLoader(new BannerImageLoader());
                    //设置图片集合
                    Log.e("MineFragment", "onActivityCreated: "+imageUrlList.size()+"        "+redirectUrlList.size() );
                    banner.setImages(imageUrlList);
                    //设置延迟轮播时间
                    banner.setDelayTime(2000);
                    banner.setOnBannerListener(MineFragment.this);
                    banner.start();
                }
            }
        });
    }
    /**
     * Acts only when a user is signed in and their popInfo has popWindow set; it runs from
     * onActivityCreated, not on resume. The first listener opens the linked page, and the second
     * reports the ad to the server with updatePopInfo(adId, true) and ignores the result.
     */
    public void showPopWindow(){
        //如果有值的话就显示
      if (AppContext.userInfo != null && AppContext.userInfo.getPopInfo().popWindow){

          new ConfirmDialog(activity,R.layout.activity_pop_up_window).setButtonListeners(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent(activity, ShowWebPageActivity.class);
                  // The session is passed in the query: for redirect R and sid S the page loads
                  // R?tokenMobile=S&deviceType=android.
                  intent.putExtra("url", AppContext.userInfo.getPopInfo().redirectUrl+"?tokenMobile="+AppContext.userInfo.getSid()+"&deviceType=android");
                  intent.putExtra("title", AppContext.userInfo.getPopInfo().popTitle);
                  activity.startActivity(intent);
                  Log.e("MineFragment", "onClick: "+AppContext.userInfo.getPopInfo().popImageUrl+AppContext.userInfo.getPopInfo().redirectUrl+AppContext.userInfo.getPopInfo().popWindow);
              }
          }, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  ApprovalApi.updatePopInfo(AppContext.userInfo.popInfo.adId, true, new Callback<MarqueeAdvertisingInformationData>() {
                      @Override
                      public void onFailure(Call<MarqueeAdvertisingInformationData> call, Throwable t) {

                      }

                      @Override
                      public void onResponse(Call<MarqueeAdvertisingInformationData> call, Response<MarqueeAdvertisingInformationData> response) {

                      }
                  });
              }
          });

      }
    }
    /**
     * Adapts Banner's image-loading hook to Glide. Banner images use Glide's default caching,
     * unlike the avatar, which turns it off.
     */
    private class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * banner监听事件
     */
    @Override
    public void OnBannerClick(int position) {
        // Signed-out users are sent to the login screen instead of the ad page.
        if (AppContext.userInfo == null) {
            startActivity(new Intent(activity, LoginTypeActivity.class));
            return;
        }
        Log.e("MineFragment", "OnBannerClick: 你点了第" +
                redirectUrlList.get(position) + "张轮播图");
        Intent intent = new Intent(activity, ShowWebPageActivity.class);
        // Builds the same token query as the pop-up, using the ad's redirect link and its remark
        // as the page title.
        intent.putExtra("url", redirectUrlList.get(position)+"?tokenMobile="+AppContext.userInfo.getSid()+"&deviceType=android");
        intent.putExtra("title", remarkList.get(position));
        startActivity(intent);
    }

    @Override
    public void onNetworkDisconnected() {
        // The no-network bar covers the top of the page until onNetworkConnected hides it.
        llMainNoNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkConnected() {
        llMainNoNetwork.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreateView has bound the views and before onResume. The banner views are looked
     * up at its end, so loadBannerData in onResume finds them set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("MineFragment", "onActivityCreated: ");
        showPopWindow();
        initActivationDialog();
        // The receiver registered here is unregistered in onDestroyView. The listener set on it
        // drives onNetworkDisconnected and onNetworkConnected.
        registerNetworkReceiver();
        // A smaller title size is used on devices AppContext marks as low-end.
        if (AppContext.isLowEndDevice) {
            titleBar.setTitleTextSize(17);
        }
        titleBar.setRightTextBackground(R.drawable.ic_float);
        titleBar.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same shared lock as the throttled rows in onViewClicked.
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                Intent intent;
                // Signed-out users go to login; signed-in users go to help and feedback.
                if (AppContext.userInfo == null) {
                    intent = new Intent(activity, LoginTypeActivity.class);
                } else {
                    intent = new Intent(activity, HelpAndFeedbackActivity.class);
                }
                startActivity(intent);

            }
        });
        // The right icon is not throttled; it opens settings or, when signed out, the login
        // screen.
        titleBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (AppContext.userInfo == null) {
                    intent = new Intent(activity, LoginTypeActivity.class);
                } else {
                    intent = new Intent(activity, SettingActivity.class);
                }
                startActivity(intent);
            }
        });
        titleBar.setLeftViewClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                              }
                                          }

        );
        // Draws from whatever AppContext.userInfo holds now; onResume replaces it with the server
        // copy and redraws.
        updateUserInfoView();
        //使用轮播图
        banner = rootView.findViewById(R.id.banner);
        bannerLayout = rootView.findViewById(R.id.rl_banner);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("MineFragment", "onAttach: ");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with no parent, and the base class's rootView field keeps it for
        // the findViewById calls in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, rootView);
        Log.e("MineFragment", "onCreateView: ");
        return rootView;
    }



    @Override
    public void onDestroyView() {
        // Unbinding clears the ButterKnife fields, and unregistering matches the registerReceiver
        // call in onActivityCreated.
        super.onDestroyView();
        unbinder.unbind();
        getActivity().unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onResume() {
        Log.e("MineFragment", "onResume: ");
        super.onResume();
        // 刷新用户信息
        UserInfo userInfo = AppContext.userInfo;
        if (userInfo != null) {
            // The request is sent with the cached session id, so it only happens when a user is
            // signed in.
            ApprovalApi.getUserData(userInfo.getSid(), new Callback<UserData>() {
                @Override
                public void onFailure(Call<UserData> call, Throwable t) {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                }

                @Override
                public void onResponse(Call<UserData> call, Response<UserData> response) {
                    UserData body = response.body();
                    if (body == null) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        return;
                    }
                    // checkUser gets the status code and the activity for every non-null body,
                    // before succeed is tested.
                    CheckUserUtils.checkUser(body.succeed, activity);

                    if (body.succeed == 1) {
                        // The global user is replaced with the server copy and the card is redrawn
                        // from it while the view exists. Other screens reading AppContext.userInfo
                        // see the new data.
                        AppContext.userInfo = body.userInfo;
                        // The response can arrive after the view is destroyed and the fields
                        // unbound, so the card is redrawn only while getView is non-null; the
                        // global user is updated either way.
                        if (getView() != null) {
                            updateUserInfoView();
                        }
                    } else {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    }
                }
            });
        } else {
            // With no user, the guest card replaces the account card without any request.
            showGuestView();
        }
        //添加轮播图
        loadBannerData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("MineFragment", "onStart: ");
    }


    /**
     * One ButterKnife handler dispatches every row and card tap by view id. Most cases take the
     * shared clickLocked throttle; the user card and the three binding rows do not.
     */
    @OnClick({R.id.ll_fragment_bottom_home_user_info, R.id.rl_mine_pay, R.id.rl_mine_contacts,
            R.id.rl_mine_share, R.id.rl_mine_right, R.id.rl_mine_bind_wechat,
            R.id.rl_mine_bind_phone, R.id.rl_mine_bind_mail, R.id.rl_mine_help,
            R.id.rl_mine_recycle, R.id.tv_service_time, R.id.rl_mine_qr})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_service_time:    //升级会员
            // The membership label and the contacts row both lead to PayActivity, or to login when
            // signed out.
            case R.id.rl_mine_contacts:
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                if (AppContext.userInfo == null) {
                    intent = new Intent(getActivity(), LoginTypeActivity.class);
                } else {
                    intent = new Intent(activity, PayActivity.class);
                }
                startActivity(intent);
                break;
            // The user card is not throttled; it opens the profile screen or login.
            case R.id.ll_fragment_bottom_home_user_info:
                if (AppContext.userInfo == null) {
                    intent = new Intent(activity, LoginTypeActivity.class);
                } else {
                    intent = new Intent(activity, MyInfoActivity.class);
                }
                startActivity(intent);

                break;
            // Sharing opens without a login check.
            case R.id.rl_mine_share:
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                intent = new Intent(activity, ShareAppActivity.class);
                startActivity(intent);
                break;
            // Unlike the title bar icon, this settings entry opens without a login check.
            case R.id.rl_mine_right:    // 设置
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            // bind_type 2 asks LoginBindActivity for WeChat binding; the phone row below passes 1.
            case R.id.rl_mine_bind_wechat:
                intent = new Intent(activity, LoginBindActivity.class);
                intent.putExtra("bind_type", 2);
                startActivity(intent);
                break;
            case R.id.rl_mine_bind_phone:
                intent = new Intent(activity, LoginBindActivity.class);
                intent.putExtra("bind_type", 1);
                startActivity(intent);
                break;
            case R.id.rl_mine_bind_mail:
                // Reuses the dialog built in initActivationDialog; its OK handler sends the
                // activation email.
                bindDialog.show();
                break;
            case R.id.rl_mine_qr:    // 企业服务
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                intent = new Intent(getActivity(), CompanyServiceActivity.class);
                startActivity(intent);
                break;
            // The help row opens AboutActivity for signed-in users and login otherwise.
            case R.id.rl_mine_help:
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                if (AppContext.userInfo == null) {
                    intent = new Intent(activity, LoginTypeActivity.class);
                } else {
                    intent = new Intent(activity, AboutActivity.class);
                }
                startActivity(intent);
                break;
            // The pay row opens order management without a login check.
            case R.id.rl_mine_pay:
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                intent = new Intent(activity, OrderManageActivity.class);
                startActivity(intent);
                break;
        }

    }
}
