/*
 * Registration screen that collects a phone number, a password and an SMS code, and enables the
 * register button only once all three pass their length checks. Three text watchers set the
 * phoneValid, pwValid and smsValid flags and call updateRegisterButton; the phone watcher also
 * enables the get-SMS button unless smsTimer is running. Pressing register chains three requests:
 * register, then getToken with the same credentials when succeed is 1, then loginBySid with the
 * returned sid. Failures along the way show a toast. Views must be bound in onCreate before the
 * timer and watchers use them.
 */
package com.nj.wellsign.ui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.callback.LoginRequest;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.GenericData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.CountdownTimer;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.utils.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Each annotated view is filled in by ButterKnife.bind in onCreate and set back to null when
     * the binding is unbound.
     */
    @BindView(R.id.et_register_username_input)
    EditText etRegisterUsernameInput;
    @BindView(R.id.iv_register_clean)
    ImageView ivRegisterClean;
    @BindView(R.id.et_register_pw_input)
    EditText etRegisterPwInput;
    @BindView(R.id.iv_register_psw_clean)
    ImageView ivRegisterPswClean;
    @BindView(R.id.iv_register_psw_visible)
    ImageView ivRegisterPswVisible;
    @BindView(R.id.et_register_sms_input)
    EditText etRegisterSmsInput;
    @BindView(R.id.bt_register_get_sms)
    Button btRegisterGetSms;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.tb_register)
    TitleBar tbRegister;

    /**
     * Starts false, so the first tap on the eye icon switches the password box to visible text.
     */
    private boolean pwVisible;//标记密码框是否显示
    /**
     * All start false, matching the disabled register button; phoneValid means exactly 11
     * characters, pwValid at least 6, and smsValid at least 4.
     */
    private boolean phoneValid, pwValid, smsValid;//标记密码、验证码、手机号码是否填写合法
    /**
     * Its running flag decides whether the phone watcher may change the get-SMS button's enabled
     * state.
     */
    private CountdownTimer smsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding, because the binding looks up every view id
        // in it and throws if one is missing.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // Watchers only fire on a text change, so the initial state has to be set here to match
        // the all-false validity flags.
        btRegister.setEnabled(false);
        btRegisterGetSms.setEnabled(false);//初始状态让两个按钮都为不可点状态

        // Created before the watchers are attached, because the username watcher reads
        // smsTimer.running on every change. It is handed the get-SMS button it drives.
        smsTimer = new CountdownTimer(180, btRegisterGetSms);
        // Registered after binding, because the watchers read and change the bound views.
        initTextWatchers();
        initTitleBar();
    }

    /**
     * ButterKnife routes clicks on all five listed views to this one method, which tells them
     * apart by view id.
     */
    @OnClick({R.id.iv_register_clean, R.id.iv_register_psw_clean, R.id.iv_register_psw_visible, R.id
            .bt_register_get_sms, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_register_clean:
                // Clearing the text fires afterTextChanged, which hides this icon, sets phoneValid
                // to false and disables both buttons unless the countdown is running.
                etRegisterUsernameInput.setText("");
                break;
            case R.id.iv_register_psw_clean:
                etRegisterPwInput.setText("");
                break;
            case R.id.iv_register_psw_visible://密码框 明文/密文 控制按钮
                // Each tap flips the flag, so the input type and the eye icon always switch
                // together.
                pwVisible = !pwVisible;
                if (pwVisible) {
                    etRegisterPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivRegisterPswVisible.setImageResource(R.mipmap.open_eye);
                } else {
                    etRegisterPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    ivRegisterPswVisible.setImageResource(R.mipmap.close_eye);
                }
                // After the input type change, this puts the cursor back at the end of the text so
                // typing continues after the existing characters.
                etRegisterPwInput.setSelection(etRegisterPwInput.getText().length());
                break;
            case R.id.bt_register_get_sms:

                break;
            case R.id.bt_register:
                // The text is read once, at click time, and kept in final locals so the nested
                // callbacks can capture the same credentials.
                final String regUsername = etRegisterUsernameInput.getText().toString();
                final String regPassword = etRegisterPwInput.getText().toString();
                ApprovalApi.register(regUsername, regPassword,
                        etRegisterSmsInput.getText().toString(), new Callback<GenericData>() {
                            @Override
                            public void onResponse(Call<GenericData> call, Response<GenericData> response) {
                                // Retrofit returns a null body for a non-2xx response, which is
                                // reported here with the same network toast as onFailure.
                                GenericData genericData = response.body();
                                if (genericData == null) {
                                    ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                    return;
                                }

                                // Every non-null response passes its succeed code through
                                // checkUser before the result is acted on.
                                CheckUserUtils.checkUser(genericData.succeed, activity);

                                // Only a succeed value of 1 continues the chain; any other value
                                // shows the server's msg text.
                                if (genericData.succeed == 1) {
                                    // Taken from when the request was sent, so edits made in
                                    // between do not change what getToken receives.
                                    String username = regUsername;
                                    String password = regPassword;
                                    ApprovalApi.getToken(username, password, new Callback<TokenData>() {
                                        @Override
                                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                            TokenData tokenData = response.body();
                                            if (tokenData == null) {
                                                ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                                return;
                                            }
                                            CheckUserUtils.checkUser(tokenData.succeed, activity);

                                            if (tokenData.succeed == 1) {
                                                // The login callback shows a toast only when succeed
                                                // is false; on success nothing further happens here.
                                                ApprovalApi.loginBySid(tokenData.data.sid, new LoginRequest(activity,
                                                        false, username, password, new
                                                        ResultCallback() {
                                                            @Override
                                                            public void onResult(boolean succeed, String message) {
                                                                if (!succeed) {
                                                                    ToastUtils.show(message);
                                                                }
                                                            }
                                                        }));
                                            } else {
                                                ToastUtils.show(tokenData.msg);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<TokenData> call, Throwable t) {
                                            ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                                        }
                                    });
                                } else {
                                    ToastUtils.show(genericData.msg);
                                }
                            }

                            @Override
                            public void onFailure(Call<GenericData> call, Throwable t) {
                                ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 设置手机号/验证码/密码 的观察
     */
    private void initTextWatchers() {
        etRegisterUsernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text, so an empty field shows
                // no clear button.
                ivRegisterClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // The check is on exact length: 10 or 12 characters give false, 11 gives true.
                phoneValid = s.length() == 11;
                updateRegisterButton();//控制按钮状态
                // While the countdown runs, the watcher leaves the get-SMS button alone so the
                // timer keeps control of it.
                if (!smsTimer.running) {//验证码未在倒计时
                    btRegisterGetSms.setEnabled(phoneValid);
                }
            }
        });

        etRegisterPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both icons appear only when there is something to clear or reveal.
                ivRegisterPswClean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);//控制密码清除按钮
                ivRegisterPswVisible.setVisibility(s.length() > 0 ? View
                        .VISIBLE : View.GONE);//控制密码框 明文/密文 控制按钮
                // No upper limit is set here, so "12345" fails and any text of 6 or more
                // characters passes.
                pwValid = s.length() >= 6;
                updateRegisterButton();//控制按钮状态
            }
        });
        etRegisterSmsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code of 3 characters keeps register disabled, and 4 or more characters enable
                // it.
                smsValid = s.length() >= 4;
                updateRegisterButton();//控制按钮状态
            }
        });
    }

    private void initTitleBar() {
        // The title bar's left view closes the screen without saving any input.
        tbRegister.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 更新提交按钮状态
     */
    private void updateRegisterButton() {
        // All three flags must be true; for example, a valid phone number and password with a
        // 3-character code still leave the button disabled.
        if (pwValid && phoneValid && smsValid) {
            btRegister.setEnabled(true);
        } else {
            btRegister.setEnabled(false);
        }
    }
}
