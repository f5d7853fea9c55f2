/*
 * Lets the user choose how to log in. Password and SMS taps open LoginNewActivity with
 * "login_type" 0 or 1. A WeChat tap shows a loading dialog, registers a local broadcast receiver
 * and sends an authorization request through the WeChat SDK. When the receiver gets a success code
 * it chains three server calls in order (code to token, token to session id, then login), and
 * finishes this screen once login answers. The loading dialog and the isTokenRequesting flag are
 * shared by the click handler, the receiver and the network callbacks, and pressing back twice
 * within two seconds ends the process.
 */
package com.nj.wellsign.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.callback.LoginRequest;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.ParseTokenData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.CryptoUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginTypeActivity extends BaseActivity {
    @BindView(R.id.tb_login)
    TitleBar tbLogin;

    /**
     * The WeChat API handle is created and registered in onCreate, and is used only to send the
     * auth request.
     */
    IWXAPI wxApi;

    private LoadingDialog loadingDialog;

    /**
     * These three stay null until the first WeChat tap creates them, which is why onDestroy checks
     * broadcastManager before unregistering.
     */
    private LocalBroadcastManager broadcastManager;
    private IntentFilter authFilter;
    private WechatAuthReceiver wxReceiver;
    /**
     * Set when a code-to-token request starts and cleared in both of its callbacks, so at most one
     * exchange runs at a time. The later parseToken and login calls are not covered by this flag.
     */
    private boolean isTokenRequesting = false;

    private void initData() {

    }

    /**
     * While true, taps on the password option are ignored. It resets 2000 ms after the tap that
     * set it.
     */
    private boolean clickLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_poplar_agency_am_login_option);
        ButterKnife.bind(this);
        initData();
        loadingDialog = new LoadingDialog(activity);
        // The true argument turns on the SDK's signature check. The app is then registered with
        // the same id before any request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, AppContext.wxAppId, true);

        wxApi.registerApp(AppContext.wxAppId);

    }

    @Override
    protected void onDestroy() {
        // If the user never tapped WeChat, no receiver was registered and there is nothing to
        // undo.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(wxReceiver);
        }
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms shows the hint and records that time. A press at 11500
            // ms is 1500 ms later, under 2000, so it ends the process. A press at 12500 ms would
            // be 2500 ms later, so it only shows the hint again.
            if (currentTime - lastBackPressTime < 2000L) {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                ToastUtils.show("再按一次返回键退出APP");
                lastBackPressTime = System.currentTimeMillis();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never finishes the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog shown on a WeChat tap is closed whenever this screen resumes. This also
        // covers the receiver paths that return without dismissing it.
        loadingDialog.dismiss();
    }

    /**
     * One handler serves the three option views. The bound click listeners pass in the tapped
     * view, and its id picks the branch.
     */
    @OnClick({R.id.rl_wx_login, R.id.rl_pw_login, R.id.tv_sms_login})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_pw_login:
                if (clickLocked) {
                    return;
                }
                // The lock is set before the delayed reset is posted, so any tap within those 2000
                // ms returns above.
                clickLocked = true;
                // A Handler created here on the UI thread uses that thread's looper, so the reset
                // also runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 2000);
                intent = new Intent(activity, LoginNewActivity.class);
                intent.putExtra("login_type", 0);
                startActivity(intent);
                break;
            case R.id.rl_wx_login:
                loadingDialog.show();
                // Each WeChat tap builds a fresh receiver and unregisters the previous one, so at
                // most one receiver hears the auth result. That result must arrive as a local
                // broadcast whose action equals the wx_auth_action string.
                broadcastManager = LocalBroadcastManager.getInstance(this);
                authFilter = new IntentFilter(getResources().getString(R.string.wx_auth_action));
                if (wxReceiver != null) {
                    broadcastManager.unregisterReceiver(wxReceiver);
                }
                wxReceiver = new WechatAuthReceiver();
                broadcastManager.registerReceiver(wxReceiver, authFilter);

                //发起授权请求
                SendAuth.Req req = new SendAuth.Req();
                // Asks WeChat for the user-info scope, together with a fixed state string.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_Haoqian_auth";

                wxApi.sendReq(req);
                break;
            case R.id.tv_sms_login:
                intent = new Intent(activity, LoginNewActivity.class);
                intent.putExtra("login_type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles the auth result broadcast. LocalBroadcastManager delivers it on the main thread, so
     * the toasts and dialog calls here run on that thread.
     */
    class WechatAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String toastText = "";
            // A broadcast without resp_code reads as 0, and so it takes the success branch.
            int respCode = intent.getIntExtra("resp_code", 0);

            switch (respCode) {
                // Denied and unsupported only set the toast text shown at the end. Any code not
                // listed here, such as a user cancel, returns through default with no toast.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    toastText = "授权失败！";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    toastText = "不支持！";
                    break;
                case 0:
                    // A second success broadcast that arrives while a code exchange is still in
                    // flight is dropped.
                    if (isTokenRequesting) {
                        return;
                    }
                    isTokenRequesting = true;

                    String accessCode = intent.getStringExtra("access_code");

                    // Exchanges the auth code for a token. Success leads to parseToken, and
                    // parseToken's success leads to login.
                    ApprovalApi.getTokenByCode(accessCode, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            isTokenRequesting = false;

                            String responseText;
                            TokenData tokenData = response.body();
                            // Retrofit gives a null body for a non-2xx response, and that case is
                            // shown as a network error.
                            if (tokenData == null) {
                                loadingDialog.dismiss();
                                responseText = "网络请求异常,建议在WIFI环境下重试";
                            } else {
                                // Called with the server's succeed value for every non-null body,
                                // before the code branches on that value.
                                CheckUserUtils.checkUser(tokenData.succeed, activity);
                                if (tokenData .succeed == 1) {
                                    ApprovalApi.parseToken(tokenData.data.sid, new Callback<ParseTokenData>() {
                                        @Override
                                        public void onResponse(Call<ParseTokenData> call, Response<ParseTokenData> response) {
                                            ParseTokenData parseTokenData = response.body();
                                            if (parseTokenData == null) {
                                                loadingDialog.dismiss();
                                                ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                            } else {
                                                if (parseTokenData.succeed == 1) {
                                                    // The parsed token becomes the app's session id, and
                                                    // the sid is saved encrypted under key "sid" of the
                                                    // "login" preferences.
                                                    AppContext.setSessionId(parseTokenData.data.parseToken);
                                                    PreferencesUtil.putString("login", "sid", CryptoUtils.encrypt(tokenData.data.sid));
                                                    Log.e("loginbypw", "parse token received");

                                                    // Login runs with the token's sid. Whether it
                                                    // succeeds or fails, the dialog closes and this
                                                    // screen finishes; on failure the message is toasted
                                                    // on the UI thread.
                                                    ApprovalApi.login(tokenData.data.sid, new LoginRequest(activity, true, "", "", 0, new ResultCallback() {
                                                        @Override
                                                        public void onResult(boolean isSucceed, final String message) {
                                                            if (!isSucceed) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ToastUtils.show(message);
                                                                    }
                                                                });
                                                            }
                                                            loadingDialog.dismiss();
                                                            finish();
                                                        }
                                                    }));

                                                } else {
                                                    loadingDialog.dismiss();
                                                    ToastUtils.show("授权失败！");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ParseTokenData> call, Throwable t) {
                                            loadingDialog.dismiss();
                                            ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                            CrashReport.postCatchedException(t);
                                        }
                                    });

                                    // This runs as soon as parseToken is queued, so the encrypted
                                    // sid is saved whatever parseToken later returns.
                                    PreferencesUtil.putString("login","sid", CryptoUtils.encrypt(tokenData.data.sid));


                                    // Skips the toast below, because the parseToken callbacks now
                                    // report the outcome.
                                    return;
                                } else {
                                    loadingDialog.dismiss();
                                    // When the token exchange is refused, the server's own message
                                    // is shown.
                                    responseText = tokenData.msg;
                                }
                            }

                            ToastUtils.show(responseText);
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            // Also cleared on failure, so a later auth broadcast can try again.
                            isTokenRequesting = false;
                            loadingDialog.dismiss();
                            ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                            CrashReport.postCatchedException(t);
                        }
                    });

                    // The outcome is reported by the network callbacks, not by the toast at the
                    // end.
                    return;
                default:
                    return;
            }

            // Only the denied and unsupported cases reach this line.
            ToastUtils.show(toastText);
        }
    }
}
