/*
 * Runs the launch screen: it sets up the signing key, then shows a privacy dialog on first run or
 * goes straight to initLaunchPage. initLaunchPage starts SDKs, may log in again from a stored
 * session id, asks for storage permission and routes the incoming intent (VIEW, SEND,
 * SEND_MULTIPLE) by posting sticky EventBus events for the main screen. It then shows either a
 * five-page guide, once per install, or a cached ad image. A delayed task posted on the splash
 * image feeds jumpHandler, which calls openNextPage to pick the login, unlock or main screen. The
 * skipped flag stops that timer route after a manual skip, and onDestroy drops any pending jump.
 */
package com.nj.wellsign.ui.activity.start;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.base.BaseActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dao.SealRepository;
import com.nj.wellsign.dao.SignatureRepository;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.model.event.InviteBean;
import com.nj.wellsign.model.event.LoginRefreshImportBean;
import com.nj.wellsign.model.event.LoginRefreshReceiveBean;
import com.nj.wellsign.model.event.LoginRefreshSendBean;
import com.nj.wellsign.model.event.UploadFilesInMain;
import com.nj.wellsign.model.event.UploadFilesInMainSecond;
import com.nj.wellsign.model.event.UploadFilesInMainThird;
import com.nj.wellsign.model.network.ParseTokenData;
import com.nj.wellsign.model.network.UserData;
import com.nj.wellsign.model.start.AdvertiseData;
import com.nj.wellsign.ui.activity.home.AdURLActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.ShowWebPageActivity;
import com.nj.wellsign.ui.activity.write.UnLockActivity;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.ov.SDKManager;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.utils.CryptoUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.ReturnResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.young.wellsignsdk.viewpager.MyViewPager;
import com.nj.wellsign.young.wellsignsdk.viewpager.ViewPagerAdapter;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends BaseActivity {
    /**
     * Result of the key setup in initZalteroSdk; any non-zero return code closes the activity.
     */
    private ReturnResult signKeyResult;
    /**
     * Kept as text because it comes from the cached ad; it is parsed and multiplied by 1000 for
     * the delay, so "5" waits 5000 ms.
     */
    private String waitSeconds = "3"; // 停留时长
    /**
     * Only read by delayJumpTask: false makes it send message what 0, the only jump case
     * jumpHandler acts on.
     */
    private boolean adShown = false;  // 广告是否被展示
    /**
     * Set by the skip button before it calls openNextPage, so the later timer message in
     * jumpHandler does not open a second page.
     */
    private boolean skipped = false;  // 是否点击了跳过按钮
    /**
     * Assigned in initLaunchPage; loadUserRepositories reads it, so that method must not run
     * before initLaunchPage.
     */
    SignatureRepository dataManager;
    private MyViewPager guideViewPager; // 新手指引展示区域
    private Button skipButton; // 跳过按钮
    private ImageView splashImage; // 启动页广告图
    private ViewPagerAdapter guidePagerAdapter;
    private ArrayList<View> guideViews = new ArrayList<>();
    private String docFilePath;
    private Boolean loginResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the privacy or launch code below, since both use splashImage,
        // skipButton and guideViewPager.
        setContentView(R.layout.activity_start);
        initView();
        // finish() inside this call only schedules closing, so the privacy check below still runs
        // after a failed key setup.
        initZalteroSdk();

        //隐私政策检测
        boolean checkPrivacyIsClick = PreferencesUtil.getBoolean("isFirstInstall");
        // The flag is stored as true only by the privacy dialog's accept button, and that button
        // then calls initLaunchPage itself.
        if (!checkPrivacyIsClick) {
            showPrivacyDialog();
        } else {
            initLaunchPage();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消所有的jumpHandler任务
        jumpHandler.removeCallbacksAndMessages(null);
        // Removes a delayJumpTask that is still waiting on the splash image, which would otherwise
        // post a jump later.
        splashImage.removeCallbacks(delayJumpTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("StartActivity", "onStart: ");
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through Acp; on grant it clears folders and routes by intent
     * action, on denial it closes the activity.
     */
    private void requestPermissionAndHandleIntent() {
        // 权限请求
        Acp manager = Acp.getInstance(this);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        AcpOptions request = builder
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        manager.request(request, new AcpListener() {
            @Override
            public void onGranted() {
                AppContext.clearFolders();
                if (AppContext.userInfo != null) {
                    int maximumFileSize = AppContext.userInfo.maximumFileSize;
                    //上传文件最大值
                }

                Intent intentData = getIntent();
                Log.e("StartActivity", "onGranted: 接受的的Intent为：" + intentData);
                String action = intentData.getAction();

                //判断是直接打开还是分享用过来的请求
                if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {

                    if(AppContext.userInfo == null || AppContext.defaultParseAcl == null) {
                        startActivity(new Intent(activity, LoginTypeActivity.class));
                        return;
                    }

                    //当前用户处于登录状态，可以进行下一步操作

                    String cid = null;
                    String uid = null;
                    String teamAdminName = null;

                    String teamName = null;

                    Uri data = intentData.getData();
                    if (data != null) {
                        uid = data.getQueryParameter("uid");
                        cid = data.getQueryParameter("cid");
                        teamAdminName = data.getQueryParameter("teamAdminName");
                        teamName = data.getQueryParameter("teamName");
                    }

                    // Both uid and cid must be present to treat the link as a team invite; if
                    // either is missing the VIEW intent is handled as an opened file.
                    if (!StringUtils.isEmpty(cid) && !StringUtils.isEmpty(uid)) {

                        InviteBean inviteBean = new InviteBean();
                        inviteBean.setTeamAdminName(teamAdminName);
                        inviteBean.setCid(cid);
                        inviteBean.setUserId(uid);
                        inviteBean.setTeamName(teamName);

                        // Sticky so MainActivity, which registers after this activity starts it,
                        // still receives the invite; this branch skips the unlock check in
                        // openNextPage.
                        EventBus.getDefault().postSticky(inviteBean);
                        startActivity(new Intent(activity, MainActivity.class));

                    } else {
                        UploadFilesInMain upload = new UploadFilesInMain();
                        upload.setDocFilePath(docFilePath);
                        upload.setIntent(intentData);
                        EventBus.getDefault().postSticky(upload);
                        openNextPage();
                    }

                } else if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEND)) {
                    if (AppContext.userInfo == null) {
                        startActivity(new Intent(activity, LoginTypeActivity.class));
                        return;
                    } else {
                        // Unlike VIEW, a missing ACL here shows a toast and keeps this activity
                        // open instead of opening the login screen.
                        if(AppContext.defaultParseAcl == null) {
                            ToastUtils.show("数据异常，请重新登录！");
                            return;
                        }
                    }
                    UploadFilesInMainSecond upload = new UploadFilesInMainSecond();
                    upload.setDocFilePath(docFilePath);
                    upload.setIntent(intentData);
                    EventBus.getDefault().postSticky(upload);
                    openNextPage();
                } else if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                    if (AppContext.userInfo == null) {
                        startActivity(new Intent(activity, LoginTypeActivity.class));
                        return;
                    } else {
                        if(AppContext.defaultParseAcl == null) {
                            ToastUtils.show("数据异常，请重新登录！");
                            return;
                        }
                    }
                    //处理多文件分享
                    UploadFilesInMainThird upload = new UploadFilesInMainThird();
                    upload.setIntent(intentData);
                    EventBus.getDefault().postSticky(upload);
                    openNextPage();
                } else {
                    // Other actions, such as a launcher start, end here without finishing, so the
                    // guide or ad in initLaunchPage handles navigation.
                    return;
                }
                //finish首页
                finish();
            }

            @Override
            public void onDenied(List<String> permissions) {
                Log.e("StartActivity", "onDenied: 拒绝了");
                finish();
            }
        });
    }

    /**
     * Permission request with an empty grant handler; it runs from the privacy accept button, and
     * a denial closes the activity.
     */
    private void requestStoragePermission() {
        Acp manager = Acp.getInstance(this);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        AcpOptions request = builder
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        manager.request(request, new AcpListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> permissions) {
                Log.e("StartActivity", "onDenied: 拒绝了");
                finish();
            }
        });
    }

    private void initZalteroSdk() {
        // The key comes from the device seed and public key held in AppContext.
        signKeyResult = WellSign.initializeMuSNKey(AppContext.getAppContext(), AppContext.deviceSeed, AppContext.publicKeyHex);
        if (signKeyResult.getReturnCode() != 0) {
            Toast.makeText(activity, "foxit授权失败", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    //跳转到下一页(未登录，主页，已登录未解锁)
    private void openNextPage() {
        Intent intent;
        if (AppContext.userInfo != null) {
            // The lock flag is stored per user under uid + "unlock_wellsign", so uid "42" reads
            // "42unlock_wellsign"; true sends the user to UnLockActivity with from=start.
            boolean result = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_wellsign", false);
            if (result) {
                intent = new Intent(activity, UnLockActivity.class);
                intent.putExtra("from", "start");
            } else {
                intent = new Intent(activity, MainActivity.class);
            }
        } else {
            intent = new Intent(activity, LoginTypeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    //在启动页中还需要初始化一些基础数据
    private void loadUserRepositories() {
        dataManager.importData(AppContext.userInfo.getUid(), new ImportCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

            }
        });
        SealRepository.getInstance().importData(AppContext.userInfo.getUid(), new ImportCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    private void initView() {
        splashImage = findViewById(R.id.splash_image);
        guideViewPager = findViewById(R.id.guide_viewpager);
        skipButton = findViewById(R.id.skip_button);

    }

    /**
     * 细节
     * 当用户的停留时长大于waitSeconds时间，则直接进入下一页面
     * 当用户的停留时长小于waitSeconds时间，且点击跳过按钮，则直接进入下一页面
     * 当用户的停留时长小于waitSeconds时间，没有点击跳过按钮，则等待一段时间后直接进入下一页面
     */
    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 comes from delayJumpTask; while skipped is false it opens the next page, and
            // after a skip it does nothing.
            switch (msg.what) {
                case 0: // 跳页
                    if (!skipped) { // 未跳过
                        openNextPage();
                    }
                    break;
                case 1001:
                    // 显示文件导入失败提示
                    Toast.makeText(activity, "文件导入失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /** After a login: the 我导入的, 我收到的 and 我发送的 lists reload from the server (sticky, for the main screen to come). */
    public static void postLoginRefresh() {
        // EventBus keeps only the latest sticky event of each class, so repeated calls replace the
        // earlier beans rather than queueing them.
        LoginRefreshImportBean importBean = new LoginRefreshImportBean();
        importBean.setFlag(true);
        EventBus.getDefault().postSticky(importBean);
        LoginRefreshReceiveBean receiveBean = new LoginRefreshReceiveBean();
        receiveBean.setFlag(true);
        EventBus.getDefault().postSticky(receiveBean);
        LoginRefreshSendBean sendBean = new LoginRefreshSendBean();
        sendBean.setFlag(true);
        EventBus.getDefault().postSticky(sendBean);
    }

    private void autoLogin(String mToken) {
        // Auto-login needs both the auto_login flag and a stored sid; the sid is kept encrypted
        // and decrypted before being sent.
        boolean autoLogin = PreferencesUtil.getBoolean("login", "auto_login");
        String sessionId = PreferencesUtil.getString("login", "sid");
        if (autoLogin && !TextUtils.isEmpty(sessionId)) {

            String realSid = CryptoUtils.decrypt(sessionId);

            ApprovalApi.loginBySid(realSid, new Callback<UserData>() {
                @Override
                public void onFailure(Call<UserData> call, Throwable t) {
                    Log.e("SharedPreferences", "自动登陆失败");
                    // When this activity is the root of its task, a failed login leaves the splash
                    // screen in place; otherwise it closes.
                    if (!isTaskRoot()) {
                        finish();
                    }
                }

                @Override
                public void onResponse(Call<UserData> call, Response<UserData> response) {
                    UserData userData = response.body();
                    // A null body returns silently, leaving this screen as it is.
                    if (userData == null) {
                        return;
                    }

                    // Only succeed == 1 counts as success; any other value falls through with
                    // nothing done.
                    if (userData.succeed == 1) {
                        Log.e("StartActivity", "自动登陆成功");
                        AppContext.userInfo = response.body().userInfo;
                        if (!StringUtils.isEmpty(AppContext.userInfo.getUid())) {
                            CrashReport.setUserId(AppContext.userInfo.getUid());
                        }
                        // With no session id yet, a Parse token is fetched with the same sid; the
                        // ACL is set only inside the becomeInBackground callback, which does not
                        // wait for the routing below.
                        if (AppContext.getSessionId() == null) {
                            ApprovalApi.getParseToken(realSid, new Callback<ParseTokenData>() {
                                @Override
                                public void onFailure(Call<ParseTokenData> call, Throwable t) {

                                }

                                @Override
                                public void onResponse(Call<ParseTokenData> call, Response<ParseTokenData> response) {
                                    ParseTokenData data = response.body();
                                    if (data == null) {
                                        ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                        return;
                                    }

                                    if (data.succeed == 1) {
                                        AppContext.setSessionId(data.data.parseToken);
                                        ParseUser.becomeInBackground(AppContext.getSessionId(), (user, e) -> {
                                            //若当前用户存在，则用于权限控制
                                            if (user != null) {
                                                AppContext.defaultParseAcl = new ParseACL(user);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            Log.e("StartActivity", "onResponse: ");
                            ParseUser.becomeInBackground(AppContext.getSessionId());
                            //若当前用户存在，则用于权限控制
                            if (ParseUser.getCurrentUser() != null) {
                                AppContext.defaultParseAcl = new ParseACL(ParseUser.getCurrentUser());
                            }
                        }
                        // The company's isAdmin string "1" marks an admin; a null company, or any
                        // other value, sets false.
                        if (response.body().userInfo.getCompany() != null && response.body().userInfo.getCompany().getIsAdmin().equals("1")) {
                            //1表示管理员
                            AppContext.userInfo.setIsAdmin(true);
                        } else {
                            AppContext.userInfo.setIsAdmin(false);
                        }
                        AppContext.getInstance().onLoginSuccess();

                        AppContext.userInfo.getSignDir();
                        AppContext.userInfo.getSealDir();

                        // At the task root it loads repositories, posts the login refresh events
                        // and routes the intent; otherwise the activity just closes.
                        if (!isTaskRoot()) {
                            finish();
                        } else {
                            loadUserRepositories();

                            postLoginRefresh();

                            loginResult = true;
                            requestPermissionAndHandleIntent();
                        }
                    }
                }
            });
        }
    }

    //启动页初始化：处理自动登录，展示新手指引或广告
    public void initLaunchPage() {

        // 推送注册：设置 pushAgent，写入 umeng_token
        SDKManager.getInstance().initSDKs(() -> Unit.INSTANCE);

        HeadImageUtils.clearHeadCacheWeekly(this.activity);

        dataManager = SignatureRepository.getInstance();

        String m_token = PreferencesUtil.getString("login", "umeng_token");
        boolean auto_login = PreferencesUtil.getBoolean("login", "auto_login");

        // Auto-login needs both a stored umeng_token and the auto_login flag; a user already in
        // memory skips the network login and routes at once.
        if (!TextUtils.isEmpty(m_token) && auto_login) {
            if (AppContext.userInfo == null) {
                autoLogin(m_token);
            } else {
                requestPermissionAndHandleIntent(); //已经含requestStoragePermission业务

                // When not the task root, the activity closes here and never shows the guide or
                // the ad.
                if (!isTaskRoot()) {
                    finish();
                    return;
                }
            }
        } else {
            requestPermissionAndHandleIntent(); //已经含requestStoragePermission业务

            if (!isTaskRoot()) {
                finish();
                return;
            }
        }


        // Defaults to true, so a fresh install shows the guide; the flag is cleared at once, so
        // the guide appears only once even if the user leaves midway.
        final boolean isFirstInstallApproval = PreferencesUtil.getBoolean("is_first_install_approval", true);
        if (isFirstInstallApproval) {
            PreferencesUtil.putBoolean("is_first_install_approval",false);

            // 新手功能指引
            splashImage.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            guideViewPager.setVisibility(View.VISIBLE);

            guideViews = new ArrayList<>();
            int[] viewpagerWaterPicIds = {R.mipmap.guide_1_1, R.mipmap.guide_1_2,
                    R.mipmap.guide_1_3, R.mipmap.guide_1_4, R.mipmap.guide_1_5};
            int[] viewpagerTitleIds = {R.mipmap.guide_2_1, R.mipmap.guide_2_2,
                    R.mipmap.guide_2_3, R.mipmap.guide_2_4, R.mipmap.guide_2_5};
            int[] viewpagerIntroductionIds = {R.mipmap.guide_3_1, R.mipmap.guide_3_2,
                    R.mipmap.guide_3_3, R.mipmap.guide_3_4, R.mipmap.guide_3_5};
            // Builds five pages; each of the three resource arrays must hold five entries, since
            // index i reads all three.
            for (int i = 0; i < 5; i++) {
                View guideView = LayoutInflater.from(this).inflate(
                        R.layout.layout_guide_item, null);
                ImageView waterPic = (ImageView) guideView
                        .findViewById(R.id.guide_water_pic);
                waterPic.setBackgroundResource(viewpagerWaterPicIds[i]);
                ImageView title = (ImageView) guideView
                        .findViewById(R.id.guide_item_title);
                title.setBackgroundResource(viewpagerTitleIds[i]);
                final ImageView introduction = (ImageView) guideView
                        .findViewById(R.id.guide_item_intro);
                introduction.setBackgroundResource(viewpagerIntroductionIds[i]);
                // The last page (index 4) hides the button and tabs and shows the bottom holders;
                // tapping its intro image is the guide's only exit, since this path posts no
                // timer.
                if (i == 4) {
                    guideView.findViewById(R.id.guide_btn).setVisibility(View.GONE);
                    guideView.findViewById(R.id.guide_tabs).setVisibility(View.GONE);
                    guideView.findViewById(R.id.bootom_holder).setVisibility(View.VISIBLE);
                    guideView.findViewById(R.id.bottom_holder_top).setVisibility(View.VISIBLE);
                    introduction.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openNextPage();
                        }
                    });
                }
                guideViews.add(guideView);
            }

            guidePagerAdapter = new ViewPagerAdapter(guideViews);
            guideViewPager.setAdapter(guidePagerAdapter);
            guideViewPager.setCurrentItem(0);
        } else {
            // 广告页
            String url = "";
            // With no cached ad, url stays empty, the Glide load fails, and the 2000 ms fallback
            // jump is used.
            AdvertiseData adData = AdvertiseData.getAdFromCache();
            if (adData != null) {
                url = adData.imageUrl; // 图片URL
                waitSeconds = adData.waitSeconds; // 页面停留时长

                final String escapeUrl = adData.escapeUrl; // 跳转页面链接

                if (!TextUtils.isEmpty(escapeUrl)) {
                    // An invite link needs a logged-in user: without one, a tap starts autoLogin
                    // and the timer keeps running; with one, escapeUrl E opens as E +
                    // "?&tokenMobile=" + sid + "&deviceType=android".
                    if (escapeUrl.contains("invite")) {
                        splashImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppContext.userInfo == null) {
                                    String mToken = PreferencesUtil.getString("login", "umeng_token");
                                    loginResult = false;
                                    autoLogin(mToken);
                                    return;
                                }
                                Intent intent = new Intent(StartActivity.this, ShowWebPageActivity.class);
                                intent.putExtra("url", (escapeUrl + "?&tokenMobile=" + AppContext.userInfo.getSid() + "&deviceType=android"));
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                // The pending timer is removed so it cannot jump to another page
                                // after the web page opens.
                                splashImage.removeCallbacks(delayJumpTask);
                                finish();
                            }
                        });
                    } else if (!StringUtils.isEmpty(escapeUrl) && escapeUrl.startsWith("http")) {
                        splashImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(StartActivity.this, AdURLActivity.class);
                                intent.putExtra("url", escapeUrl);
                                startActivity(intent);
                                splashImage.removeCallbacks(delayJumpTask);
                                finish();
                            }
                        });
                    }
                }
            }

            splashImage.setVisibility(View.VISIBLE);
            guideViewPager.setVisibility(View.GONE);
            // Both listener methods return false, so Glide still handles the target itself; each
            // path posts delayJumpTask once.
            Glide.with(activity).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // 图片加载失败时不展示
                    splashImage.postDelayed(delayJumpTask, 2000);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // 加载成功的处理
                    if (TextUtils.isEmpty(waitSeconds)) {// 默认停留3秒钟
                        waitSeconds = "3";
                    }
                    // An empty value falls back to "3", giving 3000 ms; a non-numeric waitSeconds
                    // makes Integer.parseInt throw NumberFormatException.
                    splashImage.postDelayed(delayJumpTask, Integer.parseInt(waitSeconds) * 1000);
                    return false;
                }
            }).into(splashImage);
        }

        // The skip button only gets a listener for MAIN and VIEW actions; for any other action,
        // tapping it does nothing.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipped = true; // 点击跳过按钮
                        openNextPage();
                    }
                });
            }
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipped = true; // 点击跳过按钮
                        openNextPage();
                    }
                });
            }
        }
    }

    Runnable delayJumpTask = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            // Builds a fresh Message each time; what is 0 while adShown is false and 3 when it is
            // true, and jumpHandler only acts on 0 and 1001.
            msg.what = adShown ? 3 : 0;
            jumpHandler.sendMessage(msg);
        }
    };

    public void showPrivacyDialog() {
        final BaseDialog dialog = new BaseDialog(this, R.layout.dialog_privacy);
        String html = getString(R.string.privacy_dialog);
        SpannableStringBuilder style = new SpannableStringBuilder(html);
        // Colours fixed character ranges 8–16 and 17–25 of the privacy_dialog string; they must
        // match that text, and a string shorter than 25 chars makes setSpan throw
        // IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#DD444C")), 8, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#DD444C")), 17, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置隐私政策的颜色
        // The clickable span over the same first range opens PrivacyPolicyActivity with extra
        // "postion" 0; updateDrawState keeps the red colour and drops the underline.
        style.setSpan(new ClickableSpan() { //设置点击事件
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("postion", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(Color.parseColor("#DD444C"));
            }
        }, 8, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second range opens the same activity with "postion" 1.
        style.setSpan(new ClickableSpan() { //设置点击事件
            @Override
            public void onClick(View widget) {
                Intent intent =  new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("postion", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(Color.parseColor("#DD444C"));
            }
        }, 17, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextView content = (TextView) dialog.findView(R.id.privacy_txt2);
        // LinkMovementMethod is needed, or taps on the ClickableSpans are not delivered.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // The accept button is the only way out: it stores the flag so the dialog is not shown
        // again, requests permission and starts the launch flow.
        dialog.setViewClickListener(R.id.privacy_cleanup_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                PreferencesUtil.putBoolean("isFirstInstall", true);
                requestStoragePermission();
                initLaunchPage();
            }
        });

        // Together with the key listener below, which consumes KEYCODE_BACK, the dialog cannot be
        // dismissed by back or outside taps.
        dialog.setCancelable(false);//监听返回键不取消弹窗
        dialog.setCanceledOnTouchOutside(false);//点击外部空白不取消弹窗
        //禁止返回按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //判断按返回键
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The styled text is set after all spans are attached, so the colours and click targets
        // show when the dialog opens.
        dialog.setText(R.id.privacy_txt2, style);

        dialog.show();
    }
}
