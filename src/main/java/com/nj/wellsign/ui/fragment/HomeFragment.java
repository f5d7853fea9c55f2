/*
 * Runs the home screen: a title bar with a more-options popup, a three-page tab pager for
 * received, imported and sent files, a no-network banner, a needs-upload banner, and ads shown
 * either on a scrolling bar or in a dialog. onCreateView binds the views and registers with
 * EventBus. onActivityCreated builds the pager, selects tab 1, sizes the tabs, registers a
 * connectivity receiver and a local dot receiver, and starts a check for newly received files.
 * onDestroyView undoes those registrations. Ads are stored as a JSON list under "ad_message" plus
 * the user id, and every ad tap or close reloads that list, moves the ad's start_date to tomorrow
 * and saves the list again. The fragments list is shared with the pager adapter, and its entries
 * at index 0 and 1 are cast to the receive page and the import page.
 */
package com.nj.wellsign.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.common.base.BaseFragment;
import com.common.base.BaseHomeFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.callback.FolderNameCallback;
import com.nj.wellsign.callback.HomeStateListener;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.braodcast.NetworkChangeReceiver;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.aliyun.AdMessage;
import com.nj.wellsign.model.event.MoreBean;
import com.nj.wellsign.model.event.OthersImportBean;
import com.nj.wellsign.ui.activity.Scan.ScanActivity;
import com.nj.wellsign.ui.activity.home.AdURLActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.HelpAndFeedbackActivity;
import com.nj.wellsign.ui.view.NoScrollViewPager;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.AdStatusChecker;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.utils.PopupHelper;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.R;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HomeStateListener so that the NetworkChangeReceiver set up in registerReceivers can
 * toggle the no-network banner through onNetworkConnected and onNetworkDisconnected.
 */
