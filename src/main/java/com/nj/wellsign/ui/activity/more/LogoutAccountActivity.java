/*
 * Deletes the signed-in account after a two-step check. The user types the code shown in an image
 * to get an SMS code, then submits that SMS code with the deletion request. initView takes
 * userInfo from AppContext or sends the user to the login screen, and onCreate attaches listeners
 * only when userInfo was set. captcha is stored by the send-code click and checked again on
 * submit, so submitting needs an earlier send attempt. On success, local folders, caches, stored
 * credentials and the token are cleared, AppContext.userInfo is set to null, and the login screen
 * opens.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.store.LocalUserStore;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SMSData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.utils.CountdownTimer;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.R;
import com.parse.ParseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutAccountActivity extends BaseActivity {
    private Button sendCodeButton;
    private TextView phoneText, backView;
    private Button logoutButton;
    private EditText codeInput, captchaInput;
    private UserInfo userInfo;
    private String captcha, verificationCode;
    private ImageView avatarView;
    /**
     * 60-second countdown on the send button. It starts only after the server reports that the SMS
     * was sent.
     */
    private CountdownTimer countdown;

    /**
     * Loads the image for the user's phone into avatarView with the disk and memory caches off, so
     * each call fetches a fresh image. Tapping the image calls this again.
     */
    private void loadAvatar(){
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(activity).load(StringUtils.getCaptchaUrl(userInfo.getPhone())).apply(requestOptions).into(avatarView);
    }

    public void initView() {
        // Finishes and opens login. The early return leaves userInfo null, which onCreate checks
        // before attaching listeners.
        if (AppContext.userInfo == null) {   //用户为空时返回登录页
            finish();
            startActivity(new Intent(activity, LoginTypeActivity.class));
            return;
        }
        sendCodeButton = findViewById(R.id.btn_send_code);
        phoneText = findViewById(R.id.tv_user_phone);
        countdown = new CountdownTimer(60, sendCodeButton);
        userInfo = AppContext.userInfo;
        //手机隐藏中间4位
        String tmpName = AppContext.userInfo.getPhone().substring(0, 3) + "****"
                + AppContext.userInfo.getPhone().substring(7);
        // Keeps characters 0 to 2 and everything from index 7 on; for example, 13812345678 shows
        // as 138****5678. The phone must have at least 7 characters.
        phoneText.setText(tmpName);
        logoutButton = findViewById(R.id.btn_logout);
        backView = findViewById(R.id.back_btn);
        avatarView = findViewById(R.id.iv_avatar);
        loadAvatar();
        captchaInput = findViewById(R.id.et_captcha);
        codeInput = findViewById(R.id.et_code);
        logoutButton.setText("申请注销");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account);
        initView();
        // initView already redirected to login, and the views were never looked up, so no
        // listeners are attached.
        if (userInfo == null) {
            return;
        }
        //发送验证码
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field so that the deletion click can require it later.
                captcha = captchaInput.getText().toString().trim();
                if (StringUtils.isEmpty(captcha)){
                    ToastUtils.showError("请输入图形验证码");
                    return;
                }
                // Asks for an SMS code for the user's phone, sending the typed image code with it.
                ApprovalApi.sendVerificationCode(userInfo.getPhone(), "6", captcha, new Callback<SMSData>() {
                    @Override
                    public void onFailure(Call<SMSData> call, Throwable throwable) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    }

                    @Override
                    public void onResponse(Call<SMSData> call, Response<SMSData> response) {
                        SMSData data = response.body();
                        // A null body, for example from an error response, is shown as a network
                        // error.
                        if (data == null) {
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        } else if (data.succeed == 1) {
                            ToastUtils.showSuccess("验证码已发送");
                            countdown.start();
                        } else {
                            // The server's message is shown followed by a prompt to enter it
                            // again.
                            ToastUtils.show(data.msg + ",请重新输入");
                        }
                    }
                });
            }
        });

        //注销
        logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before checking input, so every exit path below must dismiss
                // it.
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                verificationCode = codeInput.getText().toString().trim();
                Log.e("LogoutAccountActivity", "onClick: etCaptcha：" + captcha);
                Log.e("LogoutAccountActivity", "onClick: verificationCode");
                // Typing an image code without tapping send leaves captcha unset, so this check
                // fails even when both fields are filled.
                if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(verificationCode)){
                    loadingDialog.dismiss();
                    ToastUtils.showError("请输入验证码");
                    return;
                }
                Log.e("LogoutAccountActivity", "onClick: verificationCode:");
                // Only the SMS code is sent with the deletion request.
                ApprovalApi.requestLogout(verificationCode, new Callback<TokenData>() {
                    @Override
                    public void onFailure(Call<TokenData> call, Throwable throwable) {
                        loadingDialog.dismiss();
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    }
                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        TokenData data = response.body();
                        Log.e("LogoutAccountActivity", "tokenData.succeed" + (data != null ? data.succeed : null));
                        if (data == null) {
                            loadingDialog.dismiss();
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                            return;
                        }
                        Log.e("LogoutAccountActivity", "onResponse: "+data.succeed);
                        // Runs for every non-null response, before the success check.
                        CheckUserUtils.checkUser(data.succeed,activity);

                        // The uid is read from AppContext.userInfo before that field is set to
                        // null below, so those two steps must stay in this order.
                        if (data.succeed == 1) {//注销成功
                            AppContext.clearFolders();
                            DataCleaner.clearAll();
                            ParseUser.logOut();

                            AppContext.disablePush();
                            PreferencesUtil.putBoolean("login", "auto_login", false);
                            String username = PreferencesUtil.getString("wellsign", "username");
                            String password = PreferencesUtil.getString("wellsign", "password");
                            // Each stored credential is removed only when a non-empty value was
                            // found for it.
                            if (!TextUtils.isEmpty(username)) {
                                PreferencesUtil.removeKey("username");
                            }
                            if (!TextUtils.isEmpty(password)) {
                                PreferencesUtil.removeKey("password");
                            }
                            LocalUserStore.saveToken(null);
                            LocalUserStore.saveUserInfo(AppContext.userInfo.getUid(), null);
                            AppContext.userInfo = null;
                            ToastUtils.showSuccess("注销成功");
                            loadingDialog.dismiss();
                            // The loading dialog is dismissed before the login screen is opened.
                            startActivity(true, LoginTypeActivity.class);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.show(data.msg + ",请重新输入");
                        }
                    }
                });
            }
        });

        // Closes without sending any request.
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the image loads a fresh one.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAvatar();
            }
        });

    }
}
