/*
 * Hosts the app's five-tab main screen and serves as the hub for events, launcher intents and
 * background checks raised elsewhere in the app. onCreate builds the tab holders, the fragment
 * list and tabAdapter, registers with EventBus, then runs the onboarding dialogs, the version
 * check and the badge reset; each onResume refills the head-image cache and looks at the clipboard
 * for a record link. EventBus handlers switch tabs and open detail, payment, web and editor
 * screens, and they import shared files. An imported file is copied into the import directory,
 * kept as a PDF, converted from images to a PDF or queued for office conversion, then recorded
 * through FileImportManager and opened in WriteActivity. The selected tab lives in currentTab and
 * is mirrored in AppContext.flagD, while the update flow passes its state through updateDir,
 * updateFileName, pendingApkFile, updating and the handler's message codes.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppConfig;
import com.nj.wellsign.application.AppContext;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.adapter.TabAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.callback.FileCopyCallback;
import com.nj.wellsign.callback.HomeCallback;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.ImagePopupDialog;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.UpdateNoteDialog;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.event.AddMemberNotificationBean;
import com.nj.wellsign.model.event.InviteBean;
import com.nj.wellsign.model.event.JumpTeamBean;
import com.nj.wellsign.model.event.LogoutBean;
import com.nj.wellsign.model.event.MoreBean;
import com.nj.wellsign.model.event.NoWakeUpUploadBean;
import com.nj.wellsign.model.event.NotificationClickBean;
import com.nj.wellsign.model.event.OthersImportBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.event.UploadFilesInMain;
import com.nj.wellsign.model.event.UploadFilesInMainSecond;
import com.nj.wellsign.model.event.UploadFilesInMainThird;
import com.nj.wellsign.model.event.WorkflowMessageBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.PushNumData;
import com.nj.wellsign.model.network.SearchUserOrTeamData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.model.network.VersionData;
import com.nj.wellsign.ui.activity.Scan.LoginWebActivity;
import com.nj.wellsign.ui.activity.approval.ApprovalDetailActivity;
import com.nj.wellsign.ui.activity.contact.ContactOrTeamInvitationCard;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.more.ShowWebPageActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.ui.fragment.ContactAndTeamContainerFragment;
import com.nj.wellsign.ui.fragment.HomeFragment;
import com.nj.wellsign.ui.fragment.ImportFileFragment;
import com.nj.wellsign.ui.fragment.MineFragment;
import com.nj.wellsign.ui.fragment.approval.ApprovalFragment;
import com.nj.wellsign.ui.view.TabHolder;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.utils.DensityUtils;
import com.blankj.utilcode.util.RomUtils;
import com.nj.wellsign.utils.DownloadTask;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.utils.LoadingUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.utils.UriUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Registers a listener that dispatchTouchEvent calls for each touch before normal dispatch.
     * Listeners stay in touchL for the activity's lifetime because no method here removes one, and
     * adding the same listener twice makes it run twice per event.
     */
    public void addTouchListener(TouchEventListener l) {
        touchL.add(l);
    }

    /**
     * Observer for raw touch events on the whole window. It sees each MotionEvent but cannot
     * consume it, because dispatchTouchEvent ignores what the listener does and always goes on
     * with the normal dispatch.
     */
    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    /**
     * Stores the callback that onNewIntent notifies about the isFromWriteActivity extra. Until a
     * callback is set, onNewIntent ignores incoming intents entirely, so switching tabs by intent
     * only works after some component has registered here.
     */
    public void setHomeCallback(HomeCallback homeCallback) {
        this.homeCallback = homeCallback;
    }

    /**
     * Root layout bound by ButterKnife.bind in onCreate; it stays null until that call, which
     * comes after setContentView.
     */
    @BindView(R.id.rl_main_root)
    public LinearLayout rlMainRoot;
    /**
     * Receiver created by the notification handler for message type 1 to wait for one specific
     * received file. Only one is kept: the previous one is unregistered before a new one is
     * registered, and onDestroy unregisters the last one.
     */
    private BroadcastReceiver localReceiver;
    private HomeCallback homeCallback;
    /**
     * Swaps the fragment shown in fl_content. Every setup call in this class is paired with
     * switchToTab, so the highlighted tab holder and the visible content change together.
     */
    private TabAdapter tabAdapter;
    /**
     * Fragments in the order createFragments builds them. The notification handler reads this list
     * by position and casts the entries, so its order is part of the contract.
     */
    private List<Fragment> fragments;
    @BindView(R.id.ll_tab_bar)
    public LinearLayout llTabBar;
    /**
     * Holder currently drawn as selected. switchToTab deactivates it before activating the new
     * one, so it must be non-null; initView guarantees that by starting it at importTab.
     */
    private TabHolder currentTab;
    /**
     * One holder per tab container; each pairs that tab's icon and label and switches them between
     * the normal and selected looks.
     */
    private TabHolder contactTab;


    private TabHolder mineTab;
    private TabHolder approvalTab;
    private TabHolder importTab;
    private TabHolder homeTab;

    /**
     * Popup placed above the tab bar by showTabPopup. Each call replaces it, and it is dismissed
     * by hideMenu, by its own button or by handler message 1002.
     */
    private PopupWindow tabPopup;

    /**
     * Last isFromWriteActivity value seen by onNewIntent; public and read outside this class,
     * defaulting to false.
     */
    public boolean fromWriteActivity = false;

    /**
     * Builds the fragments in a fixed order: approval, home, import, contact/team container, mine.
     * tabAdapter.setup selects by position in this list, and the notification handler casts
     * position 0 to ApprovalFragment and position 1 to HomeFragment, so reordering the list makes
     * those casts throw ClassCastException.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fs = new ArrayList<>();
        fs.add(new ApprovalFragment()); // 0
        fs.add(new HomeFragment());  // 1
        fs.add(new ImportFileFragment()); // 2
        fs.add(new ContactAndTeamContainerFragment());
        fs.add(new MineFragment());
        return fs;
    }

    /**
     * Asks for write access to external storage through the Acp library. Granting needs no action,
     * while any denial finishes the activity, so the main screen does not stay open without this
     * permission.
     */
    private void requestStoragePermission() {
        AcpListener listener = new AcpListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                finish();
            }
        };
        Acp acp = Acp.getInstance(activity);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        // Only this one permission is requested; the denied list passed back is not inspected, so
        // any non-empty denial leads to finish.
        builder.setPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        acp.request(builder.build(), listener);
    }

    /**
     * Binds the five tab holders to their icon and label views and gives each its normal and
     * selected icons and text colours. All holders share the same two colours; only the icons
     * differ. It must run after setContentView, and before any switchToTab call, since it is what
     * makes currentTab non-null.
     */
    private void initView() {
        ImageView tabIcon0 = (ImageView) findViewById(R.id.iv_tab_0);
        TextView tabText0 = (TextView) findViewById(R.id.tv_tab_0);
        (homeTab = new TabHolder()).bindViews(tabIcon0, tabText0);
        homeTab.setIcons(R.drawable.main_tab_0_normal, R.drawable.main_tab_0_selected);
        homeTab.setColors(getResources().getColor(R.color.main_tab_text_normal), getResources().getColor(R.color.main_tab_text_selected));
        ImageView tabIcon1 = (ImageView) findViewById(R.id.iv_tab_1);
        TextView tabText1 = (TextView) findViewById(R.id.tv_tab_1);
        (importTab = new TabHolder()).bindViews(tabIcon1, tabText1);
        importTab.setIcons(R.drawable.main_tab_1_normal, R.drawable.main_tab_1_selected);
        importTab.setColors(getResources().getColor(R.color.main_tab_text_normal), getResources().getColor(R.color.main_tab_text_selected));
        ImageView tabIcon2 = (ImageView) findViewById(R.id.iv_tab_2);
        TextView tabText2 = (TextView) findViewById(R.id.tv_tab_2);
        (approvalTab = new TabHolder()).bindViews(tabIcon2, tabText2);
        approvalTab.setIcons(R.drawable.main_tab_2_normal, R.drawable.main_tab_2_selected);
        approvalTab.setColors(getResources().getColor(R.color.main_tab_text_normal), getResources().getColor(R.color.main_tab_text_selected));
        ImageView tabIcon3 = (ImageView) findViewById(R.id.iv_tab_3);
        TextView tabText3 = (TextView) findViewById(R.id.tv_tab_3);
        (contactTab = new TabHolder()).bindViews(tabIcon3, tabText3);
        contactTab.setIcons(R.drawable.main_tab_3_normal, R.drawable.main_tab_3_selected);
        contactTab.setColors(getResources().getColor(R.color.main_tab_text_normal), getResources().getColor(R.color.main_tab_text_selected));
        ImageView tabIcon4 = (ImageView) findViewById(R.id.iv_tab_4);
        TextView tabText4 = (TextView) findViewById(R.id.tv_tab_4);
        (mineTab = new TabHolder()).bindViews(tabIcon4, tabText4);
        mineTab.setIcons(R.drawable.main_tab_4_normal, R.drawable.main_tab_4_selected);
        mineTab.setColors(getResources().getColor(R.color.main_tab_text_normal), getResources().getColor(R.color.main_tab_text_selected));
        // Starts with the import holder as current, matching flagD = 1 set in onCreate. Because
        // switchToTab compares against this value, a first switch to importTab changes nothing.
        currentTab = importTab;
    }

    /**
     * Maps an intent's tab index to its holder despite the method name: 0 home, 1 import, 2
     * approval, 3 contact, 4 mine. Any other value, such as -1 or 7, falls back to importTab.
     * onNewIntent passes the same raw index to tabAdapter.setup, so only the highlighted holder
     * gets this fallback.
     */
    private TabHolder getFragmentForIndex(int index) {
        switch (index) {
            case 0:
                return homeTab;
            case 1:
                return importTab;
            case 2:
                return approvalTab;
            case 3:
                return contactTab;
            case 4:
                return mineTab;
            default:
                return importTab;
        }
    }

    /**
     * First step of the onboarding chain started from onCreate. The isFirstFreeUserChange flag
     * defaults to true when never written. Only a logged-in user of type 0 whose flag is still
     * true sees the image popup; its close button writes false, so the popup does not return, and
     * then continues to showImportGuide. Every other user goes straight to showImportGuide, so the
     * guide step is reached on both paths.
     */
    private void showFreeUserPopup() {
        boolean isFreeUserFlag = PreferencesUtil.getBoolean("isFirstFreeUserChange", true);
        if (AppContext.userInfo != null && AppContext.userInfo.getUserType() == 0
                && isFreeUserFlag) { // 免费用户
            final ImagePopupDialog dialog = new ImagePopupDialog(this.activity);
            ImageView iv = dialog.findViewById(R.id.imageView);
            // Glide loads the picture into the dialog's image view in the background; the dialog
            // is shown right away and the image appears once loaded.
            Glide.with(this.activity).load("https://pub.cdn.example/app/pop/popInfo.png").into(iv);
            View close = dialog.findViewById(R.id.iv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written only from this close button, so a popup closed any other
                    // way is shown again on the next start.
                    PreferencesUtil.putBoolean("isFirstFreeUserChange", false);
                    dialog.dismiss();
                    showImportGuide();
                }
            });
            dialog.show();
        } else {
            showImportGuide();

        }
    }

    /**
     * Fills the head-image cache once. If a bitmap is already cached it does nothing, and with no
     * logged-in user there is no URL to fetch. A failed download or a null bitmap leaves the cache
     * empty, so the next onResume tries again.
     */
    private void loadHeadImage() {

        if (HeadImageUtils.getCachedHeadBitmap() == null) {
            if (AppContext.userInfo == null) {
                return;
            }

            String url = AppContext.userInfo.getHeadImgOSSPath();
            HeadImageUtils.downloadHeadImage(url, new HeadImageUtils.BitmapCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap) {
                    if (success && bitmap != null) {
                        HeadImageUtils.cacheBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Shows the two-page first-read guide unless the isFirsstRead preference is true; nothing in
     * this class writes that preference. dialog1 is shown now, and dialog2 is only prepared here:
     * dialog1's second button shows it at once when the import tab is current, otherwise the hint
     * is deferred through showImportHint.
     */
    private void showImportGuide() {
        if (!PreferencesUtil.getBoolean("isFirsstRead")) {
            // dialog2's first button dismisses it and posts a sticky MoreBean, which reaches its
            // subscriber even if that subscriber registers later; its second button only
            // dismisses.
            final ConfirmDialog dialog2 = new ConfirmDialog(this.activity, R.layout.firstread, R.style.CommonDialogStyle);
            dialog2.setButtons(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                    // 跳转到更多
                    EventBus.getDefault().postSticky(new MoreBean());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            }, 2);
            // dialog1's first button moves to the approval tab and sets showImportHint, so the
            // import hint appears on the next tap on the import tab. Its second button shows
            // dialog2 immediately when the import tab is current, otherwise defers it through the
            // same flag.
            final ConfirmDialog dialog1 = new ConfirmDialog(this, R.layout.two_page, R.style.CommonDialogStyle);
            dialog1.setButtons(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    tabAdapter.setup(2);
                    switchToTab(approvalTab);
                    // onResume is called directly after the tab switch, which reruns loadHeadImage
                    // and the clipboard check without any lifecycle change; the same pattern
                    // recurs in the other tab-switching handlers.
                    onResume();
                    AppContext.getInstance().flagD = 2;
                    showImportHint = true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    if (currentTab == importTab) {
                        dialog2.show();
                    } else {
                        showImportHint = true;
                    }

                }
            }, 1);
            dialog1.show();
        }
    }

    /**
     * 检查APP升级
     */
    private void checkAppUpdate() {
        AppContext ac = AppContext.instance;
        AppContext appContext = AppContext.instance;

        // Asks the server for version information and, when a usable install URL comes back,
        // downloads the APK and then sends message 1001 to handler, which shows the update dialog.
        // A null body, a succeed value other than 1, null data, an unusable URL or unmounted
        // external storage each end the check silently, and a network failure does nothing.
        ApprovalApi.checkVersion(AppContext.getVersionCode(activity), AppContext.getVersionCode(activity), 0, new Callback<VersionData>() {
            @Override
            public void onResponse(Call<VersionData> call, Response<VersionData> response) {
                VersionData versionData = response.body();
                if (versionData != null && versionData.getSucceed() == 1) {
                    if (versionData.getData() != null) {
                        // The note is saved before the URL checks, so it is stored even when no
                        // download follows; handler reads it back when building the update dialog.
                        PreferencesUtil.putString("update_note", versionData.getData().getNote());
                        final String installUrl = versionData.getData().getInstallUrl();
                        // A URL that is null, empty or equal to the fixed placeholder word means
                        // no update is offered; a URL that does not begin with http is dropped as
                        // well.
                        if (installUrl == null || installUrl.equals("") || installUrl.equals("无")) {
                            return;
                        } else if (!installUrl.startsWith("http")) {
                            return;
                        } else {
                            if (!Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {// 首先判断是否有 SD 卡
                                // 并且 SD 可写
                                return;
                            } else {
                                // The APK always goes to the app-specific Downloads directory
                                // under one fixed file name. These two fields are read again by
                                // installApk when the user confirms, and stay null until this
                                // point is reached.
                                updateDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                                updateFileName = "haoqian.apk";
                                String saveFilePath = updateDir + "/" + updateFileName;

                                // The three cases: no old file starts a fresh download; an old
                                // file that deletes successfully is downloaded again; an old file
                                // that cannot be deleted skips the download and sends 1001 at
                                // once, so the dialog then offers that old file.
                                if (!new File(saveFilePath).exists() || new File(saveFilePath).delete()) {
                                    final DownloadTask task = new DownloadTask(saveFilePath, installUrl);
                                    task.setListener(new DownloadTask.DownloadListener() {
                                        @Override
                                        public void onProgress(int progress, String url, String targetFile) {
                                            // Progress is only printed to standard output; no UI
                                            // shows it, and onError below does nothing, so a
                                            // failed download never shows the update dialog.
                                            System.out.println("正在下载apk：" + progress);

                                        }

                                        @Override
                                        public void onFinished(int code, String url, String targetFile) {
                                            // Whatever thread DownloadTask calls back on, the
                                            // dialog work is handed to handler, whose Looper is
                                            // the main thread where the activity created it.
                                            Message msg = new Message();
                                            msg.what = 1001;
                                            handler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onError(String reason, String url) {

                                        }
                                    });
                                    task.start();

                                } else {
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    handler.sendMessage(msg);
                                }
                            }


                        }


                    }
                }
            }


            @Override
            public void onFailure(Call<VersionData> call, Throwable t) {

            }
        });


    }

    /**
     * Location of the downloaded APK, set by checkAppUpdate and read by installApk, both from the
     * dialog's confirm button and after the settings screen returns with code 101.
     */
    private String updateDir;
    private String updateFileName;
    /**
     * While true, onKeyDown consumes the back key so the double-press exit does not run; nothing
     * in this class sets it, it is public for other code.
     */
    public boolean blockBack;
    /**
     * Lets the unknown-sources settings screen open only once: the first denied install permission
     * opens it and clears this flag, and later denials do nothing.
     */
    private boolean allowInstallPrompt = true;
    /**
     * True while the update dialog is up. onStart checks it so a missing login does not push the
     * login screen over the pending update; both dialog buttons reset it.
     */
    private boolean updating = false;

    /**
     * 安装更新包
     * <p>
     * <p>
     * 安装apk文件
     */
    private void installApk(String updateDir, String fileName) {
        // Installs the downloaded APK and returns silently when the file is missing. Below Android
        // 6.0 it fires a plain file URI view intent; from 6.0 on it delegates to
        // installApkWithProvider, which builds a FileProvider URI and handles the
        // install-permission check.
        File apkFile = new File(updateDir, fileName);
        if (!apkFile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            // 通过Intent安装APK文件
            Uri uri = Uri.parse("file://" + apkFile.toString());
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("application/vnd.android.package-archive");
            intent.setData(uri);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if(apkFile.exists()){
            installApkWithProvider(apkFile,this);
        }
    }

    /**
     * Starts the installer through a content URI from the app's FileProvider authority. The file
     * is stored in pendingApkFile first because on Android 8.0 and later, when the app may not yet
     * request installs, the request goes out with code 100 and onRequestPermissionsResult rebuilds
     * the intent from that field.
     */
    @SuppressLint("WrongConstant")
    private void installApkWithProvider(File apkFile, Context context) {
        pendingApkFile = apkFile;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //Android 7.0 需要授权文件
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority string must match the provider declared for this app; getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        Uri contentUri = FileProvider.getUriForFile(context, "com.nj.wellsign.fileprovider", apkFile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O&&!getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},100);
        }else {
            startActivity(intent);
        }
    }

    /**
     * Clears the launcher badge once a push-count request returns. The response is not read, so
     * any response, even an error status, resets the badge, first through ShortcutBadger and then
     * through one launcher-specific channel picked by RomUtils; a network failure leaves the badge
     * unchanged. Each launcher branch catches its own exceptions, for example a null launch
     * intent.
     */
    private void updateBadgeCount() {
        ApprovalApi.getPushNum(new Callback<PushNumData>() {
            @Override
            public void onResponse(Call<PushNumData> call, Response<PushNumData> response) {
                ShortcutBadger.removeCount(getApplicationContext());

                // These launchers take the badge through their own content provider or broadcast,
                // keyed by the package name and the launcher class name taken from the launch
                // intent's component.
                if (RomUtils.isHuawei()) {
                    try {
                        Bundle bunlde = new Bundle();
                        bunlde.putString("package", AppContext.getInstance().getPackageName());
                        bunlde.putString("class", AppContext.getInstance().getPackageManager().getLaunchIntentForPackage(AppContext.getInstance().getPackageName()).getComponent().getClassName());
                        bunlde.putInt("badgenumber", 0);
                        activity.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);
                    } catch (Exception e) {
                    }
                } else if (RomUtils.isXiaomi()) {
                    try {
                        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                        intent.putExtra("packageName", activity.getPackageName());//包名

                        intent.putExtra("className", activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());//包名+类名
                        intent.putExtra("notificationNum", 0);//这里的count就是你想要显示的数字
                        activity.sendBroadcast(intent);
                    } catch (Exception e) {
                    }
                } else if (RomUtils.isOppo()) {
                    try {
                        // This branch passes -1 instead of 0, and sends a broadcast when some
                        // receiver resolves it, falling back to a content-provider call otherwise;
                        // hasBroadcastReceiver makes that choice.
                        Intent intent = new Intent("com.oppo.unsettledevent");
                        intent.putExtra("pakeageName", activity.getPackageName());
                        intent.putExtra("number", -1);
                        intent.putExtra("upgradeNumber", -1);

                        boolean canResolveBroadcast = hasBroadcastReceiver(activity,
                                intent);
                        if (canResolveBroadcast) {
                            activity.sendBroadcast(intent);
                        } else {
                            try {
                                Bundle extras = new Bundle();
                                extras.putInt("app_badge_count", -1);
                                activity.getContentResolver().call(
                                        Uri.parse("content://com.android.badge/badge"),
                                        "setAppBadgeCount", null, extras);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Remaining launchers get the generic badge-count broadcast with a count
                        // of 0 plus the package and launcher class names.
                        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                        intent.putExtra("badge_count", 0);
                        intent.putExtra("badge_count_package_name", activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getPackageName());
                        intent.putExtra("badge_count_class_name", activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
                        activity.sendBroadcast(intent);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<PushNumData> call, Throwable t) {

            }
        });


    }

    /**
     * Moves the selected look from currentTab to tab. A null tab or the tab already current
     * changes nothing, so repeated taps on one tab leave its state alone. It relies on initView
     * having set currentTab.
     */
    private void switchToTab(TabHolder tab) {
        if (tab != null && !tab.equals(currentTab)) {
            currentTab.deactivate();
            tab.activate();
            currentTab = tab;
        }
    }

    /**
     * Clears AppContext.flagN after three minutes on a plain background thread; an interrupt
     * clears it early as well. Each call starts another independent thread, and nothing here sets
     * the flag to true.
     */
    public void startPromptTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 60 * 1000); // 3分钟
                    AppContext.flagN = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    AppContext.flagN = false;
                }
            }
        }).start();
    }

    /**
     * Opens the record page for a link found on the clipboard. It needs a logged-in user and an
     * https URL whose host equals AppConfig.BASE_DOMAIN ignoring case and whose text contains
     * personId, startTime and endTime. An empty clipboard yields an empty string whose parsed
     * scheme is null, so it returns at once. On a match the clipboard is cleared, the mine tab is
     * selected and the link opens with the session token and device type appended.
     */
    public void handleClipboardLink() {
        String content = readClipboardText();
        Uri link = Uri.parse(content);
        if (AppContext.userInfo == null ||
                !"https".equals(link.getScheme()) ||
                !AppConfig.BASE_DOMAIN.equalsIgnoreCase(link.getHost()) ||
                !content.contains("endTime") ||
                !content.contains("startTime") ||
                !content.contains("personId")) {
            return;
        }
        // Clearing comes before opening the page, so the same copied link is not matched again on
        // the next resume.
        clearClipboard();
        tabAdapter.setup(4);
        switchToTab(mineTab);
        AppContext.getInstance().flagD = 4;

        // 跳转到 记录页面
        Intent intent = new Intent(activity, ShowWebPageActivity.class);
        // The token and device type are appended with &, and the whole copied text, not a rebuilt
        // URL, is passed to ShowWebPageActivity.
        intent.putExtra("url", content + "&tokenMobile=" + AppContext.userInfo.getSid() + "&deviceType=android");
        startActivity(intent);
    }

    /**
     * Routes a scanned QR text. Any text containing login opens LoginWebActivity with the raw
     * code; in that case the loading dialog is created but never shown. Otherwise the dialog stays
     * up while searchUserOrTeam runs and is dismissed on every outcome before any result is shown.
     */
    public void handleScanResult(String qrCode) {
        final LoadingDialog dialog = new LoadingDialog(this.activity);
        if (qrCode.contains("login")) {
            Intent intent = new Intent(this.activity, LoginWebActivity.class);
            intent.putExtra("codeData", qrCode);
            startActivity(intent);
            return;
        }
        dialog.show();
        ApprovalApi.searchUserOrTeam(qrCode, new Callback<SearchUserOrTeamData>() {
            @Override
            public void onResponse(Call<SearchUserOrTeamData> call, Response<SearchUserOrTeamData> response) {
                SearchUserOrTeamData data = response.body();
                dialog.dismiss();
                // A null body, like a network failure, shows the retry-on-WiFi toast; a body whose
                // succeed is not 1 shows the server's message instead.
                if (data == null) {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                CheckUserUtils.checkUser(data.succeed, activity);
                if (data.succeed == 1) {
                    String headPath = data.data.getHeadImage();
                    String nickName = data.data.name;
                    int type;
                    long uid;
                    String personOrTeamId;
                    String phoneOrAdminName;
                    String mailOrTeamSize;
                    // Type 1 is a person; any other value is handled as a team, reusing the same
                    // extras: uid carries the team cid, the id extra carries teamId, phone becomes
                    // the admin name and mail becomes the member count.
                    // ContactOrTeamInvitationCard must therefore read them according to the type
                    // extra, 1 for a person and 0 for a team.
                    if (data.data.type == 1) { // 个人
                        type = 1;
                        uid = data.data.uid;
                        personOrTeamId = data.data.personId;
                        phoneOrAdminName = data.data.phone;
                        mailOrTeamSize = data.data.mail;
                    } else { // 团队
                        type = 0;
                        uid = data.data.cid;
                        personOrTeamId = data.data.teamId;
                        phoneOrAdminName = data.data.adminName;
                        mailOrTeamSize = data.data.currentMemberNum;
                    }
                    // Null or empty text fields become a fixed placeholder word before being put
                    // in the intent, so the card never receives empty values for them; headPath is
                    // passed through unchanged.
                    nickName = StringUtils.isEmpty(nickName) ? "未知" : nickName;
                    personOrTeamId = StringUtils.isEmpty(personOrTeamId) ? "未知" : personOrTeamId;
                    phoneOrAdminName = StringUtils.isEmpty(phoneOrAdminName) ? "未知" : phoneOrAdminName;
                    mailOrTeamSize = StringUtils.isEmpty(mailOrTeamSize) ? "未知" : mailOrTeamSize;
                    Intent intent = new Intent(activity, ContactOrTeamInvitationCard.class);
                    intent.putExtra("type", type);
                    intent.putExtra("uid", uid);
                    intent.putExtra("headPath", headPath);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("personOrTeamId", personOrTeamId);
                    intent.putExtra("phoneOrAdminName", phoneOrAdminName);
                    intent.putExtra("mailOrTeamSize", mailOrTeamSize);
                    intent.putExtra("isJoin", data.data.isJoin);
                    intent.putExtra("isContact", data.data.isContact);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchUserOrTeamData> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles two request codes. 101 returns from the unknown-sources settings screen opened by
     * onRequestPermissionsResult and retries installApk with the stored directory and name. The
     * scan code reads the scan_result extra first and only when it is absent asks IntentIntegrator
     * to parse the result; a null data intent, a null parse result or null contents end without
     * action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==101){
            Log.e("IntentIntent", "101 返回");
            installApk(updateDir,updateFileName);
        }else if (requestCode == 49374) { // 系统扫码
            if (data == null) {
                return;
            }
            String content = data.getStringExtra("scan_result");
            if (content != null) {
                handleScanResult(content);
            } else {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    String scanResult = result.getContents();
                    if (scanResult != null) {
                        handleScanResult(scanResult);
                    }
                }
            }
        }
    }

    /**
     * Time in milliseconds of the previous back press; starting at 0 makes the first press always
     * only show the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Double-press to quit. Presses at 10000 and 11500 ms are 1500 ms apart, so the process ends;
     * presses at 10000 and 12500 ms are 2500 ms apart, so the hint shows again and 12500 becomes
     * the new reference.
     */
    @Override
    public void onBackPressed() {
        long currentBackPressTime = System.currentTimeMillis();
        if ((currentBackPressTime - lastBackPressTime) < 2000) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            ToastUtils.show("再按一次返回键退出APP");
            lastBackPressTime = currentBackPressTime;
        }

    }

    /**
     * Handles taps on the five tab containers. Each case selects the fragment with
     * tabAdapter.setup, moves the highlight with switchToTab and records the index in
     * AppContext.flagD; only the home and import cases also rerun onResume. Any other view id
     * returns with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_0:
                tabAdapter.setup(0);
                switchToTab(homeTab);
                onResume();
                AppContext.getInstance().flagD = 0;
                break;
            case R.id.ll_tab_1:
                tabAdapter.setup(1);
                switchToTab(importTab);
                onResume();
                AppContext.getInstance().flagD = 1;

                // One-shot hint: showImportHint is set by the first-read guide when it deferred
                // the hint, and it is cleared before the dialog is shown, so the dialog appears
                // only on the first import-tab tap afterwards.
                if (showImportHint) {
                    showImportHint = false;
                    final ConfirmDialog dialog2 = new ConfirmDialog(this.activity, R.layout.firstread, R.style.CommonDialogStyle);
                    dialog2.setButtons(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                            // 跳转到更多
                            EventBus.getDefault().postSticky(new MoreBean());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    }, 2);

                    dialog2.show();
                }
                break;
            case R.id.ll_tab_2:
                tabAdapter.setup(2);
                switchToTab(approvalTab);
                AppContext.getInstance().flagD = 2;
                break;
            case R.id.ll_tab_4:
                tabAdapter.setup(4);
                switchToTab(mineTab);
                AppContext.getInstance().flagD = 4;
                break;
            case R.id.ll_tab_3:
                tabAdapter.setup(3);
                switchToTab(contactTab);
                AppContext.getInstance().flagD = 3;
                break;
            default:
                return;
        }


    }

    /**
     * Update-note dialog, recreated each time message 1001 arrives; it ignores back and outside
     * touches, so the user has to pick one of its two buttons.
     */
    private UpdateNoteDialog loadingDialog;

    /**
     * Main-thread handler created together with the activity. Message 1001 comes from the update
     * download path and shows the update dialog; 1002 comes from the showTabPopup timer and
     * dismisses the popup if it is still showing. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    AppContext.getInstance().onReservedBoolEvent(true);
                    // updating is set before the dialog is built, so an onStart in between does
                    // not open the login screen over the update.
                    updating = true;
                    loadingDialog = new UpdateNoteDialog(activity);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    String note = PreferencesUtil.getString("update_note");
                    // The confirm button installs from updateDir and updateFileName; the other
                    // button only clears updating. The text comes from the note saved by
                    // checkAppUpdate.
                    loadingDialog.setNote("", true, note, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updating = false;
                            installApk(updateDir, updateFileName);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updating = false;
                        }
                    });
                    break;
                case 1002:
                    if (tabPopup != null && tabPopup.isShowing()) {
                        tabPopup.dismiss();
                    }

            }
        }
    };

    /**
     * Deferred import-hint flag: set by the first-read guide, consumed and cleared by the
     * import-tab click.
     */
    private boolean showImportHint = false;

    /**
     * Startup order matters. setContentView must come before ButterKnife.bind and initView because
     * both look up views; initView must come before any tab switch because it sets currentTab; and
     * the fragment list and tabAdapter must exist before showFreeUserPopup, whose guide dialog can
     * call tabAdapter.setup. The version check and badge reset start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("MainActivity", "MainActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        requestStoragePermission();
        AppContext.getInstance().flagD = 1;
        ButterKnife.bind(this);
        // The guard is needed because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();

        // The fragment list is created once per activity instance and handed to tabAdapter, which
        // shows them in fl_content; the notification handler reads the same list object.
        fragments = createFragments();
        tabAdapter = new TabAdapter(this, fragments, R.id.fl_content);
        tabAdapter.init();
        AppContext.getInstance().onReservedIntEvent(1);
        AppContext.instance.addActivity(this);
        showFreeUserPopup();
        checkAppUpdate();
        updateBadgeCount();


    }


    /**
     * Undoes the registrations made while running: the EventBus subscription, any pending local
     * receiver and the AppContext activity entry; it also resets AppContext.isDebugMode to false.
     */
    @Override
    protected void onDestroy() {
        Log.e("MainActivity", "onDestroy: ");
        EventBus.getDefault().unregister(this);
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        }
        AppContext.isDebugMode = false;
        AppContext.instance.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Jumps to the contact/team tab when another screen posts JumpTeamBean. Not sticky, so a post
     * made while this activity is not registered is lost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JumpTeamBean bean) {
        tabAdapter.setup(3);
        switchToTab(contactTab);
        onResume();
        AppContext.getInstance().flagD = 3;
    }

    /**
     * Sticky: the latest LogoutBean reaches this method even when posted before registration, and
     * this method does not remove it. Only a Parse error with code INVALID_SESSION_TOKEN starts
     * recovery, which becomes the user stored under the saved session id and rebuilds the default
     * ACL for the current user. Any other error, or none, is ignored, and exceptions from the
     * recovery are only printed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutBean bean) {
        if (bean != null) {
            ParseException exception = bean.exception;
            if (exception != null && exception.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                try {
                    ParseUser.becomeInBackground(AppContext.getSessionId());
                    AppContext.defaultParseAcl = new ParseACL(ParseUser.getCurrentUser()); // 设置默认ACL
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Routes a tapped notification by messageType after starting MainActivity again: 1 opens a
     * received file, 2 and 3 look up a workflow, 4 selects an approval sub-tab, 5 and 6 open team
     * payment, 7 to 9 open plain payment, and 10 opens a web page with the session token. Other
     * types only start the activity. The handler is sticky and does not remove the event, so the
     * same event can be routed again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final NotificationClickBean event) {
        Intent mainA = new Intent(activity, MainActivity.class);
        startActivity(mainA);
        switch (event.messageType) {
            case 1:
                // 跳转发私密页面
                tabAdapter.setup(1);
                switchToTab(importTab);
                AppContext.getInstance().flagD = 1;
                // Position 1 holds the HomeFragment built by createFragments; its first sub-tab is
                // selected before looking up the file.
                if (fragments.size() > 1 && fragments.get(1) != null) {
                    ((HomeFragment) fragments.get(1)).selectTab(0);
                }
                // If the file behind ossPath is already in the received list and has a name, that
                // name opens in WriteActivity with fileType 0 and fromType 1 and the case ends;
                // otherwise the code waits for the file to arrive.
                if (((HomeFragment) fragments.get(1)).hasReceiveItem(event.ossPath)) {
                    String fileName = ((HomeFragment) fragments.get(1)).getReceiveItemName(event.ossPath);
                    if (fileName != null) {
                        Intent intent = new Intent(activity, WriteActivity.class);
                        intent.putExtra("files", fileName);
                        intent.putExtra("fileType", 0);
                        intent.putExtra("fromType", 1);
                        startActivity(intent);
                        break;
                    }
                }
                // Users of type 0 stop here without waiting; other users register a receiver for
                // the home-receive broadcast.
                if (AppContext.userInfo.getUserType() == 0) {
                    return;
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.nj.wellsign.home_receive.file.LOCAL_BROADCAST");
                if (localReceiver != null) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
                // The receiver ignores broadcasts with an empty ossPath, an event without one, or
                // a different path. On a match whose name is known it opens WriteActivity the same
                // way as above and unregisters itself; while the name is still null it stays
                // registered for the next broadcast.
                localReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String ossPath = intent.getStringExtra("ossPath");
                        if (StringUtils.isEmpty(ossPath)) {
                            return;
                        }
                        if (StringUtils.isEmpty(event.ossPath)) {
                            return;
                        }
                        if (!event.ossPath.equals(ossPath)) {
                            return;
                        }
                        if (fragments.size() > 1 && fragments.get(1) != null) {
                            String fileName = ((HomeFragment) fragments.get(1)).getReceiveItemName(ossPath);
                            if (fileName != null) {
                                Intent intent1 = new Intent(activity, WriteActivity.class);
                                intent1.putExtra("files", fileName);
                                intent1.putExtra("fileType", 0);
                                intent1.putExtra("fromType", 1);
                                startActivity(intent1);
                                LocalBroadcastManager.getInstance(MainActivity.this.activity).unregisterReceiver(localReceiver);
                            }
                        }
                    }
                };
                LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
                break;
            case 2:
            case 3:
                // The workflow id arrives as a string; a parsed value of zero or below skips the
                // request altogether.
                final long workflowId = Long.parseLong(event.workflowId);
                if (workflowId > 0) {
                    ApprovalApi.getWorkflowStatus(workflowId, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            final TokenData data = response.body();
                            if (data == null) {
                                return;
                            }
                            if (data.succeed == 1) {
                                int type = 0;
                                // Status mapping: wait gives 1, close gives 3, cancel gives 4,
                                // anything else stays 0 and is ignored. For example close gives
                                // type 3 and opens ApprovalDetailActivity with requestCode 3;
                                // cancel opens no detail page but selects sub-tab 3 of the
                                // ApprovalFragment at position 0.
                                if (data.data.workflow_status.equals("wait")) {
                                    type = 1;
                                } else if (data.data.workflow_status.equals("close")) {
                                    type = 3;
                                } else if (data.data.workflow_status.equals("cancel")) {
                                    type = 4;
                                }
                                if (type == 0) {
                                    return;
                                }
                                if (type == 4) {
                                    // 跳转到审批页面 我发起
                                    if (fragments.size() > 1 && fragments.get(0) != null) {
                                        ((ApprovalFragment) fragments.get(0)).selectTab(3);
                                    }
                                    return;
                                }
                                Intent intent = new Intent(activity, ApprovalDetailActivity.class);
                                intent.putExtra("workflowId", workflowId);
                                intent.putExtra("titleBar", "");
                                intent.putExtra("type", type);
                                startActivityForResult(intent, type);
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {

                        }
                    });
                }
                break;
            case 4: // 跳转到审批页面 处理中
                // Two chained 200 ms delays: the first switches to the home tab after the activity
                // start above, and the second selects sub-tab 3 of the fragment at position 0
                // after that switch has run. Both Handlers are created on the main thread, so
                // runOnUiThread executes its Runnable directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tabAdapter.setup(0);
                                switchToTab(homeTab);
                                onResume();
                                AppContext.getInstance().flagD = 0;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (fragments.size() > 0 && fragments.get(0) != null) {
                                                    ((ApprovalFragment) fragments.get(0)).selectTab(3);
                                                }
                                            }
                                        });
                                    }
                                }, 200);
                            }
                        });
                    }
                }, 200);
                break;
            case 5:
            case 6:
                // Types 5 and 6 open PayActivity in mode 1 with the team id and name from the
                // event; types 7 to 9 open it with no extras.
                Intent buyIntent = new Intent(activity, PayActivity.class);
                buyIntent.putExtra("type", 1);
                buyIntent.putExtra("teamId", event.teamId);
                buyIntent.putExtra("teamName", event.teamName);
                startActivity(buyIntent);
                break;
            case 7:
            case 8:
            case 9:
                Intent buyIntent1 = new Intent(activity, PayActivity.class);
                startActivity(buyIntent1);
                break;
            case 10:
                // 跳转到需要传递新的消息去加载webview
                Log.e("MainActivity", "onEvent: " + event.title + "`" + event.redirectUrl);
                // The web page gets the event title and the redirect URL with the session token
                // and device type joined on with ?; a logged-in user is needed for the token.
                Intent intentWeb = new Intent(activity, ShowWebPageActivity.class);
                intentWeb.putExtra("title", event.title);
                intentWeb.putExtra("url", event.redirectUrl + "?tokenMobile=" + AppContext.userInfo.getSid()+"&deviceType=android");
                Log.e("MainActivity", "onEvent: url" + event.redirectUrl);
                startActivity(intentWeb);
                break;
            default:
                break;
        }

    }

    /**
     * Switches to the import tab when another screen posts OthersImportBean; not sticky, so it
     * only acts while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OthersImportBean bean) {
        Log.e("MainActivity", "onEvent: OthersImportBean");
        tabAdapter.setup(1);
        switchToTab(importTab);
        onResume();
        AppContext.getInstance().flagD = 1;
    }

    /**
     * Shows a workflow message as a success toast only while the app is in the foreground and the
     * message is non-empty; otherwise nothing is shown. The sticky event is not removed here, so
     * it stays stored in EventBus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WorkflowMessageBean bean) {
        if (AppContext.isAppInForeground(activity) && !TextUtils.isEmpty(bean.message)) {
            ToastUtils.showSuccess(bean.message);
        }
    }

    /**
     * Asks the user to confirm joining the team described by a sticky InviteBean. Team and admin
     * names arrive URL-encoded and are decoded as UTF-8 into the message text. Quit only
     * dismisses; Join dismisses, shows a loading indicator and calls joinTeam with the invite's
     * cid and user id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInvite(final InviteBean invite) {
        final BaseDialog sureJoinDialog = new BaseDialog(this, R.layout.dialog_sure_join);
        String message = null;
        try {
            message = "确认加入以下团队： \n团队名称：" + URLDecoder.decode(invite.getTeamName(), "UTF-8") +
                    " \n管理员：" + URLDecoder.decode(invite.getTeamAdminName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        ((TextView) sureJoinDialog.findView(R.id.tv_message)).setText(message);
        sureJoinDialog.setViewClickListener(R.id.quit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureJoinDialog.dismiss();
            }
        });
        sureJoinDialog.setViewClickListener(R.id.join, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureJoinDialog.dismiss();
                LoadingUtils.show(MainActivity.this, "正在加入...");
                // Every outcome dismisses the loading indicator. Success posts a sticky
                // AddMemberNotificationBean, which also reaches subscribers that register later; a
                // null body or a network failure shows the join-failed toast, and any other code
                // shows the server message.
                ApprovalApi.joinTeam(invite.getCid(), invite.getUserId(), new Callback<TokenData>() {
                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        LoadingUtils.dismiss();
                        TokenData data = response.body();
                        if (data == null) {
                            ToastUtils.show("加入失败！");
                            return;
                        }
                        CheckUserUtils.checkUser(data.succeed, activity);
                        if (data.succeed == 1) {
                            ToastUtils.showSuccess("加入成功！");
                            EventBus.getDefault().postSticky(new AddMemberNotificationBean());
                        } else {
                            ToastUtils.show(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {
                        ToastUtils.show("加入失败！");
                        LoadingUtils.dismiss();
                    }
                });
            }
        });
        sureJoinDialog.show();

    }

    /**
     * While blockBack is true the back key is consumed here, so onBackPressed and its double-press
     * exit do not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && blockBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies a tab index carried by a new intent, defaulting to 1, the import tab. Nothing
     * happens unless homeCallback has been set. The isFromWriteActivity extra, defaulting to
     * false, is stored in the public field and passed on to the callback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("MainActivity", "onNewIntent");
        super.onNewIntent(intent);
        if (homeCallback != null) {
            int index = intent.getIntExtra("index", 1);
            tabAdapter.setup(index);
            switchToTab(getFragmentForIndex(index));
            boolean fromWriteActivity = intent.getBooleanExtra("isFromWriteActivity", false);
            this.fromWriteActivity = fromWriteActivity;
            homeCallback.setFromWriteActivity(fromWriteActivity);
        }
    }

    /**
     * Result of the install-permission request with code 100 made by installApkWithProvider. When
     * granted, the installer starts for pendingApkFile through the FileProvider URI. When denied
     * and allowInstallPrompt is still true, the unknown-sources settings screen opens with code
     * 101, whose result retries installApk, and the flag is cleared so a second denial does
     * nothing. An empty grantResults counts as a denial; other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==100){
            Log.e("IntentIntent", "100 返回");

            if (grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("IntentIntent", "100 允许安装");

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(MainActivity.this, "com.nj.wellsign.fileprovider",
                        pendingApkFile);
                intent.setDataAndType(uri,"application/vnd.android.package-archive");
                startActivity(intent);
            }else if(allowInstallPrompt){
                Log.e("IntentIntent", "100 不允许安装");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 101);
                allowInstallPrompt = false;
            }
        }
    }

    /**
     * Returning to this activity from another screen refreshes the badge; onCreate covers the
     * first start.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateBadgeCount();
        Log.e("MainActivity", "onRestart: ");
    }

    /**
     * Each resume, including the direct calls made after tab switches, tries to fill the
     * head-image cache and then checks the clipboard.
     */
    @Override
    protected void onResume() {
        Log.e("MainActivity", "MainActivity.onResume()");

        super.onResume();
        loadHeadImage();

        // The clipboard check is posted to the decor view, so it runs after onResume has returned
        // instead of inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handleClipboardLink();
            }
        });

    }

    /**
     * Opens LoginTypeActivity whenever the activity becomes visible with no logged-in user, unless
     * updating is true because the update dialog is showing. Since this runs on every start,
     * coming back from login still without a user opens the login screen again.
     */
    @Override
    protected void onStart() {
        Log.e("MainActivity", "MainActivity.onStart()");
        super.onStart();
        int versionCode = getVersionCode(activity);

        if (AppContext.userInfo != null) {

            // The migration flag is stored per user by prefixing the uid; for a logged-in user
            // this branch reads it and getIsUpdate but starts nothing.
            boolean isOnceLogin = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "migration", false);
            if (!isOnceLogin && AppContext.userInfo != null && AppContext.userInfo.getIsUpdate() != null) {
                if (AppContext.userInfo.getIsUpdate().equals("0")) {
                }
            }
        } else if (AppContext.userInfo == null && !updating) {
            startActivity(new Intent(activity, LoginTypeActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("MainActivity", "onStop: ");
    }

    /**
     * Reads the versionCode of the fixed package name through PackageManager; if the package is
     * not found the exception is printed and 0 is returned.
     */
    public int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo("com.nj.wellsign",
                    PackageManager.GET_PERMISSIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Listeners added through addTouchListener; only appended to, never cleared here.
     */
    private ArrayList<TouchEventListener> touchL = new ArrayList<>();

    /**
     * Hands each touch event to every registered listener first, in registration order, then
     * performs the normal dispatch and returns its result; listeners cannot stop or consume an
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (TouchEventListener l : touchL
                ) {
            l.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reports whether at least one broadcast receiver on the device resolves the intent; a null or
     * empty query result gives false. The badge code uses it to choose between a broadcast and a
     * content-provider call.
     */
    public boolean hasBroadcastReceiver(Context paramContext,
                                        Intent paramIntent) {
        PackageManager localPackageManager = paramContext.getPackageManager();
        List<ResolveInfo> localList = localPackageManager.queryBroadcastReceivers(
                paramIntent, 0);
        return (localList != null) && (localList.size() > 0);
    }

    /**
     * Dismisses the tab popup if it exists and is showing; with no popup, or one already hidden,
     * it does nothing.
     */
    public void hideMenu() {
        if (tabPopup != null && tabPopup.isShowing()) {
            tabPopup.dismiss();
        }
    }

    /**
     * Inflates a hint popup 167 dp wide and places it above the tab bar. The tip is measured
     * unconstrained to learn its size before showing. x centres the tip on the bar's width; y is
     * the bar's top on screen minus its height minus 20 px. For example a 1080 px bar and a 400 px
     * tip give x = 540 - 200 = 340. The popup's own button or message 1002 about five seconds
     * later dismisses it.
     */
    public void showTabPopup() {
        View tipView = LayoutInflater.from(activity).inflate(
                R.layout.layout_align_collection_tab, null);
        int[] divideRefLocation = new int[2];
        llTabBar.getLocationOnScreen(divideRefLocation);
        tabPopup = new PopupWindow(tipView, DensityUtils.dpToPx(activity, 167), ViewGroup.LayoutParams.WRAP_CONTENT);
        tabPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        tipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipHeight = tipView.getMeasuredHeight();
        int tipWidth = tipView.getMeasuredWidth();
        int bottomMargin = 20;

        tabPopup.showAtLocation(llTabBar, Gravity.NO_GRAVITY, llTabBar.getMeasuredWidth() / 2 - tipWidth / 2, divideRefLocation[1] - llTabBar.getMeasuredHeight() - bottomMargin);
        LinearLayout makeOneContainer = tipView.findViewById(R.id.ll_next);
        makeOneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPopup != null && tabPopup.isShowing()) {
                    tabPopup.dismiss();
                }
            }
        });
        // A plain thread sleeps 5000 ms and then sends 1002 to handler. Each call starts its own
        // timer, and 1002 dismisses whatever popup tabPopup holds at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500 * 10); // 5秒
                    Message message = new Message();
                    message.what = 1002;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Imports a file opened in this app through a view intent. For users of type above 0 it copies
     * the data into the import directory, checks the size, infers a missing extension from the
     * MIME type and branches: a PDF is recorded as is, an image becomes a new PDF, any other file
     * is recorded for office conversion. Other users get the copy and size checks, after which
     * RemainTimesCallback decides using their remaining import count. Sticky, so a request posted
     * before registration is still handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uploadFile(final UploadFilesInMain event) {
        if (AppContext.userInfo.getUserType() > 0) {
            final int maxSize = event.getMaxSize();
            final String type = event.getIntent().getType();
            // The path starts as the decoded data string; its last segment is the name used for
            // the emoji check and for the copy target.
            event.setDocFilePath(Uri.decode(event.getIntent().getDataString()));
            if (StringUtils.containsEmoji(FileUtils.getFileName(event.getDocFilePath()))) {
                ToastUtils.show("您的文件名中含有emoji字符，请更名后重新打开");
                return;
            }
            try {
                Uri uri = event.getIntent().getData();
                if (uri != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(uri);
                        // The stream is copied to the import directory under that last segment,
                        // and the event path switches to the copy. If opening or copying throws,
                        // the path keeps the decoded URI string; File.length() is 0 for a missing
                        // file, so the check below ends with the import-failed toast.
                        event.setDocFilePath(FileUtils.writeToFile(FileUtils.getImportDir() + "/" + FileUtils.getFileName(event.getDocFilePath()), inputStream).getAbsolutePath());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e1) {
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "获取文件数据失败,请联系客服", Toast.LENGTH_LONG).show();
                }
                File file = new File(event.getDocFilePath());
                // Size limit in megabytes: maxSize 20 allows 20 × 1024 × 1024 = 20,971,520 bytes,
                // and one byte more shows the limit toast. An empty or missing file, with length
                // 0, is refused next.
                if (file.length() > maxSize * 1024 * 1024) {//限定上传文件的大小
                    ToastUtils.show("暂只支持导入" + maxSize + "MB以内大小的文件");
                    return;
                }
                if (file.length() == 0) {
                    ToastUtils.show("导入文件失败，请重新导入");
                    return;
                }
                String tempFileName = event.getDocFilePath().substring(event.getDocFilePath().lastIndexOf("/") + 1);
                // Extension inference by MIME suffix when the name has no dot:
                // application/vnd.openxmlformats-officedocument.wordprocessingml.document ends
                // with .document and gets .docx, application/msword gets .doc,
                // application/vnd.ms-excel gets .xls, application/pdf gets .pdf. Only the
                // in-memory path changes here, since the copy already exists under its dotless
                // name.
                if (!tempFileName.contains(".") && !TextUtils.isEmpty(type)) {
                    if (type.endsWith(".document")) {
                        event.setDocFilePath(event.getDocFilePath() + ".docx");
                    } else if (type.endsWith("msword")) {
                        event.setDocFilePath(event.getDocFilePath() + ".doc");
                    } else if (type.endsWith(".sheet")) {
                        event.setDocFilePath(event.getDocFilePath() + ".xlsx");
                    } else if (type.endsWith(".ms-excel")) {
                        event.setDocFilePath(event.getDocFilePath() + ".xls");
                    } else if (type.endsWith(".presentation")) {
                        event.setDocFilePath(event.getDocFilePath() + ".pptx");
                    } else if (type.endsWith(".ms-powerpoint")) {
                        event.setDocFilePath(event.getDocFilePath() + ".ppt");
                    } else if (type.endsWith("pdf")) {
                        event.setDocFilePath(event.getDocFilePath() + ".pdf");
                    }
                }
                Thread runnable;

                // The PDF branch matches a lower- or upper-case .pdf suffix only; a mixed-case
                // suffix such as .Pdf falls through to the later branches.
                if (event.getDocFilePath().endsWith(".pdf") || event.getDocFilePath().endsWith(".PDF")) {

                    final String newFilepath;
                    File pdfFile = new File(event.getDocFilePath());
                    // When the extension exists only in memory, the path is missing on disk, and
                    // removing the last extension recovers the copied file's real path.
                    if (pdfFile.exists()) {
                        newFilepath = event.getDocFilePath();
                    } else {
                        newFilepath = event.getDocFilePath().substring(0, event.getDocFilePath().lastIndexOf("."));
                    }
                    // Runs on a background thread. The record takes the event path as its local
                    // URL, fileResult 0, operation type 0, opened flag 1, a random UUID and a
                    // 10-character search id. On success addFileImport's callback posts a
                    // ThirdImportBean with the record as JSON, plus a sticky NoWakeUpUploadBean
                    // when AppContext counts no activities. WriteActivity opens with fileType 11
                    // and the otherFs extra whatever the callback reports.
                    runnable = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File pdfFile = new File(event.getDocFilePath());
                            final FileImport fileBean = new FileImport();
                            fileBean.setFileName(getDisplayFileName(event.getDocFilePath()));
                            fileBean.setFileSize("" + pdfFile.length());
                            fileBean.setFileResult(0);
                            fileBean.setDate("" + System.currentTimeMillis());
                            fileBean.setComeFrom("手机");
                            fileBean.setRemoteUrl("");
                            fileBean.setOfficeUrl("");
                            fileBean.setIsOpened(1);
                            fileBean.setLocalUrl(event.getDocFilePath());
                            fileBean.setUUID(UUID.randomUUID().toString());
                            fileBean.setOperationType(0);
                            fileBean.setLocalSearchId(StringUtils.random(10));

                            FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                @Override
                                public void onSuccess() {

                                    ThirdImportBean thirdImportBean = new ThirdImportBean();
                                    thirdImportBean.setFlag(true);
                                    thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                    EventBus.getDefault().post(thirdImportBean);
                                    if (AppContext.instance.getActivityCount() <= 0) {
                                        NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                        noWakeUpUploadBean.setFlag(true);
                                        noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                        EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                    }

                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                            Intent write = new Intent(MainActivity.this, WriteActivity.class);
                            write.putExtra("files", new Gson().toJson(fileBean));
                            write.putExtra("otherFs", true);
                            write.putExtra("fileType", 11);
                            startActivity(write);
                        }
                    });
                } else if (UriUtils.isImageFile(event.getDocFilePath())) {
                    runnable = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String newFilePath = buildImportPdfPath(newImageFileName());
                            List<String> filePaths = new ArrayList<>();
                            filePaths.add(event.getDocFilePath());
                            boolean success = WellSign.image2PDF(newFilePath, filePaths, false);
                            WellSign.destroyPdfManager();
                            if (success) {
                                final File pdfFile = new File(newFilePath);
                                final FileImport fileBean = new FileImport();
                                fileBean.setFileName(getDisplayFileName(newFilePath));
                                fileBean.setFileSize("" + pdfFile.length());
                                fileBean.setFileResult(0);
                                fileBean.setDate("" + System.currentTimeMillis());
                                fileBean.setComeFrom("手机");
                                fileBean.setRemoteUrl("");
                                fileBean.setOfficeUrl("");
                                fileBean.setIsOpened(1);
                                fileBean.setLocalUrl(newFilePath);
                                fileBean.setUUID(UUID.randomUUID().toString());
                                fileBean.setOperationType(0);
                                fileBean.setLocalSearchId(StringUtils.random(10));

                                FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                    @Override
                                    public void onSuccess() {

                                        ThirdImportBean thirdImportBean = new ThirdImportBean();
                                        thirdImportBean.setFlag(true);
                                        thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                        EventBus.getDefault().post(thirdImportBean);
                                        if (AppContext.instance.getActivityCount() <= 0) {
                                            NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                            noWakeUpUploadBean.setFlag(true);
                                            noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                            EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                        }

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });

                                Intent write = new Intent(MainActivity.this.activity, WriteActivity.class);
                                write.putExtra("files", new Gson().toJson(fileBean));
                                write.putExtra("others", true);
                                write.putExtra("fileType", 11);
                                startActivity(write);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("转换失败");

                                    }
                                });
                            }

                        }
                    });
                } else {
                    // Office and other files. With no user, the path is handed to AppContext
                    // through setReady and setToken and the login screen replaces this activity.
                    // Otherwise flagT is set and a record is built whose local URL is the .pdf
                    // path from buildImportPdfPath and whose officeUrl is the source; fileResult
                    // and operation type are 4, unlike 0 for the PDF and image records. Success
                    // sets the has_sign preference and calls sendOfficeConvertBroadcast; failure
                    // shows a toast.
                    if (AppContext.userInfo == null) {
                        AppContext.getInstance().setReady(true);
                        AppContext.getInstance().setToken(event.getDocFilePath());
                        Intent intent5 = new Intent(activity, LoginTypeActivity.class);
                        startActivity(intent5);
                        finish();
                    } else {
                        AppContext.flagT = true;
                        File file0 = new File(event.getDocFilePath());
                        String newFilepath0 = event.getDocFilePath();
                        // Trace: a copy saved as import/report whose path became
                        // import/report.docx in memory is missing under the new name, so stripping
                        // .docx finds import/report and its real size is recorded.
                        if (!(file0.exists())) {
                            newFilepath0 = event.getDocFilePath().substring(0, event.getDocFilePath().lastIndexOf("."));
                            file0 = new File(newFilepath0);
                        }
                        // For example a source named report.docx gives a local URL of <import
                        // dir>/report.pdf before getAvailablePath is applied.
                        final String newFilepath = buildImportPdfPath(event.getDocFilePath().substring(event.getDocFilePath().lastIndexOf("/") + 1, event.getDocFilePath().length()));
                        final FileImport bean = new FileImport();
                        bean.setFileName(getDisplayFileName(newFilepath));
                        bean.setFileSize("" + file0.length());
                        bean.setFileResult(4);
                        bean.setDate("" + System.currentTimeMillis());
                        bean.setComeFrom(activity.getString(R.string.come_from_out));
                        bean.setRemoteUrl("");
                        bean.setOfficeUrl(event.getDocFilePath());
                        bean.setLocalUrl(newFilepath);
                        bean.setUUID(UUID.randomUUID().toString());
                        bean.setOperationType(4);
                        bean.setLocalSearchId(StringUtils.random(10));
                        FileImportManager.getInstance().addFileImport(bean, new ImportCallback() {
                            @Override
                            public void onSuccess() {
                                PreferencesUtil.putBoolean("other", "has_sign", true);
                                // 发送广播
                                sendOfficeConvertBroadcast(event.getDocFilePath(), bean.getFileName(), bean.getLocalSearchId());

                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.show("文件导入失败");
                            }
                        });
                    }
                    // This branch starts no thread, so it returns before runnable.start, which is
                    // only reached with runnable assigned by the PDF or image branch.
                    return;
                }
                // Starts the PDF or image thread chosen above; an exception while preparing any
                // branch shows the path-error toast instead.
                runnable.start();
            } catch (Exception e) {
                ToastUtils.show("文件路径异常，请检查源文件是否损坏");
            }
        } else {
            // Other users: here the extension is inferred before the copy, so the copied file
            // carries it. The same size checks follow, but exceptions in this block are only
            // printed, and the remaining-count request after it still runs in that case.
            int maxSize = event.getMaxSize();
            final String type = event.getIntent().getType();
            event.setDocFilePath(Uri.decode(event.getIntent().getDataString()));
            if (StringUtils.containsEmoji(FileUtils.getFileName(event.getDocFilePath()))) {
                ToastUtils.show("您的文件名中含有emoji字符，请更名后重新打开");
                return;
            }
            try {

                Uri uri = event.getIntent().getData();
                if (uri != null) {
                    InputStream inputStream = null;
                    try {
                        String newFilepath = event.getDocFilePath();
                        if (!newFilepath.substring(event.getDocFilePath().lastIndexOf("/") + 1).contains(".")) {
                            if (!TextUtils.isEmpty(type)) {
                                if (type.endsWith(".document")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".docx");
                                } else if (type.endsWith("msword")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".doc");
                                } else if (type.endsWith(".sheet")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".xlsx");
                                } else if (type.endsWith(".ms-excel")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".xls");
                                } else if (type.endsWith(".presentation")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".pptx");
                                } else if (type.endsWith(".ms-powerpoint")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".ppt");
                                } else if (type.endsWith("pdf")) {
                                    event.setDocFilePath(event.getDocFilePath() + ".pdf");
                                }
                            }
                        }

                        inputStream = getContentResolver().openInputStream(uri);
                        event.setDocFilePath(FileUtils.writeToFile(FileUtils.getImportDir() + "/" + FileUtils.getFileName(event.getDocFilePath()), inputStream).getAbsolutePath());

                    } catch (Exception e0) {
                        e0.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e1) {
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "获取文件数据失败,请联系客服", Toast.LENGTH_LONG).show();
                }
                File file = new File(event.getDocFilePath());
                if (file.length() > maxSize * 1024 * 1024) {//限定上传文件的大小
                    ToastUtils.show("暂只支持导入" + maxSize + "MB以内大小的文件");
                    return;
                }
                if (file.length() == 0) {
                    ToastUtils.show("导入文件失败，请重新导入");
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The final decision for these users is left to RemainTimesCallback, which receives
            // this activity and the event once the remaining import count has been fetched.
            CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new RemainTimesCallback(this, event));
        }
    }

    /**
     * Imports a single item shared with this app through EXTRA_STREAM. For users of type above 0
     * it handles image types, application types and text, in that order of checks; other users are
     * handed to ImportTimesListener with the event and its size limit. Sticky and not removed
     * here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uploadFileSecond(final UploadFilesInMainSecond event) {
        if (AppContext.userInfo.getUserType() > 0) {
            Bundle extras = event.getIntent().getExtras();
            // Every extra is logged through getString, which yields null for values that are not
            // strings, such as the stream URI.
            for (String key : extras.keySet()) {
                Log.e("Bundle Content", "Key=" + key + ", content=" + extras.getString(key));
            }

            String type = event.getIntent().getType();
            Log.e("test", "发送过来的文件的type为：" + type);
            System.out.println("发送过来的文件的type为：" + type);
            if (extras.containsKey(Intent.EXTRA_STREAM) && type.startsWith("image/")) { // 图片格式
                try {
                    String imageFilePath = ((Uri) extras.getParcelable(Intent.EXTRA_STREAM)).toString().replace("file://", "");//去除路径前的file://
                    if (imageFilePath.contains("content://")) {
                        Uri uri = Uri.parse(imageFilePath);
                        imageFilePath = UriUtils.getPathFromUri(activity, uri);
                    }
                    if (!new File(imageFilePath).exists()) {
                        Uri uri = event.getIntent().getData();
                        if (uri == null && event.getIntent().getClipData() != null && event.getIntent().getClipData().getItemCount() > 0) {
                            uri = event.getIntent().getClipData().getItemAt(0).getUri();
                            imageFilePath = event.getIntent().getClipData().getItemAt(0).getUri().getPath();
                        }
                        if (uri != null) {
                            InputStream inputStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(uri);
                                imageFilePath = FileUtils.writeToFile("/storage/emulated/0/download/" + FileUtils.getFileName(imageFilePath), inputStream).getAbsolutePath();
                            } catch (Exception e0) {
                                e0.printStackTrace();
                                // Rethrowing after printing sends control to the outer catch,
                                // which shows the conversion-failed toast instead of continuing
                                // with a missing file.
                                throw e0;
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e1) {
                                    }
                                }
                            }
                        }
                    }
                    final List<String> filePaths = new ArrayList<>();
                    filePaths.add(imageFilePath);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String newFilePath = buildImportPdfPath(newImageFileName());
                            boolean success = WellSign.image2PDF(newFilePath, filePaths, false);
                            WellSign.destroyPdfManager();
                            if (success) {
                                final File pdfFile = new File(newFilePath);
                                final FileImport fileBean = new FileImport();
                                fileBean.setFileName(getDisplayFileName(newFilePath));
                                fileBean.setFileSize("" + pdfFile.length());
                                fileBean.setFileResult(0);
                                fileBean.setDate("" + System.currentTimeMillis());
                                fileBean.setComeFrom("手机");
                                fileBean.setRemoteUrl("");
                                fileBean.setOfficeUrl("");
                                fileBean.setIsOpened(1);
                                fileBean.setUUID(UUID.randomUUID().toString());
                                fileBean.setLocalUrl(newFilePath);
                                fileBean.setOperationType(0);
                                fileBean.setLocalSearchId(StringUtils.random(10));
                                FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                    @Override
                                    public void onSuccess() {

                                        ThirdImportBean thirdImportBean = new ThirdImportBean();
                                        thirdImportBean.setFlag(true);
                                        thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                        EventBus.getDefault().post(thirdImportBean);
                                        if (AppContext.instance.getActivityCount() <= 0) {
                                            NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                            noWakeUpUploadBean.setFlag(true);
                                            noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                            EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                        }

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });

                                Intent write = new Intent(MainActivity.this.activity, WriteActivity.class);
                                write.putExtra("files", new Gson().toJson(fileBean));
                                write.putExtra("others", true);
                                write.putExtra("fileType", 11);
                                startActivity(write);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("图片转换失败");
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    ToastUtils.show("图片转换失败");
                }
            } else if (extras.containsKey(Intent.EXTRA_STREAM) && type.startsWith("application/")) {
                Uri uri = event.getIntent().getData();
                String streamFileName = extras.getString(Intent.EXTRA_SUBJECT);
                if (streamFileName == null) {
                    streamFileName = uri != null ? FileUtils.getFileName(uri.getPath()) : "";
                }
                if (StringUtils.containsEmoji(streamFileName)) {
                    ToastUtils.show("您的文件名中含有emoji字符，请更名后重新打开");
                    return;
                }
                if (uri == null) {
                    if (event.getIntent().getClipData() != null && event.getIntent().getClipData().getItemCount() > 0) {
                        Uri realPath = event.getIntent().getClipData().getItemAt(0).getUri();
                        event.setDocFilePath(event.getIntent().getClipData().getItemAt(0).getUri().getPath());
                        if (TextUtils.isEmpty(event.getDocFilePath())) {
                            ToastUtils.show("获取文件url失败,请联系管理员");
                            return;
                        } else if (event.getDocFilePath().contains("external_storage_root")) {
                            event.setDocFilePath(event.getDocFilePath().replace("/external_storage_root", FileUtils.getStorageRoot()));
                            // The copy callback replaces the event path with the copied file's
                            // path on success and toasts on failure; the size check below reads
                            // whatever path the event holds when it runs.
                            FileUtils.copyFile(event.getDocFilePath(), FileUtils.getImportDir() + "/" + FileUtils.getFileName(event.getDocFilePath()), new FileCopyCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    String path = (String) result;
                                    event.setDocFilePath(path);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    ToastUtils.show("复制文件失败" + e.getMessage());
                                }
                            });
                        } else {
                            InputStream inputStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(realPath);
                                event.setDocFilePath(FileUtils.writeToFile(FileUtils.getImportDir() + "/" + FileUtils.getFileName(event.getDocFilePath()), inputStream).getAbsolutePath());
                            } catch (Exception e0) {
                                ToastUtils.show("发送文件，解析文件流失败");
                                CrashReport.postCatchedException(e0);//上传错误日志到Bugly
                                e0.printStackTrace();
                                return;
                            } finally {
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                } catch (IOException e1) {
                                    CrashReport.postCatchedException(e1);//上传错误日志到Bugly
                                }
                            }
                        }
                    } else {
                        ToastUtils.show("获取文件url失败,请联系管理员");
                        return;
                    }
                } else {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(uri);
                        // The subject has every occurrence of a fixed marker word removed, and
                        // File.getName keeps only its last path segment, so a subject of
                        // a/b/report.pdf is saved as report.pdf in the import directory.
                        event.setDocFilePath(FileUtils.writeToFile(FileUtils.getImportDir() + "/" + new File(streamFileName.replace("分享", "")).getName(), inputStream).getAbsolutePath());
                    } catch (Exception e0) {
                        ToastUtils.show("发送文件，解析文件流失败");
                        CrashReport.postCatchedException(e0);//上传错误日志到Bugly
                        e0.printStackTrace();
                        return;
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e1) {
                            CrashReport.postCatchedException(e1);//上传错误日志到Bugly
                        }
                    }
                }
                File file = new File(event.getDocFilePath());
                // Same megabyte limit as in uploadFile, computed from event.getMaxSize, e.g. 10
                // allows 10,485,760 bytes.
                if (file.length() > event.getMaxSize() * 1024 * 1024) {//限定上传文件的大小
                    ToastUtils.show("暂只支持导入" + event.getMaxSize() + "MB以内大小的文件");
                    return;
                }
                String tempFileName = FileUtils.getFileName(event.getDocFilePath());
                if (!tempFileName.contains(".") && !TextUtils.isEmpty(type)) {
                    if (type.endsWith(".document")) {
                        event.setDocFilePath(event.getDocFilePath() + ".docx");
                    } else if (type.endsWith("msword")) {
                        event.setDocFilePath(event.getDocFilePath() + ".doc");
                    } else if (type.endsWith(".sheet")) {
                        event.setDocFilePath(event.getDocFilePath() + ".xlsx");
                    } else if (type.endsWith(".ms-excel")) {
                        event.setDocFilePath(event.getDocFilePath() + ".xls");
                    } else if (type.endsWith(".presentation")) {
                        event.setDocFilePath(event.getDocFilePath() + ".pptx");
                    } else if (type.endsWith(".ms-powerpoint")) {
                        event.setDocFilePath(event.getDocFilePath() + ".ppt");
                    } else if (type.endsWith("pdf")) {
                        event.setDocFilePath(event.getDocFilePath() + ".pdf");
                    }
                }
                Thread runnable;

                if (event.getDocFilePath().endsWith(".pdf") || event.getDocFilePath().endsWith(".PDF")) {
                    final String newFilepath;
                    File pdfFile = new File(event.getDocFilePath());
                    if (pdfFile.exists()) {
                        newFilepath = event.getDocFilePath();
                    } else {
                        newFilepath = event.getDocFilePath().substring(0, event.getDocFilePath().lastIndexOf("."));
                    }
                    // For PDFs the thread copies the shared file with saveFileForImport to the
                    // path from buildImportPdfPath and records that copy, so the record points
                    // into the import directory rather than at the source.
                    runnable = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String newFilePath = saveFileForImport(newFilepath);
                            File pdfFile = new File(newFilePath);
                            final FileImport fileBean = new FileImport();
                            fileBean.setFileName(getDisplayFileName(newFilePath));
                            fileBean.setFileSize("" + pdfFile.length());
                            fileBean.setFileResult(0);
                            fileBean.setDate("" + System.currentTimeMillis());
                            fileBean.setComeFrom("手机");
                            fileBean.setRemoteUrl("");
                            fileBean.setOfficeUrl("");
                            fileBean.setIsOpened(1);
                            fileBean.setLocalUrl(newFilePath);
                            fileBean.setUUID(UUID.randomUUID().toString());
                            fileBean.setOperationType(0);
                            fileBean.setLocalSearchId(StringUtils.random(10));
                            FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                @Override
                                public void onSuccess() {

                                    ThirdImportBean thirdImportBean = new ThirdImportBean();
                                    thirdImportBean.setFlag(true);
                                    thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                    EventBus.getDefault().post(thirdImportBean);
                                    if (AppContext.instance.getActivityCount() <= 0) {
                                        NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                        noWakeUpUploadBean.setFlag(true);
                                        noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                        EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                    }

                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                            Intent write = new Intent(MainActivity.this.activity, WriteActivity.class);
                            write.putExtra("files", new Gson().toJson(fileBean));
                            write.putExtra("others", true);
                            write.putExtra("fileType", 11);
                            startActivity(write);
                        }
                    });
                } else if (UriUtils.isImageFile(event.getDocFilePath())) {//此处解析图片
                    runnable = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String newFilePath = buildImportPdfPath(newImageFileName());
                            List<String> filePaths = new ArrayList<>();
                            filePaths.add(event.getDocFilePath());
                            boolean success = WellSign.image2PDF(newFilePath, filePaths, false);
                            WellSign.destroyPdfManager();
                            if (success) {
                                final File pdfFile = new File(newFilePath);
                                final FileImport fileBean = new FileImport();
                                fileBean.setFileName(getDisplayFileName(newFilePath));
                                fileBean.setFileSize("" + pdfFile.length());
                                fileBean.setFileResult(0);
                                fileBean.setDate("" + System.currentTimeMillis());
                                fileBean.setComeFrom("手机");
                                fileBean.setRemoteUrl("");
                                fileBean.setOfficeUrl("");
                                fileBean.setIsOpened(1);
                                fileBean.setLocalUrl(newFilePath);
                                fileBean.setLocalSearchId(StringUtils.random(10));
                                FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                    @Override
                                    public void onSuccess() {

                                        ThirdImportBean thirdImportBean = new ThirdImportBean();
                                        thirdImportBean.setFlag(true);
                                        thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                        EventBus.getDefault().post(thirdImportBean);
                                        if (AppContext.instance.getActivityCount() <= 0) {
                                            NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                            noWakeUpUploadBean.setFlag(true);
                                            noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                            EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                        }

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });

                                Intent write = new Intent(MainActivity.this.activity, WriteActivity.class);
                                write.putExtra("files", new Gson().toJson(fileBean));
                                write.putExtra("others", true);
                                write.putExtra("fileType", 11);
                                startActivity(write);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("图片转换失败");
                                    }
                                });
                            }

                        }
                    });
                } else {
                    // Office files: as in uploadFile, except that the local URL comes from
                    // saveFileForImport, which copies the source to the .pdf path, and the display
                    // name comes from the source path. Any exception in this block shows the
                    // unsupported-type toast.
                    try {
                        if (AppContext.userInfo == null) {
                            AppContext.getInstance().setReady(true);
                            AppContext.getInstance().setToken(event.getDocFilePath());
                            Intent intent5 = new Intent(activity, LoginTypeActivity.class);
                            startActivity(intent5);
                            finish();
                        } else {
                            AppContext.flagT = true;
                            File file0 = new File(event.getDocFilePath());
                            String newFilepath0 = event.getDocFilePath();
                            if (!(file0.exists())) {
                                newFilepath0 = event.getDocFilePath().substring(0, event.getDocFilePath().lastIndexOf("."));
                                file0 = new File(newFilepath0);
                            }
                            final String newFilepath = saveFileForImport(event.getDocFilePath());
                            final FileImport bean = new FileImport();
                            bean.setFileName(getDisplayFileName(event.getDocFilePath()));
                            bean.setFileSize("" + file0.length());
                            bean.setFileResult(4);
                            bean.setDate("" + System.currentTimeMillis());
                            bean.setComeFrom(activity.getString(R.string.come_from_out));
                            bean.setRemoteUrl("");
                            bean.setOfficeUrl(event.getDocFilePath());
                            bean.setUUID(UUID.randomUUID().toString());
                            bean.setLocalUrl(newFilepath);
                            bean.setOperationType(4);
                            bean.setLocalSearchId(StringUtils.random(10));
                            FileImportManager.getInstance().addFileImport(bean, new ImportCallback() {
                                @Override
                                public void onSuccess() {
                                    PreferencesUtil.putBoolean("other", "has_sign", true);
                                    sendOfficeConvertBroadcast(event.getDocFilePath(), bean.getFileName(), bean.getLocalSearchId());
                                }

                                @Override
                                public void onFailure() {
                                    ToastUtils.show("文件导入失败");
                                }
                            });
                        }
                    } catch (Exception e) {
                        ToastUtils.show("文件类型不支持，请分享office文件");
                        return;
                    }
                    return;
                }
                runnable.start();


            } else if (extras.containsKey(Intent.EXTRA_TEXT) || type.startsWith("text/")) {
                ToastUtils.show("文件类型不支持，请分享office文件" + extras.getString("sms_body"));
            }

        } else {
            // Other users: ImportTimesListener receives the event and its size limit and continues
            // once the remaining import count is fetched.
            int maxSize = event.getMaxSize();
            CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new ImportTimesListener(this, event, maxSize));
        }


    }

    /**
     * Imports several shared images, given as a list in EXTRA_STREAM, into one PDF. Users of type
     * above 0 convert directly; other users first fetch their remaining monthly import count,
     * which is stored on userInfo. A positive count shows an ImportDialog whose confirm runs the
     * same conversion; zero or less shows the limit dialog, whose OK opens PayActivity. More than
     * nine images are refused with a toast on both paths.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uploadFileThird(final UploadFilesInMainThird third) {
        if (AppContext.userInfo.getUserType() > 0) {
            System.out.println("发送来的多张图片");
            Bundle extras = third.getIntent().getExtras();
            String type = third.getIntent().getType();
            System.out.println(type);
            if (extras.containsKey(Intent.EXTRA_STREAM) && type.startsWith("image/")) { // 图片格式
                try {
                    ArrayList<Uri> posts = third.getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (posts.size() > 9) {
                        ToastUtils.show("最多选择9张图片");
                        return;
                    }
                    final List<String> paths = new ArrayList<>();
                    for (int i = 0; i < posts.size(); i++) {
                        String imageFilePath = posts.get(i).toString().replace("file://", "");//去除路径前的file://
                        if (imageFilePath.contains("content://")) {
                            Uri uri = Uri.parse(imageFilePath);
                            imageFilePath = UriUtils.getPathFromUri(activity, uri);
                        }
                        paths.add(imageFilePath);
                    }
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // All images go into one PDF named by newImageFileName. The record
                            // gets no UUID or operation type, and WriteActivity opens with the
                            // others extra; a failed conversion shows a toast on the UI thread.
                            String newImagePath = buildImportPdfPath(newImageFileName());
                            boolean isTrue = WellSign.image2PDF(newImagePath, paths, false);//此处是具体转换
                            WellSign.destroyPdfManager();
                            if (isTrue) {
                                final File pdfFile = new File(newImagePath);
                                final FileImport fileBean = new FileImport();
                                fileBean.setFileName(getDisplayFileName(newImagePath));
                                fileBean.setFileSize("" + pdfFile.length());
                                fileBean.setFileResult(0);
                                fileBean.setDate("" + System.currentTimeMillis());
                                fileBean.setComeFrom("手机");
                                fileBean.setRemoteUrl("");
                                fileBean.setOfficeUrl("");
                                fileBean.setIsOpened(1);
                                fileBean.setLocalUrl(newImagePath);
                                fileBean.setLocalSearchId(StringUtils.random(10));
                                FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                    @Override
                                    public void onSuccess() {

                                        ThirdImportBean thirdImportBean = new ThirdImportBean();
                                        thirdImportBean.setFlag(true);
                                        thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                        EventBus.getDefault().post(thirdImportBean);
                                        if (AppContext.instance.getActivityCount() <= 0) {
                                            NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                            noWakeUpUploadBean.setFlag(true);
                                            noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                            EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                        }

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });

                                Intent write = new Intent(MainActivity.this.activity, WriteActivity.class);
                                write.putExtra("files", new Gson().toJson(fileBean));
                                write.putExtra("others", true);
                                write.putExtra("fileType", 11);
                                startActivity(write);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("图片转换失败");
                                    }
                                });
                            }
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    ToastUtils.show("图片转换失败");
                }
            }
        } else {
            CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                @Override
                public void onFinished(final int result) {
                    AppContext.userInfo.setFileImportMonthRemainTimes(result);
                    if (result > 0) {
                        //可以导入
                        new ImportDialog(activity, "导入", "" + result, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                Log.e("MainActivity", "剩余可导入份数为：" + result);
                                System.out.println("发送来的多张图片");
                                Bundle extras = third.getIntent().getExtras();
                                String type = third.getIntent().getType();
                                System.out.println(type);
                                if (extras.containsKey(Intent.EXTRA_STREAM) && type.startsWith("image/")) { // 图片格式
                                    try {
                                        ArrayList<Uri> posts = third.getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                                        if (posts.size() > 9) {
                                            ToastUtils.show("最多选择9张图片");
                                            return;
                                        }
                                        final List<String> paths = new ArrayList<>();
                                        for (int i = 0; i < posts.size(); i++) {
                                            String imageFilePath = posts.get(i).toString().replace("file://", "");//去除路径前的file://
                                            if (imageFilePath.contains("content://")) {
                                                Uri uri = Uri.parse(imageFilePath);
                                                imageFilePath = UriUtils.getPathFromUri(activity, uri);
                                            }
                                            paths.add(imageFilePath);
                                        }
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String newImagePath = buildImportPdfPath(newImageFileName());
                                                boolean isTrue = WellSign.image2PDF(newImagePath, paths, false);//此处是具体转换
                                                WellSign.destroyPdfManager();
                                                if (isTrue) {
                                                    final File pdfFile = new File(newImagePath);
                                                    final FileImport fileBean = new FileImport();
                                                    fileBean.setFileName(getDisplayFileName(newImagePath));
                                                    fileBean.setFileSize("" + pdfFile.length());
                                                    fileBean.setFileResult(0);
                                                    fileBean.setDate("" + System.currentTimeMillis());
                                                    fileBean.setComeFrom("手机");
                                                    fileBean.setRemoteUrl("");
                                                    fileBean.setOfficeUrl("");
                                                    fileBean.setIsOpened(1);
                                                    fileBean.setLocalUrl(newImagePath);
                                                    fileBean.setLocalSearchId(StringUtils.random(10));

                                                    FileImportManager.getInstance().addFileImport(fileBean, new ImportCallback() {
                                                        @Override
                                                        public void onSuccess() {

                                                            ThirdImportBean thirdImportBean = new ThirdImportBean();
                                                            thirdImportBean.setFlag(true);
                                                            thirdImportBean.setFileImpot(new Gson().toJson(fileBean));
                                                            EventBus.getDefault().post(thirdImportBean);
                                                            if (AppContext.instance.getActivityCount() <= 0) {
                                                                NoWakeUpUploadBean noWakeUpUploadBean = new NoWakeUpUploadBean();
                                                                noWakeUpUploadBean.setFlag(true);
                                                                noWakeUpUploadBean.setFileImpot(new Gson().toJson(fileBean));
                                                                EventBus.getDefault().postSticky(noWakeUpUploadBean);
                                                            }

                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });

                                                    Intent write = new Intent(MainActivity.this.activity, WriteActivity.class);
                                                    write.putExtra("files", new Gson().toJson(fileBean));
                                                    write.putExtra("others", true);
                                                    write.putExtra("fileType", 11);
                                                    startActivity(write);
                                                } else {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtils.show("图片转换失败");
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        thread.start();
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    } else {//没有剩余可导入份数
                        // The limit dialog formats the user's monthly total into its message. OK
                        // opens PayActivity and cancels the dialog; the other button only cancels
                        // it.
                        final ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
                        dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(activity, PayActivity.class));
                                dialog.cancel();
                            }
                        });
                        dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

    }

    /**
     * Starts office conversion of an imported file by broadcasting upload.convert.officefile with
     * the source path, the second argument in both fileId and newName, and the search id as tag;
     * both callers pass the record's display name as that second argument. With a logged-in user
     * it first calls checkInitDone, clears the data cache and sets the cache flag to false. It
     * ends by starting MainActivity again.
     */
    final void sendOfficeConvertBroadcast(String file, String fileId, String tag) {


        if (AppContext.userInfo != null) {
            AppContext.getInstance().checkInitDone();

        }

        if (AppContext.userInfo != null) {
            DataCleaner.clearCache();
            DataCleaner.setCacheFlag(Boolean.FALSE);
        }

        Intent intent1 = new Intent("upload.convert.officefile");
        intent1.putExtra("file", file);
        intent1.putExtra("fileId", fileId);
        intent1.putExtra("newName", fileId);
        intent1.putExtra("tag", tag);
        activity.sendBroadcast(intent1);
        activity.startActivity(new Intent(activity, MainActivity.class));


    }

    /**
     * Builds a PDF name from the current time in the pattern yyyyMMdd HH:mm:ss. Characters 2 to 7
     * give the two-digit year, month and day, and characters 15 and 16 give the seconds, so the
     * result is a fixed prefix + yyMMdd + ss + .pdf. Two calls on the same day at the same second
     * value give the same name, which buildImportPdfPath then passes through getAvailablePath.
     */
    final String newImageFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        String dateStr = simpleDateFormat.format(new Date());
        final String shortDateStr = dateStr.substring(2, 8) + dateStr.substring(15, 17);
        return "图库" + shortDateStr + ".pdf";
    }

    /**
     * Copies a source file into the import directory under a .pdf name and returns that target
     * path. A dotless name such as contract first gets .pdf added, because buildImportPdfPath
     * needs a dot to strip; report.docx becomes <import dir>/report.pdf.
     */
    final String saveFileForImport(String sourceFile) {
        File documentFile = new File(sourceFile);
        String fileName = documentFile.getName();
        if (!fileName.contains(".")) {
            fileName = fileName + ".pdf";
        }
        String targetPath = buildImportPdfPath(fileName);
        FileUtils.copyFile(sourceFile, targetPath);
        return targetPath;
    }

    /**
     * Turns a file name into a .pdf path in the logged-in user's import directory, or
     * AppContext.defaultDir when no user is logged in. The name must contain a dot: the part
     * before the last dot is trimmed and kept, so a name of " scan 01.jpg" gives scan 01.pdf,
     * while a dotless name makes substring throw. The path goes through
     * StringUtils.getAvailablePath before being returned.
     */
    final String buildImportPdfPath(String fileName) {
        String nameWithoutExt = fileName.substring(0, fileName.lastIndexOf(".")).trim();
        return StringUtils.getAvailablePath(
                (AppContext.userInfo != null ? AppContext.userInfo.getImportDir() : AppContext.defaultDir)
                        + "/" + nameWithoutExt + ".pdf"
        );
    }

    /**
     * APK held between installApkWithProvider and the permission result; null until an install
     * through the FileProvider path has been attempted.
     */
    private File pendingApkFile;

    /**
     * Sets the current primary clip back onto the clipboard and then sets its text to null through
     * the ClipboardManager text API; a missing service does nothing and any exception is printed
     * and ignored.
     */
    public void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                ClipData clip = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(clip);
                clipboard.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns the text of the first item of the primary clip, or an empty string when there is no
     * clipboard service, no clip, no items, or an item without text such as a URI-only clip. It
     * never returns null, which handleClipboardLink relies on before calling Uri.parse.
     */
    public String readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item == null) {
                return "";
            }
            CharSequence text = item.getText();
            if (text == null) {
                return "";
            }
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * Name shown for an import: the file name without directory or last extension, taken through
     * the utilcode library's FileUtils, so /x/report.final.pdf gives report.final. When
     * StringUtils.isOverLength reports it too long, only its first 60 characters are kept.
     */
    public String getDisplayFileName(String filePath) {
        String fileName = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(filePath);
        if (StringUtils.isOverLength(fileName)) {
            fileName = fileName.substring(0, 60);
        }
        return fileName;
    }
}