public class HomeFragment extends BaseFragment implements HomeStateListener {
    Unbinder unbinder;
    @BindView(R.id.title)
    public TitleBar title;
    @BindView(R.id.vp_home_container)
    NoScrollViewPager vpHomeContainer;
    @BindView(R.id.home_tl_sub_index)
    TabLayout homeTlSubIndex;
    @BindView(R.id.ll_main_no_network)
    LinearLayout llMainNoNetwork;
    @BindView(R.id.ll_main_need_upload)
    LinearLayout mLlMainNeedUpload;
    @BindView(R.id.rl_adbar)
    RelativeLayout rlAdbar;
    @BindView(R.id.iv_adbar_close)
    ImageView ivAdbarClose;
    @BindView(R.id.tv_ad_content)
    TextView tvAdContent;
    /**
     * Built on the first showMoreMenuPopup call and reused on every later call; moreMenuView is
     * its inflated content and keeps the click listeners attached at build time.
     */
    private PopupWindow moreMenuPopup;
    private View moreMenuView;
    private PopupWindow guidePopup;
    /**
     * Filled once by createFragments and handed by reference to TabPagerAdapter, so the adapter
     * and this fragment index the same list and a list position equals a tab position.
     */
    private List<BaseHomeFragment> fragments = new ArrayList<>();
    private View firstTabView;
    private TextView firstTabText;
    private ImageView firstTabDot;
    /**
     * Written only in onTabUnselected; it is the position of the tab most recently left.
     */
    private int lastTabPosition;
    /**
     * Both receivers are kept in fields so onDestroyView can unregister the same instances that
     * registerReceivers registered.
     */
    private NetworkChangeReceiver networkReceiver;
    private BroadcastReceiver dotReceiver;
    private PopupWindow firstCheckPopup;
    /**
     * Position of currentAd in the sorted, pruned list that loadAdMessages saves. It stays -1
     * until a bar ad is shown, and the bar click handlers pass it to allAds.get, so it has to
     * match the saved order.
     */
    private int currentAdIndex = -1;
    private AdMessage currentAd;
    protected Gson gson = new Gson();
    /**
     * Set while an AppInitializer.checkNewReceived call is outstanding, so overlapping calls to
     * checkNetworkStatus return early instead of starting a second request; the callback clears it
     * on the UI thread.
     */
    private boolean refreshing;
    /**
     * Set to true by onUploadStateChanged(1) and back to false by states 2 and 3; while it is
     * true, onResume skips loadAdMessages.
     */
    private boolean needsAdRefresh = false;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds the fragment, which is normally the main thread, so the timer thread in
     * showFirstCheckTip can hand UI work to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1001 swaps the guide popup for the first-check tip.
            if (msg.what == 1001) {
                if (guidePopup != null && guidePopup.isShowing()) {
                    guidePopup.dismiss();
                }
                showFirstCheckTip();
            }
            if (msg.what == 1002) {
                // The tap and the five-second timer both send 1002. Because of this check, only
                // the first one to arrive dismisses the tip and asks MainActivity for its tab
                // popup.
                if (firstCheckPopup != null && firstCheckPopup.isShowing()) {
                    firstCheckPopup.dismiss();
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.showTabPopup();
                    } else {
                        // If the fragment is not attached, it retries once after 500 ms through
                        // the banner view's queue, and the tab popup is skipped if it is still
                        // detached.
                        llMainNoNetwork.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity activity = (MainActivity) getActivity();
                                if (activity != null) {
                                    activity.showTabPopup();
                                }
                            }
                        }, 500);
                    }
                }
            }
        }
    };

    {
        new HashMap<>();
    }

    /**
     * Asks for a folder name and has FileImportManager create the folder. The dialog stays open
     * until the manager reports success or failure, and on success the import page at index 1
     * reloads its list.
     */
    private void showCreateFolderDialog() {
        InputDialog inputDialog = new InputDialog(activity);
        inputDialog.setTitleText("输入文件夹名称");
        inputDialog.setCallback(new FolderNameCallback() {
            @Override
            public void onConfirm() {

                // inputText is read when the user confirms, not when the dialog is built, so it
                // holds what was typed.
                FileImportManager.getInstance().createFolder(inputDialog.inputText, new ImportCallback() {
                    @Override
                    public void onFailure() {
                        inputDialog.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("folder", "文件夹创建完成！");
                        ((HomeMyImportFragment) fragments.get(1)).reloadFileList();
                        inputDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    /**
     * Taps on the ad bar's background are ignored; only its text and its close icon act on the
     * stored ads.
     */
    @OnClick({R.id.iv_adbar_close, R.id.tv_ad_content, R.id.rl_adbar, R.id.ll_main_need_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_adbar:
                break;
            case R.id.tv_ad_content:
                // The handler works on a freshly parsed copy of the stored list and writes
                // currentAd back by swapping out the entry at currentAdIndex. For example, with
                // stored ads [A, B] and currentAdIndex 1, B is replaced by currentAd with its
                // start date moved to tomorrow.
                String s = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
                if (StringUtils.isEmpty(s)) return;
                List<AdMessage> allAds = gson.fromJson(s, new TypeToken<List<AdMessage>>() {
                }.getType());
                if (allAds == null) return;
                if (currentAd == null) return;
                bumpAdStartDate(currentAd); //设置第二天弹出
                // replaceAll swaps every element equal to allAds.get(currentAdIndex), and that
                // entry itself is always among them.
                Collections.replaceAll(allAds, allAds.get(currentAdIndex), currentAd);
                String s2 = gson.toJson(allAds);
                PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s2);
                Intent intent = new Intent(getActivity(), AdURLActivity.class);
                intent.putExtra("titleBar", currentAd.title);
                intent.putExtra("url", currentAd.url);
                startActivity(intent);
                // The bar is hidden only after the updated list is saved and the link activity is
                // started; an early return above leaves the bar showing.
                rlAdbar.setVisibility(View.GONE);
                break;
            case R.id.iv_adbar_close:
                // The bar is hidden before any check, so it disappears even when the stored list
                // is missing; only the saved count and date depend on that list.
                rlAdbar.setVisibility(View.GONE);
                String s1 = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
                if (StringUtils.isEmpty(s1)) return;
                List<AdMessage> allAds1 = gson.fromJson(s1, new TypeToken<List<AdMessage>>() {
                }.getType());
                if (allAds1 == null) return;
                if (currentAd == null) return;
                // currentAd lives for as long as the fragment does, so repeated closes keep adding
                // to the same in-memory count, and that count is what gets saved.
                currentAd.colsedCount++;
                bumpAdStartDate(currentAd); //设置第二天被关闭
                Collections.replaceAll(allAds1, allAds1.get(currentAdIndex), currentAd);
                String s3 = gson.toJson(allAds1);
                PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s3);
                break;
            case R.id.ll_main_need_upload:
                // Switches to the import page and reloads it, then clears the shared needUploadTip
                // flag and hides this banner.
                vpHomeContainer.setCurrentItem(1);
                ((HomeMyImportFragment) fragments.get(1)).reloadFileList();
                AppContext.needUploadTip = false;
                mLlMainNeedUpload.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called from onResume when a user is logged in and no upload has set needsAdRefresh. The
     * stored ads are sorted, then each one is handled by its AdStatusChecker status: status 1
     * shows it, on the bar for show_type 1 or in a dialog for show_type 2; status 2 removes it;
     * any other status leaves it stored but unshown. The sorted, pruned list is then saved back,
     * which is the order that the stored indices refer to.
     */
    private void loadAdMessages() {
        String s = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
        // TextUtils.isEmpty is true for both null and "", so a missing key ends the method without
        // saving anything.
        if (TextUtils.isEmpty(s)) return;
        List<AdMessage> allAds = gson.fromJson(s, new TypeToken<List<AdMessage>>() {
        }.getType());
        if (allAds == null) return;
        Collections.sort(allAds, new AdMessageComparator());
        // The loop walks a copy, so removing from allAds inside it cannot throw
        // ConcurrentModificationException. Indices passed on refer to allAds as it is saved.
        List<AdMessage> allAds1 = new ArrayList<>(allAds);
        for (AdMessage adMessage : allAds1) {
            int i = AdStatusChecker.getStatus(adMessage);
            switch (i) {
                case 1:
                    // Integer.parseInt throws on a null or non-numeric show_type, and the
                    // exception leaves this method before the save at the end.
                    if (Integer.parseInt(adMessage.show_type) == 1) {
                        tvAdContent.setText(adMessage.content);
                        String url = adMessage.url;
                        rlAdbar.setVisibility(View.VISIBLE);
                        // When several status-1 ads have show_type 1, each one overwrites the bar
                        // in turn. The last in sorted order stays shown and is the one currentAd
                        // tracks.
                        currentAd = adMessage;
                        currentAdIndex = allAds.indexOf(currentAd);
                    } else if (Integer.parseInt(adMessage.show_type) == 2) {
                        // Each show_type 2 ad opens its own dialog, so several due ads produce
                        // stacked dialogs.
                        showAdDialog(adMessage, allAds.indexOf(adMessage));
                    }
                    break;
                case 2:
                    allAds.remove(adMessage);
                    continue;
            }
        }
        // The list is saved even when nothing was removed, which keeps the stored order equal to
        // the sorted order.
        String s1 = gson.toJson(allAds);
        PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s1);
    }

    /**
     * A raw Comparator that defers to AdMessage.compareTo and treats a pair with a null on either
     * side as equal.
     */
    class AdMessageComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            AdMessage adMessage1 = (AdMessage) o1;
            AdMessage adMessage2 = (AdMessage) o2;
            if (adMessage1 != null && adMessage2!=null) {
                return adMessage1.compareTo(adMessage2);
            }
            return 0;
        }
    }

    /**
     * The connectivity receiver is registered on the activity for the system CONNECTIVITY_ACTION
     * broadcast. The dot receiver goes through LocalBroadcastManager, so it only hears broadcasts
     * sent inside this app.
     */
    private void registerReceivers() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
        // CONNECTIVITY_ACTION is sticky, so a delivery can be queued as soon as the receiver is
        // registered. That delivery runs on the main thread only after this method returns, by
        // which point the listener is already set.
        networkReceiver.setListener(this);

        IntentFilter dotFilter = new IntentFilter();
        dotFilter.addAction("com.nj.wellsign.myReceive.dot.state.LOCAL_BROADCAST");
        // Any local broadcast with this action calls checkNetworkStatus, which asks for new
        // received files again and updates the tab-0 dot.
        LocalBroadcastManager.getInstance(activity).registerReceiver(dotReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNetworkStatus();
            }
        }, dotFilter);


    }

    /**
     * Configures the title bar rather than showing anything. In environment 2 it appends the
     * version code and a label to the title, with useWideTabs set it uses 17 for the title size,
     * and it makes the right icon open the more-options popup.
     */
    private void showMoreMenu() {

        if (AppContext.environment == 2) {
            title.setTitleContent("文件列表" + AppContext.getVersionCode(getContext()) + "测试版本");
        }
        if (AppContext.useWideTabs) {
            title.setTitleTextSize(17);
        }
        title.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenuPopup();
            }
        });
    }


    /**
     * The popup fills the screen, with view_more_bg acting as the backdrop. A tap on that backdrop
     * reaches the final else branch of menuClickListener, which only dismisses the popup.
     */
    private void showMoreMenuPopup() {
        if (moreMenuPopup == null) {
            moreMenuView = LayoutInflater.from(getContext()).inflate(R.layout.popupmenu_mainmore, null);
            moreMenuPopup = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            moreMenuView.findViewById(R.id.btn_add_folder).setOnClickListener(menuClickListener);
            moreMenuView.findViewById(R.id.btn_call_customer_service).setOnClickListener(menuClickListener);
            moreMenuView.findViewById(R.id.btn_help_feedback).setOnClickListener(menuClickListener);
            moreMenuView.findViewById(R.id.btn_scan).setOnClickListener(menuClickListener);
            moreMenuView.findViewById(R.id.view_more_bg).setOnClickListener(menuClickListener);
            moreMenuPopup.setBackgroundDrawable(null);
            moreMenuPopup.setOutsideTouchable(true);
            moreMenuPopup.setFocusable(false);
        }
        Button addFolder = (Button) moreMenuView.findViewById(R.id.btn_add_folder);
        Button scan = (Button) moreMenuView.findViewById(R.id.btn_scan);
        View view = moreMenuView.findViewById(R.id.divider);
        //已登录并且在第二个tab中时才显示新建文件夹
        if (homeTlSubIndex.getSelectedTabPosition() == 1 && AppContext.userInfo != null) {
            addFolder.setClickable(true);
            addFolder.setAlpha(1f);
            addFolder.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            scan.setBackgroundResource(com.nj.wellsign.young.wellsignsdk.R.drawable.button_no_radius);
        } else {
            addFolder.setClickable(false);
            addFolder.setAlpha(0.8f);
            addFolder.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            scan.setBackgroundResource(com.nj.wellsign.young.wellsignsdk.R.drawable.button_top_radius);
        }
        // The start values are reset before each animation, so every opening replays a 300 ms
        // backdrop fade-in and a 100 px slide up of the content.
        moreMenuPopup.showAtLocation(getView(), Gravity.TOP, 0, 0);

        moreMenuView.findViewById(R.id.view_more_bg).setAlpha(0);
        moreMenuView.findViewById(R.id.view_more_bg).animate().alpha(1).setDuration(300);
        moreMenuView.findViewById(R.id.ll_popup_container).setTranslationY(100);
        moreMenuView.findViewById(R.id.ll_popup_container).animate().translationY(0).setDuration(300);
    }

    /**
     * Every branch dismisses the popup before acting, so the dialog, the dialer or the scanner
     * opens over the home screen rather than over the menu.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_add_folder) {
                dismissMorePopup();
                showCreateFolderDialog();
            } else if (i == R.id.btn_call_customer_service) {
                dismissMorePopup();
                // The CALL_PHONE permission is requested through Acp. The dialer opens only once
                // it is granted and the permission check passes again; a denial does nothing.
                Acp.getInstance(activity).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
            } else if (i == R.id.btn_help_feedback) {
                dismissMorePopup();
                // A logged-out user is sent to the login choice screen instead of help and
                // feedback.
                if (AppContext.userInfo == null) {
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                } else {
                    startActivity(new Intent(activity, HelpAndFeedbackActivity.class));
                }
            } else if (i == R.id.btn_scan) {
                dismissMorePopup();
                // The integrator is built on the activity, so the scan result arrives in the
                // activity's onActivityResult, not in this fragment's; ScanActivity replaces the
                // default capture screen.
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setBeepEnabled(true);
                integrator.addExtra("type", 0);
                integrator.addExtra("fromType", 0);
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.initiateScan();
            } else {
                dismissMorePopup();
            }
        }
    };

    private void dismissMorePopup() {
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
    }


    /**
     * This is posted so it runs after layout. It reads the private textView field of the material
     * TabView by reflection, and a missing field is logged and stops the loop at that tab. The
     * first child must be the tab strip LinearLayout, or the cast throws. With text 60 px wide at
     * density 2.0, a wide tab gets 60 + 30 = 90 px plus 20 px on each side.
     */
    public static void adjustTabWidths(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast assumes the first child of the TabLayout is the LinearLayout tab
                    // strip, which is what the reflection loop then walks.
                    LinearLayout verticalLayout = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = DensityUtils.dpToPx(tabLayout.getContext(), 10);
                    int padding = DensityUtils.dpToPx(tabLayout.getContext(), 15);
                    for (int i = 0; i < verticalLayout.getChildCount(); i++) {
                        View tabView = verticalLayout.getChildAt(i);
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A tab that has not been laid out reports width 0, so the text view is
                        // measured with unspecified size (measure(0, 0)) to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        if (AppContext.useWideTabs) {
                            params.width = width + padding;
                        } else {
                            params.width = width;
                        }
                        // These 10 dp margins replace the ones setTabStripMargins set earlier. The
                        // params object is the same one, so the weight of 1 set there stays in
                        // place alongside the new fixed width.
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each tab gets zero width and weight 1, so the tabs share the strip evenly, with the given
     * start and end margins. onActivityCreated calls this before the posted adjustTabWidths runs,
     * and that pass later rewrites the width and margins on these same params.
     */
    public static void setTabStripMargins(TabLayout tabLayout, int startMarginDp, int endMarginDp) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStripField = null;
        try {
            tabStripField = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStripField.setAccessible(true);
        LinearLayout tabStrip = null;
        try {
            tabStrip = (LinearLayout) tabStripField.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to px using the system display metrics and truncates: 8 dp at density 2.0
        // gives 16 px, and 8 dp at density 1.5 gives 12 px.
        int startMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startMarginDp, Resources.getSystem().getDisplayMetrics());
        int endMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, endMarginDp, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);  // Reset padding if needed

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams.leftMargin = startMarginPx;
            layoutParams.rightMargin = endMarginPx;
            tabView.setLayoutParams(layoutParams);

            tabView.invalidate();
        }
    }

    /**
     * Builds a dialog that cannot be dismissed with back or an outside tap, so only its buttons,
     * or the large image, close it. position is the ad's index in the list loadAdMessages saves,
     * and each handler uses it to write the updated ad back.
     */
    private void showAdDialog(final AdMessage adMessage, final int position) {
        final BaseDialog dialog = new BaseDialog(activity, R.layout.dialog_ad);
        dialog.setCancelable(false);
        ImageView image = (ImageView) dialog.findView(R.id.image_ad_small_icon);

        // An empty title selects the image-only layout, where the large image opens the link.
        // "".equals(null) is false, so a null title takes the titled branch, which has a small
        // image and no image tap.
        if ("".equals(adMessage.title)) {
            dialog.findView(R.id.tv_title).setVisibility(View.GONE);
            dialog.findView(R.id.image_ad_small_icon).setVisibility(View.GONE);

            ImageView imageViewLarge = (ImageView) dialog.findView(R.id.image_ad_large_icon);
            imageViewLarge.setVisibility(View.VISIBLE);
            Glide.with(this).load(adMessage.image_url).into(imageViewLarge);

            imageViewLarge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AdURLActivity.class);
                    intent.putExtra("titleBar", adMessage.title);
                    intent.putExtra("url", adMessage.url);
                    startActivity(intent);
                    dialog.dismiss();
                    String s = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
                    if (TextUtils.isEmpty(s)) return;
                    List<AdMessage> allAds = gson.fromJson(s, new TypeToken<List<AdMessage>>() {
                    }.getType());
                    if (allAds == null) return;
                    if (adMessage == null) return;
                    bumpAdStartDate(adMessage);
                    AdMessage preAdMessage = null;
                    // If position is out of range for the reloaded list, preAdMessage stays null.
                    // replaceAll then swaps only null elements, so the list is normally saved
                    // unchanged.
                    try {
                        preAdMessage = allAds.get(position);
                    } catch (Exception e) {
                    }
                    Collections.replaceAll(allAds, preAdMessage, adMessage);
                    String s1 = gson.toJson(allAds);
                    PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s1);
                }
            });
        } else {
            dialog.setText(R.id.tv_title, adMessage.title);
            dialog.findView(R.id.image_ad_large_icon).setVisibility(View.GONE);
            dialog.findView(R.id.image_ad_small_icon).setVisibility(View.VISIBLE);

            Glide.with(this).load(adMessage.image_url).into(image);
        }

        // An empty content string hides the body text; a null one is passed to setText.
        if ("".equals(adMessage.content)) {
            dialog.findView(R.id.tv_content).setVisibility(View.GONE);
        } else {
            dialog.setText(R.id.tv_content, adMessage.content);
        }

        Button btnMore = (Button) dialog.findView(R.id.btn_more);

        // btn_more is shown only when button_info has text; a null or empty value hides it. When
        // shown, it behaves exactly like the large image.
        if (!TextUtils.isEmpty(adMessage.button_info)) {
            btnMore.setText(adMessage.button_info);
            dialog.setViewClickListener(R.id.btn_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AdURLActivity.class);
                    intent.putExtra("titleBar", adMessage.title);
                    intent.putExtra("url", adMessage.url);
                    startActivity(intent);
                    dialog.dismiss();
                    String s = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
                    if (TextUtils.isEmpty(s)) return;
                    List<AdMessage> allAds = gson.fromJson(s, new TypeToken<List<AdMessage>>() {
                    }.getType());
                    if (allAds == null) return;
                    if (adMessage == null) return;
                    bumpAdStartDate(adMessage);
                    AdMessage preAdMessage = null;
                    try {
                        preAdMessage = allAds.get(position);
                    } catch (Exception e) {
                    }
                    Collections.replaceAll(allAds, preAdMessage, adMessage);
                    String s1 = gson.toJson(allAds);
                    PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s1);
                }
            });
        } else {
            btnMore.setVisibility(View.GONE);
        }

        // btn_know also opens the ad's url and pushes the start date to tomorrow, the same as
        // btn_more and the large image.
        dialog.setViewClickListener(R.id.btn_know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdURLActivity.class);
                intent.putExtra("titleBar", adMessage.title);
                intent.putExtra("url", adMessage.url);
                startActivity(intent);
                dialog.dismiss();
                String s = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
                if (TextUtils.isEmpty(s)) return;
                List<AdMessage> allAds = gson.fromJson(s, new TypeToken<List<AdMessage>>() {
                }.getType());
                if (allAds == null) return;
                if (adMessage == null) return;
                bumpAdStartDate(adMessage);
                AdMessage preAdMessage = null;
                try {
                    preAdMessage = allAds.get(position);
                } catch (Exception e) {
                }
                Collections.replaceAll(allAds, preAdMessage, adMessage);
                String s1 = gson.toJson(allAds);
                PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s1);
            }
        });
        // Closing dismisses the dialog at once. The close count is then raised on the in-memory
        // ad, before the stored list is read, so an early return here still leaves the count
        // raised in memory.
        dialog.setViewClickListener(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                adMessage.colsedCount++;
                String s = PreferencesUtil.getString("ad_message" + AppContext.userInfo.getUid());
                if (TextUtils.isEmpty(s)) return;
                List<AdMessage> allAds = gson.fromJson(s, new TypeToken<List<AdMessage>>() {
                }.getType());
                if (allAds == null) return;
                if (adMessage == null) return;
                bumpAdStartDate(adMessage);
                AdMessage preAdMessage = allAds.get(position);
                Collections.replaceAll(allAds, preAdMessage, adMessage);
                String s1 = gson.toJson(allAds);
                PreferencesUtil.putString("ad_message" + AppContext.userInfo.getUid(), s1);
            }
        });
        dialog.show();
    }

    /**
     * start_date must split on "-" into at least three parts, or split[2] throws. The parts
     * become tomorrow's year, month and day-of-month; the day has no zero padding and the month
     * keeps a leading zero if it had one. On the 4th of the month, the third part becomes "5".
     */
    private void bumpAdStartDate(AdMessage adMessage) {
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over the month and year, so on the last day of a month tomorrow's
        // month and year are used.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int dayOfMonth = tomorrow.get(Calendar.DAY_OF_MONTH);
        int month = tomorrow.get(Calendar.MONTH) + 1;
        String[] split = adMessage.start_date.split("-");
        split[0] = String.valueOf(tomorrow.get(Calendar.YEAR));
        // The zero is added only when the stored month part had two characters and tomorrow's
        // month is below 10. A part "03" with tomorrow in month 4 gives "04", a part "3" gives
        // "4", and month 11 gives "11" in both cases.
        split[1] = (split[1].length() > 1 && month < 10 ? "0" : "") + month;
        split[2] = String.valueOf(dayOfMonth);
        StringBuffer sb = new StringBuffer();
        sb.append(split[0] + "-").append(split[1] + "-").append(split[2]);
        adMessage.start_date = sb.toString();
    }

    /**
     * Despite its name, this method asks AppInitializer.checkNewReceived for new received files.
     * The result can arrive on any thread, so the flag reset and dot update run on the UI thread.
     * A true result shows the dot unless tab 0 is current, and a false one hides it.
     */
    public void checkNetworkStatus() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        AppInitializer.checkNewReceived(new ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        updateDotVisibility(!success);
                    }
                });

            }
        });

    }

    /**
     * The order must match createFragments; the pager takes its tab titles from this list by
     * position.
     */
    public List<String> getTabTitles() {
        List<String> tabTitles = new ArrayList<>();

        tabTitles.add(getResources().getString(R.string.home_receive_files));
        tabTitles.add(getResources().getString(R.string.home_my_files));
        tabTitles.add(getResources().getString(R.string.home_send_files));
        return tabTitles;
    }


    /**
     * This fills the shared list only while it is empty. Other code casts index 0 to the receive
     * fragment and index 1 to the import fragment, so the order must match getTabTitles. Calling
     * it again reuses the existing pages.
     */
    public List<BaseHomeFragment> createFragments() {

        if (fragments.isEmpty()) {
            fragments.add(new HomeMyReceiveFragment());
            fragments.add(new HomeMyImportFragment());
            fragments.add(new HomeMySendFragment());
        }
        return fragments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("HomeFragment", "onCreateView: ");
        rootView = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, rootView);

        // EventBus throws if the same subscriber registers twice, so the check covers a view that
        // is recreated before onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.e("HomeFragment", "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        ((AppCompatActivity) getActivity()).setSupportActionBar(title);
        showMoreMenu();

        // setupWithViewPager builds the tabs from the adapter's titles, so getTabAt(0) and
        // getTabAt(1) below exist only after that call. setOffscreenPageLimit(5) keeps all three
        // pages alive when switching tabs.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createFragments(), getTabTitles());
        vpHomeContainer.setOffscreenPageLimit(5);
        vpHomeContainer.setAdapter(pagerAdapter);
        vpHomeContainer.setScroll(false);
        homeTlSubIndex.setupWithViewPager(vpHomeContainer, true);
        // Tab 1 is selected before the tab listener is added further down, so onTabSelected does
        // not run for this first selection.
        homeTlSubIndex.getTabAt(1).select();
        // setTabStripMargins expects dp, so the dp_8 pixel size is turned back into dp: 16 px at
        // density 2.0 gives 8.
        int tabMarginDp = Math.round(this.getResources().getDimension(com.nj.wellsign.young.wellsignsdk.R.dimen.dp_8) / this.getResources().getDisplayMetrics().density);
        setTabStripMargins(homeTlSubIndex, tabMarginDp, tabMarginDp);
        // A TextView only scrolls a marquee ellipsis while it is selected.
        tvAdContent.setSelected(true);
        registerReceivers();
        checkNetworkStatus();
        //第一个tab新建一个自定义View
        firstTabView = LayoutInflater.from(activity).inflate(R.layout.home_sub_tab_item, null);
        firstTabDot = (ImageView) firstTabView.findViewById(R.id.dot_new_received);
        firstTabText = (TextView) firstTabView.findViewById(R.id.tv_tab_title);
        firstTabText.setText(getTabTitles().get(0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            firstTabText.setTextAppearance(R.style.title_bold);
        }
        // setTextAppearance can set a text color from its style, so the grey is applied after it.
        firstTabText.setTextColor(Color.parseColor("#666666"));
        //设置第一个tab自定义View
        homeTlSubIndex.getTabAt(0).setCustomView(firstTabView);
        adjustTabWidths(homeTlSubIndex);

        homeTlSubIndex.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // currentTabPosition is the shared value that updateDotVisibility reads to keep
                // the dot hidden while tab 0 is showing.
                AppContext.currentTabPosition = position;
                BaseHomeFragment fragment = fragments.get(position);
                PopupHelper popupHelper = fragment.actionPopup;
                if (popupHelper.showing) popupHelper.dismiss();
                // Tab 0 turns its custom title blue and checks again for new received files;
                // onTabUnselected sets the grey back.
                if (position == 0) {
                    firstTabText.setTextColor(getResources().getColor(R.color.main_blue));
                    AppContext.receiveTabSelected = true;
                    checkNetworkStatus();
                }
                fragment.onPageSelected(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                lastTabPosition = tab.getPosition();
                BaseHomeFragment fragment = fragments.get(lastTabPosition);
                if (fragment != null) {
                    PopupHelper popupHelper = fragment.actionPopup;
                    if (popupHelper != null && popupHelper.showing) popupHelper.dismiss();
                }
                if (lastTabPosition == 0) {
                    firstTabText.setTextColor(Color.parseColor("#666666"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        MainActivity.TouchEventListener touchEventListener = new MainActivity.TouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {

            }
        };

        MainActivity activity1 = (MainActivity) getActivity();
        activity1.addTouchListener(touchEventListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinding and unregistering mirror what onCreateView and onActivityCreated set up.
        // unregisterReceiver throws if its receiver was never registered, so these calls rely on
        // that setup having run.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dotReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomeFragment", "onResume: ");
        // Ads load on every resume while a user is logged in, unless an upload in state 1 has set
        // needsAdRefresh.
        if (!needsAdRefresh && AppContext.userInfo != null) {
            loadAdMessages();
        }
        homeTlSubIndex.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                homeTlSubIndex.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Both events are delivered on the main thread, so they can touch views directly: MoreBean
     * opens the more-options popup and OthersImportBean switches to the import tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoreBean event) {
        showMoreMenuPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OthersImportBean event) {
        homeTlSubIndex.getTabAt(1).select();
    }


    /**
     * Delegates to the receive page at index 0 and returns null until createFragments has filled
     * the list.
     */
    public String getReceiveItemName(String remote_url) {
        if (fragments.size() > 0 && fragments.get(0) != null) {
            return ((HomeMyReceiveFragment) fragments.get(0)).findFileJsonByRemoteUrl(remote_url);
        }
        return null;
    }

    @Override
    public void onNetworkDisconnected() {
        llMainNoNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkConnected() {
        llMainNoNetwork.setVisibility(View.GONE);
        mLlMainNeedUpload.setVisibility(View.GONE);
    }

    /**
     * State 1 pauses ad loading on resume, and states 2 and 3 allow it again; any other value
     * leaves the flag as it is.
     */
    public void onUploadStateChanged(int state) {

        switch (state) {
            case 1:
                needsAdRefresh = true;
                break;
            case 2:
            case 3:
                needsAdRefresh = false;
                break;
        }
    }

    /**
     * While tab 0 is current the dot is always hidden, whatever hide says; on other tabs hide
     * chooses between hidden and shown.
     */
    public void updateDotVisibility(boolean hide) {
        if (AppContext.currentTabPosition == 0) {
            //如果正在第一个tab页
            firstTabDot.setVisibility(View.INVISIBLE);
        } else {
            if (hide) {
                firstTabDot.setVisibility(View.INVISIBLE);
            } else {
                firstTabDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delegates to the receive page at index 0 and returns false until createFragments has filled
     * the list.
     */
    public boolean hasReceiveItem(String remote_url) {
        if (fragments.size() > 0 && fragments.get(0) != null) {
            return ((HomeMyReceiveFragment) fragments.get(0)).isFileDownloaded(remote_url);
        }
        return false;
    }

    /**
     * Shown only when flagD is 0 and first_check_file is true (the default). The flag is cleared
     * right after showing, or on any exception, so the tip appears at most once for that
     * preference. The popup is centred under the tab layout and 200 px lower: with the layout 1080
     * px wide and content 400 px wide, the x offset is 540 - 200 = 340.
     */
    public void showFirstCheckTip() {
        if (AppContext.getInstance().flagD == 0) {
            try {
                boolean first_check_file = PreferencesUtil.getBoolean("first_check_file", true);
                if (first_check_file) {
                    View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_first_check_tip, null);
                    firstCheckPopup = new PopupWindow(contentView, DensityUtils.dpToPx(activity, 219), ViewGroup.LayoutParams.WRAP_CONTENT);
                    firstCheckPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    contentView.measure(0, 0);
                    int measuredHeight = contentView.getMeasuredHeight();
                    int measuredWidth = contentView.getMeasuredWidth();
                    int popupWidth = (homeTlSubIndex.getMeasuredWidth() / 2) - measuredWidth / 2;
                    firstCheckPopup.showAsDropDown(homeTlSubIndex, popupWidth, 200);

                    LinearLayout container = (LinearLayout) contentView.findViewById(R.id.popup_first_check_container);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (firstCheckPopup != null && firstCheckPopup.isShowing()) {
                                Message message = new Message();
                                message.what = 1002;
                                handler.sendMessage(message);
                            }
                        }
                    });

                    PreferencesUtil.putBoolean("first_check_file", false);
                    // A plain thread sleeps five seconds and then sends 1002 through the
                    // main-thread handler, which dismisses the tip if a tap has not already done
                    // so.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000);
                                Message message = new Message();
                                message.what = 1002;
                                handler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            } catch (Exception e) {
                e.printStackTrace();
                PreferencesUtil.putBoolean("first_check_file", false);
            }
        }
    }

    /**
     * Does nothing before the views are bound or for an index outside the tabs; TabLayout.getTabAt
     * returns null for a negative index.
     */
    public void selectTab(int desiredTabIndex) {
        if (homeTlSubIndex != null && homeTlSubIndex.getTabCount() > desiredTabIndex && homeTlSubIndex.getTabAt(desiredTabIndex) != null) {
            homeTlSubIndex.getTabAt(desiredTabIndex).select();
        }
    }

    public void onDataRefreshed() {
    }

    /**
     * Holds the same list as the outer fragments field. FragmentPagerAdapter calls getItem only
     * for a position whose fragment is not already in the child FragmentManager.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseHomeFragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<BaseHomeFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public BaseHomeFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
