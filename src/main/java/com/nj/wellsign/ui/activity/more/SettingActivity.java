/*
 * Runs the settings screen for the signed-in user. It wires each row to a click handler, stores
 * the per-user Wi-Fi auto-download flag in preferences, and refreshes that flag and the
 * network-status label on each resume. It also handles logout, account cancellation and its
 * pre-check, password change, and navigation to the security and about screens. Logout and
 * cancellation call the server through ApprovalApi with Retrofit callbacks and clear local session
 * state: folders, cached data, the Parse user, push, and the saved auto-login flag and
 * credentials. AppContext.userInfo is the shared session state, and every path that ends the
 * session sets it to null.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.store.LocalUserStore;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.event.JumpTeamBean;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.login.ModifyPWActivity;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.core.utils.NetworkType;
import com.nj.wellsign.core.utils.NetworkUtil;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.parse.ParseUser;
import com.nj.wellsign.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for both row clicks and the checkbox, so onClick and
 * onCheckedChanged dispatch on view ids rather than on separate listener objects.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private TextView backText;
    private TextView logoutText;
    private RelativeLayout securityLayout;
    private RelativeLayout modifyPasswordLayout;
    private RelativeLayout extraLayout;
    private RelativeLayout logoutAccountLayout;
    private RelativeLayout aboutLayout;
    private TextView autoWifiStatusText;
    private CheckBox autoWifiCheckBox;
    /**
     * Holds the signed-in user, copied from AppContext.userInfo in onResume. onCheckedChanged
     * reads its uid to build the preference key, so this must be set before the checkbox can fire.
     */
    private UserInfo userInfo;
    private TextView cancelAccountText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView may return early without binding any views when no user is signed in. onResume
        // then finishes the activity before touching those null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the Wi-Fi auto-download checkbox is handled. Other compound buttons that might use
        // this listener are ignored.
        switch (compoundButton.getId()) {
            case R.id.check_auto:
                // The preference key is the uid with "downloadautowifi" appended. For example, uid
                // 42 gives the key "42downloadautowifi", so each account on the device keeps its
                // own setting.
                PreferencesUtil.putBoolean(userInfo.getUid() + "downloadautowifi", isChecked);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This guard runs before any view access. If initView bailed out, or the session ended
        // while the screen was in the background, the views or user would be null, so the activity
        // closes instead.
        if (AppContext.userInfo == null) {
            finish();
            return;
        }
        // The label reflects only the current connection type, not the checkbox state. On Wi-Fi it
        // shows the "already open" text in red; on any other network, or none, it shows the
        // not-Wi-Fi text in grey.
        if (NetworkUtil.INSTANCE.getNetworkType(activity) == NetworkType.NETWORK_WIFI) {
            autoWifiStatusText.setText(getResources().getString(R.string.already_open));
            autoWifiStatusText.setTextColor(getResources().getColor(R.color.red_e6));
        } else {
            autoWifiStatusText.setText(getResources().getString(R.string.not_wifi));
            autoWifiStatusText.setTextColor(getResources().getColor(R.color.grey_4d));
        }
        // userInfo must be assigned before setChecked below. setChecked fires onCheckedChanged
        // when the value changes, and that handler dereferences userInfo to build the key.
        userInfo = AppContext.userInfo;
        // An unset flag defaults to false. A user who never touched the checkbox sees it
        // unchecked, and the listener then writes nothing because the state does not change.
        boolean autoWifi = PreferencesUtil.getBoolean(userInfo.getUid() + "downloadautowifi", false);
        autoWifiCheckBox.setChecked(autoWifi);
    }

    private void initView() {
        // With no signed-in user, CheckUserUtils.checkUser is called with code 0 and no views are
        // bound or given listeners.
        if (AppContext.userInfo == null){
            CheckUserUtils.checkUser(0,activity);
            return;
        }
        backText = (TextView) findViewById(R.id.tv_back);
        backText.setOnClickListener(this);
        logoutText = (TextView) findViewById(R.id.tv_logout);
        logoutText.setOnClickListener(this);
        TextView vursionText = (TextView) findViewById(R.id.tv_version);
        autoWifiStatusText = (TextView) findViewById(R.id.tv_setting_downloadautowifi_status);
        cancelAccountText = (TextView) findViewById(R.id.tv_setting_cancellation_account);
        cancelAccountText.setOnClickListener(this);
        securityLayout = (RelativeLayout) findViewById(R.id.rl_security);
        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.rl_modify_password);
        extraLayout = (RelativeLayout) findViewById(R.id.rl_extra);
        securityLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        extraLayout.setOnClickListener(this);
        logoutAccountLayout = (RelativeLayout) findViewById(R.id.rl_setting_logout_account);
        logoutAccountLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        autoWifiCheckBox = (CheckBox) findViewById(R.id.check_auto);
        autoWifiCheckBox.setOnCheckedChangeListener(this);
        // Accounts without a phone number lose the change-password row and the divider drawn after
        // it (line1). That row's click case can then never be reached for them.
        if (StringUtils.isEmpty(AppContext.userInfo.getPhone())){
            modifyPasswordLayout.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the security and about cases assign this Intent and break to the shared
        // startActivity at the end. Every other case returns on its own, so the final call never
        // receives null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                return;
            case R.id.tv_logout:   //退出登录

                // The dialog cannot be dismissed by back or an outside tap. The user must pick
                // cancel, whose listener does nothing, or confirm, which runs the logout sequence
                // below.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.showConfirm("退出登录", getResources().getColor(R.color.grey_2a), "一旦退出登录。将无法接收到好签的文档和推送通知", getResources().getColor(R.color.grey_2a),
                        "取消", getResources().getColor(R.color.grey_2a), "退出", getResources().getColor(R.color.red_e6),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Local cleanup happens first and does not wait for the server.
                                // Folders, cached data and the Parse session are cleared before
                                // the logout request is even sent.
                                AppContext.clearFolders();
                                DataCleaner.clearAll();
                                ParseUser.logOut();
                                Log.e("parse", "退出成功，当前用户为" + ParseUser.getCurrentUser());
                                // The server logout is asynchronous and its result does not gate
                                // navigation. The code after this call runs immediately, so the
                                // user reaches the login screen even if the request later fails or
                                // returns a null body.
                                ApprovalApi.logout(new Callback<TokenData>() {
                                    @Override
                                    public void onFailure(Call<TokenData> call, Throwable t) {
                                        ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                    }

                                    @Override
                                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                        TokenData tokenData = response.body();
                                        if (tokenData == null) {
                                            Toast.makeText(SettingActivity.this.activity,  "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // The result code goes to CheckUserUtils.checkUser before
                                        // any branching. Only code 1 repeats the session reset on
                                        // the server's confirmation.
                                        CheckUserUtils.checkUser(tokenData.succeed,activity);
                                        if (tokenData.succeed == 1) {
                                            AppContext.userInfo = null;
                                            AppContext.disablePush();
                                            // Auto-login is written under the "login" group, while
                                            // the stored credentials are read from the "wellsign"
                                            // group and removed by bare key name.
                                            PreferencesUtil.putBoolean("login", "auto_login", false);
                                            String username = PreferencesUtil.getString("wellsign", "username");
                                            String password = PreferencesUtil.getString("wellsign", "password");
                                            if (!TextUtils.isEmpty(username)) {
                                                PreferencesUtil.removeKey("username");
                                            }
                                            if (!TextUtils.isEmpty(password)) {
                                                PreferencesUtil.removeKey("password");
                                            }

                                        }
                                    }
                                });
                                // This reset repeats, without waiting, what the success callback
                                // does. That guarantees auto-login is off and saved credentials
                                // are gone before LoginTypeActivity opens, whatever the network
                                // outcome.
                                PreferencesUtil.putBoolean("login", "auto_login", false);
                                if (!TextUtils.isEmpty(PreferencesUtil.getString("wellsign", "username"))) {
                                    PreferencesUtil.removeKey("username");
                                }
                                if (!TextUtils.isEmpty(PreferencesUtil.getString("wellsign", "password"))) {
                                    PreferencesUtil.removeKey("password");
                                }
                                AppContext.userInfo = null;
                                // userInfo is nulled before the login screen starts. Any later
                                // onResume of this activity would then hit the null guard and
                                // finish.
                                startActivity(true, LoginTypeActivity.class);
                                AppContext.disablePush();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, false
                );
                return;
            case R.id.tv_setting_cancellation_account:      //注销账号
                // Account cancellation also uses a confirmation that cannot be cancelled by back
                // or an outside tap. Unlike logout, no local state is cleared until the server
                // replies with success.
                ConfirmDialog logoutAccount = new ConfirmDialog(activity);
                logoutAccount.setCancelable(false);
                logoutAccount.setCanceledOnTouchOutside(false);
                logoutAccount.showConfirm("注销账号确认", getResources().getColor(R.color.grey_2a), "注销账号后，系统将删除该账号下所有文件，请确认", getResources().getColor(R.color.grey_2a),
                        "取消", getResources().getColor(R.color.grey_2a), "注销账号", getResources().getColor(R.color.red_e6),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loading dialog is created per request and dismissed first in
                                // both onFailure and onResponse, so it closes on every outcome,
                                // including a null body.
                                LoadingDialog ld = new LoadingDialog(activity);
                                ld.show();
                                ApprovalApi.logoutAccount(new Callback<TokenData>() {
                                    @Override
                                    public void onFailure(Call<TokenData> call, Throwable t) {
                                        ld.dismiss();
                                        Toast.makeText(SettingActivity.this.activity,  "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                        ld.dismiss();
                                        TokenData tokenData = response.body();
                                        if (tokenData == null) {
                                            Toast.makeText(SettingActivity.this.activity,  "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        CheckUserUtils.checkUser(tokenData.succeed,activity);
                                        //注销成功
                                        if (tokenData.succeed == 1) {
                                            // On success the local cleanup is the same as
                                            // logout's, plus the stored token and user record are
                                            // erased below.
                                            AppContext.clearFolders();
                                            DataCleaner.clearAll();
                                            ParseUser.logOut();
                                            AppContext.disablePush();
                                            PreferencesUtil.putBoolean("login", "auto_login", false);
                                            String username = PreferencesUtil.getString("wellsign", "username");
                                            String password = PreferencesUtil.getString("wellsign", "password");
                                            if (!TextUtils.isEmpty(username)) {
                                                PreferencesUtil.removeKey("username");
                                            }
                                            if (!TextUtils.isEmpty(password)) {
                                                PreferencesUtil.removeKey("password");
                                            }
                                            LocalUserStore.saveToken(null);
                                            // This must run before AppContext.userInfo is nulled
                                            // on the next line, because it reads the uid from that
                                            // object to pick which stored user record to clear.
                                            LocalUserStore.saveUserInfo(AppContext.userInfo.getUid(),null);
                                            AppContext.userInfo = null;
                                            startActivity(true, LoginTypeActivity.class);
                                        }
                                        else if (tokenData.succeed == 1087){
                                            logoutAccount.showConfirm("提示", getResources().getColor(R.color.grey_2a), tokenData.msg,
                                                    getResources().getColor(R.color.grey_2a), "取消", getResources().getColor(R.color.grey_2a), "前往团队",
                                                    getResources().getColor(R.color.red_e6), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            logoutAccount.dismiss();
                                                            finish();
                                                            // The event is posted sticky, so a subscriber that
                                                            // registers after this activity finishes still
                                                            // receives the latest JumpTeamBean when it
                                                            // subscribes.
                                                            EventBus.getDefault().postSticky(new JumpTeamBean());
                                                        }
                                                    }, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            logoutAccount.dismiss();
                                                        }
                                                    }, false);
                                        }
                                        else {
                                            // Any other code shows the server's message as a toast
                                            // and leaves the session untouched.
                                            Toast.makeText(SettingActivity.this.activity,  tokenData.msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, false
                );
                return;
            case R.id.rl_setting_logout_account:   //注销账号提醒
                // This pre-check asks the server whether the account may be cancelled and branches
                // on the returned code. A failed request shows nothing because onFailure is empty.
                ApprovalApi.checkLogoutAccount(new Callback<TokenData>() {
                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        TokenData tokenData = response.body();
                        // The dialog is created before the null check, so a null body just shows
                        // the toast and the dialog is never displayed.
                        ConfirmDialog remindDialog = new ConfirmDialog(activity);
                        if (tokenData == null) {
                            Toast.makeText(SettingActivity.this.activity,  "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Code 1 means no blocker: this screen closes and the cancellation
                        // reminder screen opens straight away.
                        if (tokenData.succeed == 1) {
                            Log.e("test", "onResponse: ");
                            finish();
                            startActivity(new Intent(activity, LogoutAccountRemindActivity.class));
                        }
                        else if (tokenData.succeed == 1087) {
                            // Code 1087 offers the team screen through the same sticky
                            // JumpTeamBean event as the cancellation flow, after closing this
                            // screen.
                            remindDialog.showMessageConfirm(tokenData.msg, getResources().getColor(R.color.grey_2a), "取消",
                                    getResources().getColor(R.color.grey_2a), "前往团队", getResources().getColor(R.color.red_e6),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            remindDialog.dismiss();
                                            finish();
                                            Log.e("test", "onClick: 前往团队");
                                            EventBus.getDefault().postSticky(new JumpTeamBean());
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            remindDialog.dismiss();
                                        }
                                    }, false);
                        }
                        else if (tokenData.succeed == 1086) {
                            // Code 1086 is informational only. The single button just dismisses
                            // the dialog, and no navigation follows.
                            remindDialog.showTip(tokenData.msg, getResources().getColor(R.color.grey_2a), "我知道了",
                                    getResources().getColor(R.color.grey_2a), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            remindDialog.dismiss();
                                        }
                                    });
                        }
                        else if (tokenData.succeed == 1095) {
                            // Code 1095 asks for confirmation first. Only the confirm button
                            // closes this screen and opens the reminder screen, so it ends like
                            // code 1 after one extra step.
                            remindDialog.showMessageConfirm(tokenData.msg, getResources().getColor(R.color.grey_2a), "取消",
                                    getResources().getColor(R.color.grey_2a), "确定", getResources().getColor(R.color.red_e6),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            remindDialog.dismiss();
                                            finish();
                                            startActivity(new Intent(activity, LogoutAccountRemindActivity.class));
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            remindDialog.dismiss();
                                        }
                                    }, false);
                        }
                        else {
                            // Unrecognized codes fall back to a toast of the server message.
                            ToastUtils.show(tokenData.msg);
                        }
                    }
                });
                return;
            case R.id.rl_security:
                intent = new Intent(activity, SecuritySettingActivity.class);
                break;
            case R.id.rl_modify_password: //修改密码
                // One Intent is shared by both dialog buttons. Each listener writes the "type"
                // extra just before starting ModifyPWActivity, overwriting any earlier value, so
                // the screen receives 2 from the first listener or 3 from the second.
                Intent iForget = new Intent(activity, ModifyPWActivity.class);
                ConfirmDialog confirm = new ConfirmDialog(activity);
                // This dialog is created without the non-cancelable settings used above, so it
                // follows the dialog's defaults for back and outside taps.
                confirm.showConfirm("提示", getResources().getColor(R.color.grey_2a), "是否记得密码？", getResources().getColor(R.color.grey_2a),
                        "我忘了", getResources().getColor(R.color.grey_2a), "我记得密码", getResources().getColor(R.color.red_e6),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirm.dismiss();
                                iForget.putExtra("type",2);
                                startActivity(iForget);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirm.dismiss();
                                iForget.putExtra("type",3);
                                startActivity(iForget);
                            }
                        }, false
                );
                return;
            case R.id.rl_about:
                intent = new Intent(activity, AboutActivity.class);
                break;
            // Ids not listed here return without starting anything.
            default:
                return;
        }
        // Reached only from the security and about cases, each of which set intent just before
        // breaking.
        startActivity(intent);
    }
}
