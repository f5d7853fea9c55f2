/*
 * Lets a signed-in user link a phone number or a WeChat account, showing one of three panels
 * chosen by bindType: 0 for phone and password, 1 for phone with image captcha and SMS code, and
 * any other value for WeChat authorization. initView shows the chosen panel and attaches text
 * watchers that keep shared validity flags current, and the update*Button methods turn those flags
 * into button enabled states. Clicks go through onViewClicked, which opens confirmation dialogs
 * and calls ApprovalApi, and a successful SMS or WeChat bind finishes the activity. WeChat results
 * arrive as a local broadcast handled by WxAuthReceiver, which is registered when the WeChat
 * dialog is confirmed and unregistered in onDestroy.
 */
package com.nj.wellsign.ui.activity.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SMSData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.CountdownTimer;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.MessageDialog2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号密码绑定页面
 */
public class LoginBindActivity extends BaseActivity {
    @BindView(R.id.phone_pass_bind)
    TextView phonePassBind;
    @BindView(R.id.rl_bind_pw)
    RelativeLayout rlBindPw;
    @BindView(R.id.rl_pw_sms)
    RelativeLayout rlPwSms;
    @BindView(R.id.rl_bind_ms)
    RelativeLayout rlBindMs;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_pw_account_clean)
    ImageView ivPwAccountClean;
    @BindView(R.id.et_pw_username_input)
    EditText etPwUsernameInput;
    @BindView(R.id.et_pw_sms_input)
    EditText etPwSmsInput;
    @BindView(R.id.bt_bind_pw)
    Button btBindPw;
    @BindView(R.id.bt_ms_get_key)
    Button btMsGetKey;
    @BindView(R.id.bt_bind_ms)
    Button btBindMs;
    @BindView(R.id.tv_bind_cannot_get_ms)
    TextView tvBindCannotGetMs;
    @BindView(R.id.tv_bind_ms)
    TextView tvBindMs;
    @BindView(R.id.iv_ms_username_clean)
    ImageView ivMsUsernameClean;
    @BindView(R.id.rl_bind_wx)
    RelativeLayout rlBindWx;
    @BindView(R.id.iv_pw_key_clean)
    ImageView ivPwKeyClean;
    @BindView(R.id.iv_pw_visible)
    ImageView ivPwVisible;
    @BindView(R.id.et_ms_user_name_input)
    EditText etMsUserNameInput;
    @BindView(R.id.et_veri_image)
    EditText etVeriImage;
    @BindView(R.id.iv_captcha)
    ImageView ivCaptcha;
    @BindView(R.id.et_ms_key_input)
    EditText etMsKeyInput;
    @BindView(R.id.rl_bind_usernamems)
    RelativeLayout rlBindUsernamems;
    @BindView(R.id.rl_bind_sms)
    RelativeLayout rlBindSms;
    /**
     * WeChat SDK handle, created and registered with AppContext.wxAppId only in the WeChat branch
     * of initView; the WeChat confirm dialog sends the auth request through it.
     */
    IWXAPI wxApi;
    private LoadingDialog loadingDialog;
    /**
     * Set only when the WeChat confirm dialog is accepted, so onDestroy uses its null check to
     * tell whether a receiver was ever registered.
     */
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    /**
     * At most one receiver stays registered at a time, because the previous one is unregistered
     * before a new one is created.
     */
    private WxAuthReceiver wxReceiver;
    /**
     * Replaced on each initView call; while its running flag is true, updateMsKeyButton leaves the
     * get-code button alone so the countdown keeps control of it.
     */
    private CountdownTimer countDown;
    /**
     * 0 shows the password panel, 1 the SMS panel, and any other value the WeChat panel; it is
     * reassigned by the panel-switch clicks and by the 1004 dialog.
     */
    private int bindType;
    /**
     * Validity flags written by the text watchers and read by the update*Button methods.
     * phoneValid is shared by the password and SMS panels, so it reflects whichever phone field
     * changed last.
     */
    private boolean msKeyValid = false;
    private boolean pwVisible = false;
    private boolean phoneValid = false;
    private boolean pwValid = false;
    private boolean veriImageValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        ButterKnife.bind(this);

        // With no "bind_type" extra the SMS panel (1) is shown.
        this.bindType = getIntent().getIntExtra("bind_type", 1);
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // broadcastManager is null unless the WeChat dialog was confirmed, and in that case
        // wxReceiver was registered with it, so the unregister call has a receiver to remove.
        if (null != broadcastManager) {
            broadcastManager.unregisterReceiver(wxReceiver);
        }
        super.onDestroy();
    }

    /**
     * One handler for every clickable view; each case either switches panels by setting bindType
     * and rerunning initView, edits a field, or opens a dialog that leads to a network call.
     */
    @OnClick({R.id.iv_pw_account_clean, R.id.iv_pw_key_clean, R.id.iv_pw_visible,
            R.id.bt_bind_pw, R.id.iv_ms_username_clean, R.id.bt_bind_ms, R.id.bt_ms_get_key,
            R.id.tv_bind_cannot_get_ms, R.id.phone_pass_bind, R.id.tv_bind_ms, R.id.tv_bind_wx, R.id.iv_captcha})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switches to the SMS panel; initView rebuilds the countdown and loading dialog and
            // re-derives all button states from the current flags.
            case R.id.tv_bind_ms:
                bindType = 1;
                initView();
                break;
            // The WeChat flow starts only after the user confirms the dialog; cancel just closes
            // it.
            case R.id.tv_bind_wx: {
                final ConfirmDialog dialog = new ConfirmDialog(this, R.layout.dialog_bind_confirm);
                dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        broadcastManager = LocalBroadcastManager.getInstance(LoginBindActivity.this);
                        // Unregistering the old receiver first keeps repeated confirmations from
                        // stacking receivers that would each handle the same auth result.
                        if (null != wxReceiver) {
                            broadcastManager.unregisterReceiver(wxReceiver);
                        }
                        // The receiver listens on the action named by the action_wechat_auth
                        // string resource, so whatever broadcasts the auth result must use that
                        // same action.
                        intentFilter = new IntentFilter(getResources().getString(R.string.action_wechat_auth));
                        wxReceiver = new WxAuthReceiver();
                        broadcastManager.registerReceiver(wxReceiver, intentFilter);
                        // Builds a SendAuth request with the snsapi_userinfo scope; the SDK
                        // delivers the result elsewhere, and it reaches this screen only through
                        // the local broadcast registered above.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_Sample_auth";
                        wxApi.sendReq(req);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            // Switches to the password panel.
            case R.id.phone_pass_bind:
                bindType = 0;
                initView();
                break;
            case R.id.iv_pw_account_clean:
                etPwUsernameInput.setText("");
                break;
            case R.id.iv_ms_username_clean:
                etMsUserNameInput.setText("");
                break;
            case R.id.iv_pw_key_clean:
                etPwSmsInput.setText("");
                break;
            // Toggles between visible and masked password input and swaps the eye icon to match.
            case R.id.iv_pw_visible: {
                pwVisible = !pwVisible;
                if (pwVisible) {
                    etPwSmsInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                    ivPwVisible.setImageResource(R.mipmap.open_eye);
                } else {
                    etPwSmsInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    ivPwVisible.setImageResource(R.mipmap.close_eye);
                }
                // Changing the input type puts the cursor back at the start, so it is moved to the
                // end of the text, for example to position 8 for an 8-character password.
                etPwSmsInput.setSelection(etPwSmsInput.getText().length());
                break;
            }
            case R.id.iv_captcha:
                loadCaptcha();
                break;
            // Shows the same bind-confirm layout as the other bind buttons but sets a listener
            // only for cancel.
            case R.id.bt_bind_pw: {
                final ConfirmDialog dialog = new ConfirmDialog(this, R.layout.dialog_bind_confirm);
                dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            // Offers to call the service line; the call is placed only after CALL_PHONE is granted
            // through Acp.
            case R.id.tv_bind_cannot_get_ms:
                final BaseDialog confirmDialog = new BaseDialog(this, R.layout.dialog_call_service);
                confirmDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Acp acp = Acp.getInstance(activity);
                        acp.request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02500000000"));
                                // Checked again with ContextCompat because ACTION_CALL needs
                                // CALL_PHONE at the moment startActivity runs; if the check fails,
                                // the method returns without dismissing the dialog.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(intent);
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                // Denial only closes the dialog, and no call is attempted.
                                confirmDialog.dismiss();
                            }
                        });
                    }
                });
                confirmDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            // Requests an SMS code for the phone in the SMS panel, guarded by the phone and
            // captcha flags.
            case R.id.bt_ms_get_key:
                // The button is disabled at once and re-evaluated a second later, so rapid taps
                // cannot send several requests. If the countdown has started by then,
                // updateMsKeyButton leaves the button as the countdown set it.
                btMsGetKey.setEnabled(false);
                btMsGetKey.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMsKeyButton();
                    }
                }, 1000);
                // Phone is checked before captcha, so with both invalid only the phone message is
                // shown.
                if (!phoneValid) {
                    Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (!veriImageValid) {
                    Toast.makeText(activity, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the phone number, the fixed argument "5" and the typed captcha text;
                    // the reply's succeed field picks the branch below.
                    ApprovalApi.sendSmsCode(etMsUserNameInput.getText().toString(), "5", etVeriImage.getText().toString(), new Callback<SMSData>() {

                        @Override
                        public void onFailure(Call<SMSData> call, Throwable t) {
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        }

                        @Override
                        public void onResponse(Call<SMSData> call, Response<SMSData> response) {
                            SMSData data = response.body();
                            // A null body, such as from a non-2xx response, is reported with the
                            // same message as a network failure.
                            if (data == null) {
                                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                return;
                            }
                            int isSuc = data.succeed;
                            // Only succeed == 1 starts the countdown, so on other codes the button
                            // becomes enabled again when the one-second check runs.
                            if (1 == isSuc) {
                                countDown.start();
                                ToastUtils.showSuccess(data.msg);
                            } else if (1004 == isSuc) {
                                final MessageDialog2 messageDialog = new MessageDialog2(activity);
                                messageDialog.show(true, data.msg, getResources().getColor(R.color.color_dark), "确定",
                                        getResources().getColor(R.color.color_dark), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bindType = 0;
                                        initView();
                                    }
                                });
                            } else {
                                ToastUtils.showError(data.msg);
                            }
                        }
                    });
                }
                break;
            // The SMS bind runs only after the user confirms, and bindMobile is called before the
            // dialog is dismissed.
            case R.id.bt_bind_ms: {
                final ConfirmDialog dialog = new ConfirmDialog(this, R.layout.dialog_bind_confirm);
                dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindMobile();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
        }
    }

    /**
     * Binds the phone and SMS code from the SMS panel to the current user and finishes the
     * activity on success; a failed bind shows a non-cancelable dialog with the server message.
     */
    private void bindMobile() {
        UserInfo user = AppContext.userInfo;
        // With no user in AppContext the check is handed to CheckUserUtils and no request is sent.
        if (user == null) {
            CheckUserUtils.checkUser(0, activity);
            return;
        }
        final String sid = user.getSid();
        // The session id is only checked for emptiness here; it is not passed to bindPhone.
        if (StringUtils.isEmpty(sid)) {
            ToastUtils.showError("未登录");
            return;
        }
        // The loading dialog is dismissed in both callbacks, so it closes on network failure, on a
        // null body and on any succeed value.
        loadingDialog.show();
        ApprovalApi.bindPhone(etMsUserNameInput.getText().toString(), etMsKeyInput.getText().toString(), new Callback<TokenData>() {

            @Override
            public void onFailure(Call<TokenData> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
            }

            @Override
            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                loadingDialog.dismiss();
                TokenData data = response.body();
                if (data == null) {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    return;
                }
                // Any succeed value other than 1 goes to the dialog below, which shows data.msg.
                if (1 == data.succeed) {
                    ToastUtils.showSuccess("绑定成功");
                    finish();
                } else {
                    // setCancelable(false) and setCanceledOnTouchOutside(false) leave the user
                    // only the two buttons: the first listener does nothing, and the second
                    // finishes the activity.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.showConfirm(getResources().getString(R.string.hint_notice),
                            getResources().getColor(R.color.color_e9675f),
                            data.msg,
                            getResources().getColor(R.color.color_3),
                            "取消",
                            getResources().getColor(R.color.color_3),
                            "重新绑定",
                            getResources().getColor(R.color.colorPrimary),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, false);
                }
            }
        });
    }

    /**
     * 加载图形验证码
     */
    private void loadCaptcha() {
        // Disk and memory caching are both turned off, so a tap on the captcha loads a new image
        // even though the URL for the same phone number does not change.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        // The captcha URL is built from the trimmed SMS-panel phone text, so the image belongs to
        // the number typed there.
        Glide.with(activity)
                .load(StringUtils.getCaptchaUrl(etMsUserNameInput.getText().toString().trim()))
                .apply(requestOptions)
                .into(ivCaptcha);
    }

    private void initTitleBar() {
        // The back button is hidden; the right title-bar view is the only exit, and it opens
        // MainActivity and finishes this screen.
        titleBar.leftButton.setVisibility(View.GONE);
        titleBar.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MainActivity.class));
                finish();
            }
        });
        titleBar.setTitle(getString(R.string.title_bind));
    }

    /**
     * The SMS bind button needs all three: a non-empty captcha, an 11-character phone and a code
     * of at least 4 characters.
     */
    private void updateMsButton() {
        btBindMs.setEnabled(veriImageValid && phoneValid && msKeyValid);
    }

    /**
     * The password bind button needs an 11-character phone and a password of at least 6
     * characters.
     */
    private void updatePwButton() {
        btBindPw.setEnabled(pwValid && phoneValid);
    }

    private void updateMsKeyButton() {
        // 倒计时进行中时不改变按钮状态
        if (!countDown.running) {
            btMsGetKey.setEnabled(phoneValid && veriImageValid);
        }
    }

    private void initView() {
        // The timer and loading dialog are rebuilt on every panel switch. The timer must exist
        // before updateMsKeyButton runs, because that method reads countDown.running.
        countDown = new CountdownTimer(180, btMsGetKey);
        // Called before the watchers are attached so the buttons reflect the flags as they already
        // stand when panels switch, since the flags keep their values across switches.
        updatePwButton();
        updateMsButton();
        updateMsKeyButton();
        loadingDialog = new LoadingDialog(activity);
        // Each branch shows one of the three panels and hides the others, and attaches the
        // watchers that panel needs.
        if (0 == bindType) {
            rlBindPw.setVisibility(View.VISIBLE);
            rlBindMs.setVisibility(View.GONE);
            rlBindWx.setVisibility(View.GONE);
            etPwUsernameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ivPwAccountClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                    // Only the length is checked: any 11 characters count as a valid phone, and 10
                    // or 12 do not.
                    phoneValid = s.length() == 11;
                    updatePwButton();
                }
            });
            etPwSmsInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear and eye icons follow the trimmed text, so a field of only spaces
                    // hides them, while pwValid below counts the untrimmed length.
                    ivPwKeyClean.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
                    ivPwVisible.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
                    // Six characters or more enable binding, for example "abc123"; five do not.
                    pwValid = s.length() >= 6;
                    updatePwButton();
                }
            });
        } else if (1 == bindType) {
            // The password-panel switch text is hidden with INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            phonePassBind.setVisibility(View.INVISIBLE);
            rlBindPw.setVisibility(View.GONE);
            rlBindMs.setVisibility(View.VISIBLE);
            rlBindWx.setVisibility(View.GONE);
            etMsUserNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ivMsUsernameClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                    // An 11-character number shows the captcha and loads a fresh image for it; any
                    // other length hides the captcha but keeps its space.
                    phoneValid = s.length() == 11;
                    updateMsKeyButton();
                    if (phoneValid) {
                        ivCaptcha.setVisibility(View.VISIBLE);
                        loadCaptcha();
                    } else {
                        ivCaptcha.setVisibility(View.INVISIBLE);
                    }
                    updateMsButton();
                }
            });
            etVeriImage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty captcha text counts as valid; its correctness is left to the
                    // server when the SMS code is requested.
                    veriImageValid = s.length() > 0;
                    updateMsButton();
                    updateMsKeyButton();
                }
            });
            etMsKeyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Four or more characters enable the bind button, for example "1234"; three do
                    // not.
                    msKeyValid = s.length() >= 4;
                    updateMsButton();
                }
            });
            // Opening the SMS panel asks for READ_PHONE_STATE, and refusing it finishes the
            // activity; granting it does nothing further here.
            Acp acp = Acp.getInstance(activity);
            acp.request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE).build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            finish();
                        }
                    });

        } else {
            rlBindPw.setVisibility(View.GONE);
            rlBindMs.setVisibility(View.GONE);
            rlBindWx.setVisibility(View.VISIBLE);
            // The WeChat API object exists only after this branch runs.
            wxApi = WXAPIFactory.createWXAPI(this, AppContext.wxAppId, true);
            wxApi.registerApp(AppContext.wxAppId);
        }
    }


    /**
     * Handles the WeChat auth result broadcast; on success it sends the returned code to
     * bindWechat, and on a bind with succeed == 1 it finishes the activity.
     */
    class WxAuthReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Result codes other than the three handled below are ignored without a message.
            int respCode = intent.getIntExtra("resp_code", 0);
            switch (respCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // With no user in AppContext the check is handed to CheckUserUtils, as in
                    // bindMobile, and no bind request is made.
                    if (null == AppContext.userInfo) {
                        CheckUserUtils.checkUser(0, activity);
                        return;
                    }
                    String code = intent.getStringExtra("access_code");

                    // The bind request is sent only with a non-empty session id; otherwise a
                    // not-logged-in message is shown.
                    if (!StringUtils.isEmpty(AppContext.userInfo.getSid())) {
                        // A separate loading dialog is used for this request, and both callbacks
                        // dismiss it.
                        final LoadingDialog dialog = new LoadingDialog(activity);
                        dialog.show();
                        ApprovalApi.bindWechat(code, new Callback<TokenData>() {

                            @Override
                            public void onFailure(Call<TokenData> call, Throwable t) {
                                dialog.dismiss();
                                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                            }

                            @Override
                            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                dialog.dismiss();
                                TokenData data = response.body();
                                if (data == null) {
                                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                    return;
                                }
                                // On failure the server message is shown and the activity stays
                                // open, so the user can retry the WeChat flow.
                                if (1 == data.succeed) {
                                    ToastUtils.showSuccess("绑定微信成功");
                                    finish();
                                } else {
                                    ToastUtils.showError(data.msg);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showError("用户未登录！");
                    }

                    break;
                // A denied or unsupported authorization shows a message and leaves the screen as
                // it is.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showError("授权失败！");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ToastUtils.showError("不支持！");
                    break;
            }
        }
    }
}
