/*
 * Drives the SMS-code login screen. The phone field decides whether the captcha image and
 * send-code button are usable, and the phone and code fields together decide whether the login
 * button is enabled. Every click goes through one handler. Login is a chain of three asynchronous
 * calls: an SMS login that returns a sid, a token parse that sets the app session id, then
 * completing the login. Every failing branch of that chain dismisses the shared loading dialog and
 * shows a toast. The two validity flags are state shared between the text watchers,
 * updateLoginButton and the send-code branch. Views exist only between binding in onCreateView and
 * unbinding in onDestroyView.
 */
package com.nj.wellsign.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseFragment;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.callback.LoginRequest;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.MessageDialog3;
import com.nj.wellsign.model.network.ParseTokenData;
import com.nj.wellsign.model.network.SMSData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.login.LoginNewActivity;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.utils.CountdownTimer;
import com.nj.wellsign.utils.CryptoUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen-level state lives in two flags and a countdown timer, and all of it is recomputed from
 * the text fields rather than stored elsewhere.
 */
public class LoginBySMSFragment extends BaseFragment {

    @BindView(R.id.et_login_username_input)
    EditText etLoginUsernameInput;
    @BindView(R.id.iv_login_clean)
    ImageView ivLoginClean;

    @BindView(R.id.rl_login_username)
    RelativeLayout rlLoginUsername;
    @BindView(R.id.et_login_SMS_input)
    EditText etLoginSMSInput;
    @BindView(R.id.rl_login_password)
    RelativeLayout rlLoginPassword;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_login_cannot_get_sms)
    TextView tvLoginCannotGetSms;
    @BindView(R.id.tv_login_information_title)
    TextView tvLoginInformationTitle;
    @BindView(R.id.ll_login_information)
    LinearLayout llLoginInformation;
    @BindView(R.id.bt_login_get_sms)
    Button btLoginGetSms;
    @BindView(R.id.tv_login_information_content)
    TextView tvLoginInformationContent;
    Unbinder unbinder;
    @BindView(R.id.iv_captcha)
    ImageView ivCaptcha;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;

    /**
     * Set by the phone watcher: true only while the phone field holds exactly 11 characters, for
     * example "13800000000" but not "1380000000".
     */
    private boolean phoneValid = false;
    /**
     * Set by the code watcher: true once the code field has 4 or more characters, so "123" keeps
     * login disabled and "1234" enables it if the phone is also valid.
     */
    private boolean smsCodeValid = false;

    /**
     * Null until onViewCreated, so a send-code response that arrives before the view is created
     * would have no timer to start.
     */
    private CountdownTimer smsTimer;

    /**
     * Both caches are turned off so every call fetches a new captcha image even when the phone,
     * and so the URL, is unchanged; with caching on, tapping the image would redisplay the same
     * picture.
     */
    private void loadCaptcha(){
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // The URL is built from the trimmed phone text, so the captcha shown belongs to the number
        // currently typed.
        Glide.with(activity)
                .load(StringUtils.getCaptchaUrl(etLoginUsernameInput.getText().toString().trim()))
                .apply(options)
                .into(ivCaptcha);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens right after inflation, so every bound field is non-null from here until
        // onDestroyView.
        View view = View.inflate(getContext(), R.layout.fragment_login_by_sms, null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and removes the click listeners set during binding.
        unbinder.unbind();
    }

    /**
     * The view must already exist and username must be non-null, because its length is read.
     * Setting the text fires the phone watcher, which recomputes validity and may load a captcha.
     */
    public void fillUsername(String username) {
        etLoginUsernameInput.setText(username);
        // Puts the cursor after the last character, e.g. position 11 for an 11-digit number.
        etLoginUsernameInput.setSelection(username.length());
    }

    @OnClick({R.id.iv_login_clean, R.id.bt_login, R.id.bt_login_get_sms, R.id.tv_login_cannot_get_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_login_clean:
                // Clearing the text fires the phone watcher, which hides this icon, sets
                // phoneValid to false, hides the captcha and disables login.
                etLoginUsernameInput.setText("");
                break;
            case R.id.bt_login:
                // This single dialog is captured by every nested callback, and each terminal
                // branch below must dismiss it or it stays on screen.
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                // Sends the untrimmed field texts. The button is only enabled after both validity
                // checks pass.
                ApprovalApi.loginBySms(etLoginUsernameInput.getText().toString(), etLoginSMSInput.getText().toString(), new Callback<TokenData>() {
                    @Override
                    public void onFailure(Call<TokenData> call, Throwable t) {
                        loadingDialog.dismiss();
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    }

                    @Override
                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                        TokenData tokenData = response.body();
                        if (tokenData != null) {
                            // A succeed value of 1 means the code was accepted; any other value
                            // comes with a server message that is shown as is.
                            int succeed = tokenData.succeed;
                            if (succeed == 1) {
                                // Exchanges the sid returned by the login for a parsed token,
                                // which becomes the session id.
                                ApprovalApi.parseToken(tokenData.data.sid, new Callback<ParseTokenData>() {

                                    @Override
                                    public void onFailure(Call<ParseTokenData> call, Throwable t) {
                                        loadingDialog.dismiss();
                                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                    }

                                    @Override
                                    public void onResponse(Call<ParseTokenData> call, Response<ParseTokenData> response) {
                                        ParseTokenData parseTokenData = response.body();
                                        if (parseTokenData != null) {

                                            if (parseTokenData.succeed == 1) {
                                                // The session id must be set before completeLogin
                                                // runs, so that call carries the new session.
                                                AppContext.setSessionId(parseTokenData.data.parseToken);
                                                // The sid is stored encrypted under the "login"
                                                // group.
                                                PreferencesUtil.putString("login", "sid", CryptoUtils.encrypt(tokenData.data.sid));

                                                // The result callback dismisses the dialog in both
                                                // outcomes; only a failure is reported here.
                                                ApprovalApi.completeLogin(tokenData.data.sid, new LoginRequest(activity, true, etLoginUsernameInput.getText().toString(), "", new ResultCallback() {
                                                    @Override
                                                    public void onResult(boolean valid, String message) {
                                                        loadingDialog.dismiss();
                                                        if (!valid) {
                                                            // Posting to the UI thread keeps the toast on the
                                                            // main thread, whatever thread onResult runs on.
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showError(message);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }));
                                            } else {
                                                loadingDialog.dismiss();
                                                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                            }
                                        } else {
                                            loadingDialog.dismiss();
                                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                        }
                                    }
                                });


                                // Runs as soon as the token-parse request is queued, so the
                                // encrypted sid is stored whenever the SMS login succeeds, even if
                                // token parsing later fails.
                                PreferencesUtil.putString("login", "sid", CryptoUtils.encrypt(tokenData.data.sid));
                            } else {
                                loadingDialog.dismiss();
                                ToastUtils.showError(tokenData.msg);
                            }
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        }
                    }
                });
                break;
            case R.id.bt_login_get_sms:
                // The trimmed phone is used only for the emoji check; the request re-reads the
                // field untrimmed.
                String phone = etLoginUsernameInput.getText().toString().trim();
                String captcha = etCaptcha.getText().toString().trim();
                // Checks run in order: phone length, then emoji, then a non-empty captcha. The
                // request is sent only when all three pass, and each failure gets its own toast.
                if (phoneValid) {
                    if (StringUtils.containsEmoji(phone)) {
                        ToastUtils.showError("不能含有表情符号哦");
                    } else {
                        if (StringUtils.isEmpty(captcha)) {
                            ToastUtils.showError("请输入图形验证码");
                        } else {
                            // No loading dialog is shown for this request, so errors surface only
                            // as toasts or a dialog.
                            ApprovalApi.sendSmsCode(etLoginUsernameInput.getText().toString(), "1", captcha, new Callback<SMSData>() {
                                @Override
                                public void onFailure(Call<SMSData> call, Throwable t) {
                                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                }

                                @Override
                                public void onResponse(Call<SMSData> call, Response<SMSData> response) {
                                    SMSData smsData = response.body();
                                    if (smsData != null) {
                                        int succeed = smsData.succeed;
                                        // Only 1 starts the countdown; 1094 shows the server
                                        // message in a modal dialog; every other code shows it as
                                        // a toast.
                                        switch (succeed) {
                                            case 1:
                                                ToastUtils.showSuccess("验证码已发送");
                                                smsTimer.start();
                                                break;
                                            case 1094:
                                                new MessageDialog3(activity, "注册失败", smsData.msg, "确定").show();
                                                break;
                                            default:
                                                ToastUtils.showError(smsData.msg);
                                                break;
                                        }
                                    } else {
                                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                    }
                                }
                            });
                        }
                    }
                } else {
                    ToastUtils.showError("请输入正确的手机号");
                }
                break;
            case R.id.tv_login_cannot_get_sms:
                // The dialog offers three actions: go back to another login page, call a phone
                // number, or cancel.
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.layout.dialog_confirm_phone);
                confirmDialog.setViewClickListener(R.id.tv_relogin, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        ((LoginNewActivity) getActivity()).selectPage(0);
                    }
                });
                confirmDialog.setViewClickListener(R.id.tv_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CALL_PHONE is requested at runtime each time before dialing.
                        Acp acp = Acp.getInstance(activity);
                        AcpOptions.Builder builder = new AcpOptions.Builder();
                        builder.setPermissions(Manifest.permission.CALL_PHONE);
                        acp.request(builder.build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02500000000"));
                                // ACTION_CALL needs the permission to be granted when it starts,
                                // so it is checked again. If it is missing, the method returns and
                                // the dialog stays open.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(intent);
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                confirmDialog.dismiss();
                            }
                        });
                    }
                });
                confirmDialog.setViewClickListener(R.id.bt_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The timer takes over the send-code button; while it runs, the phone watcher leaves the
        // button's enabled state alone.
        smsTimer = new CountdownTimer(180, btLoginGetSms);

        // Missing or empty stored values leave both information texts blank instead of showing
        // null.
        String title = PreferencesUtil.getString("login_title");
        String content = PreferencesUtil.getString("login_content");
        if (TextUtils.isEmpty(title)) {
            tvLoginInformationTitle.setText("");
        } else {
            tvLoginInformationTitle.setText(title);
        }
        if(TextUtils.isEmpty(content)){
            tvLoginInformationContent.setText("");
        } else {
            tvLoginInformationContent.setText(content);
        }

        // Both flags are false at this point, so login starts disabled.
        updateLoginButton();

        ivCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });

        etLoginUsernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivLoginClean.setVisibility(View.GONE);
                } else {
                    ivLoginClean.setVisibility(View.VISIBLE);
                }
                // Only the length is checked, and it counts raw characters, including spaces.
                phoneValid = s.length() == 11;

                // Each time the text changes while 11 characters long, a fresh captcha is fetched.
                // At other lengths the image keeps its space but is hidden.
                if(phoneValid){
                    ivCaptcha.setVisibility(View.VISIBLE);
                    loadCaptcha();
                } else {
                    ivCaptcha.setVisibility(View.INVISIBLE);
                }
                // While the countdown runs the button state is left to the timer
                if (!smsTimer.running) {
                    btLoginGetSms.setEnabled(phoneValid);
                }
                updateLoginButton();
            }
        });

        etLoginSMSInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // No upper bound or digit check; any 4 or more characters count.
                smsCodeValid = s.length() >= 4;
                updateLoginButton();
            }
        });

        // READ_PHONE_STATE is requested each time the view is created; refusing it finishes the
        // host activity, so the screen can't be used without it.
        Acp acp = Acp.getInstance(getContext());
        AcpOptions.Builder builder = new AcpOptions.Builder();
        builder.setPermissions(Manifest.permission.READ_PHONE_STATE);
        acp.request(builder.build(), new AcpListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                getActivity().finish();
            }
        });
    }

    /**
     * Called after every change to either flag, so the button reflects both inputs together.
     */
    private void updateLoginButton() {
        btLogin.setEnabled(smsCodeValid && phoneValid);
    }
}
