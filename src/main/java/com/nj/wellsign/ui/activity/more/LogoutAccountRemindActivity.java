/*
 * Shows an account-deletion notice and decides what its action button does. If the signed-in user
 * has an openId and an empty phone, the button asks for confirmation and then sends the deletion
 * request with no SMS code. Otherwise it opens LogoutAccountActivity, where an SMS code is
 * required, and closes this screen. A successful deletion here clears the same local state as
 * LogoutAccountActivity and opens the login screen.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.store.LocalUserStore;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.R;
import com.parse.ParseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutAccountRemindActivity extends BaseActivity {

    private TextView backView;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account_remind);
        actionButton = findViewById(R.id.btn_next);
        backView = findViewById(R.id.back_btn);
        //微信登录且未绑定手机号
        if (AppContext.userInfo.getOpenId()!= null&&AppContext.userInfo.getPhone().equals("")){
            actionButton.setText("下一步");
            Log.e("LogoutAccountRemindActi", "onCreate: " );
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog can be closed only through its own buttons, not by back or an
                    // outside touch.
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    Log.e("test", "onClick: 提示框" );
                    // The first listener dismisses the dialog and sends the request; the second
                    // listener only dismisses it.
                    confirmDialog.showMessageConfirm(
                            "确定要注销好签账号？", getResources().getColor(R.color.regular_green),
                            "取消", getResources().getColor(R.color.regular_green),
                            "确定", getResources().getColor(R.color.regular_green),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    Log.e("test", "onClick: 确定按钮" );
                                    // Null is passed as the code because this account has no phone
                                    // to receive an SMS.
                                    ApprovalApi.requestLogout(null, new Callback<TokenData>() {
                                        @Override
                                        public void onFailure(Call<TokenData> call, Throwable throwable) {
                                            // No loading dialog is shown in this flow, so a
                                            // failure only needs a toast.
                                            Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                                        }
                                        @Override
                                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                            TokenData data = response.body();
                                            Log.e("test", "onClick: data.succeed:"+(data != null ? data.succeed : null));
                                            if (data == null) {
                                                Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Runs for every non-null response, before the success
                                            // check.
                                            CheckUserUtils.checkUser(data.succeed,activity);
                                            Log.e("test", "onResponse: data.succeed："+data.succeed);

                                            // Same clean-up as LogoutAccountActivity, in the same
                                            // order.
                                            if (data.succeed == 1) {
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
                                                // The uid must be read before AppContext.userInfo is
                                                // set to null on the next line.
                                                LocalUserStore.saveUserInfo(AppContext.userInfo.getUid(), null);
                                                AppContext.userInfo = null;
                                                ToastUtils.showSuccess("注销成功");
                                                startActivity(true, LoginTypeActivity.class);
                                            } else {
                                                // Shows the server's message as it is, with no extra
                                                // prompt.
                                                Toast.makeText(activity,data.msg,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            },
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            },
                            false);
                }
            });
        }else {
            // For accounts with a phone, deletion goes through the SMS check on the next screen.
            actionButton.setText("申请注销");
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LogoutAccountRemindActivity.this, LogoutAccountActivity.class));
                    // Finishing after starting the next screen means back from that screen does
                    // not return here.
                    finish();
                }
            });
        }

        // Closes without sending any request.
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
