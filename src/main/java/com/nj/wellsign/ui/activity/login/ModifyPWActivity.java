/*
 * Drives one screen for three password flows chosen by the "type" intent extra: recovery by phone
 * (1), change with the old password (2), and any other value, which uses the logged-in user's
 * phone with an image captcha and an SMS code. onCreate picks which input rows show. Text watchers
 * turn each field's content into a validity flag, and updateButtonState combines the flags that
 * matter for the current type to enable the submit button. The get-SMS button sends the phone plus
 * the typed captcha, and the submit button sends all inputs to ApprovalApi.modifyPassword. On
 * success the encrypted new password is saved and the screen closes.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.SMSData;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.CountdownTimer;
import com.nj.wellsign.utils.CryptoUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码(忘记密码)
 */

public class ModifyPWActivity extends BaseActivity {

    //type 1:忘记密码 2:修改密码
    private int type;

    @BindView(R.id.et_modify_sms_input)
    EditText etModifySmsInput;       //短信验证码输入框
    @BindView(R.id.bt_modify_get_sms)
    Button btModifyGetSms;           //获取短信验证码按钮
    @BindView(R.id.et_modify_pw_input)
    EditText etModifyPwInput;        //新密码输入框
    @BindView(R.id.iv_modify_psw_clean)
    ImageView ivModifyPswClean;      //新密码清空按钮
    @BindView(R.id.iv_modify_psw_visible)
    ImageView ivModifyPswVisible;    //新密码设置是否可见
    @BindView(R.id.iv_old_modify_psw_visible)
    ImageView ivOldModifyPswVisible;  //原始密码是否可见
    @BindView(R.id.bt_modify)
    Button btModify;                 //修改密码按钮
    @BindView(R.id.tb_modify)
    TitleBar tbModify;               //标题栏
    @BindView(R.id.rl_modify_pw)
    RelativeLayout rlModifyPw;       //设置新密码布局
    @BindView(R.id.et_captcha)
    EditText etCaptcha;              //验证码输入框
    @BindView(R.id.iv_captcha)
    ImageView ivCaptcha;             //验证码图片
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;               //输入用户手机号
    @BindView(R.id.et_phone)
    EditText etPhone;                 //手机号输入框
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;           //手机号清空按钮
    @BindView(R.id.rl_old_pw)
    RelativeLayout rlOldPw;          //输入原始密码布局
    @BindView(R.id.et_old_pw)
    EditText etOldPw;                 //原始密码输入框
    @BindView(R.id.iv_old_clear)
    ImageView ivOldClear;            //原始密码清空按钮
    @BindView(R.id.rl_captcha)
    RelativeLayout rlCaptcha;         //图形验证码布局
    @BindView(R.id.rl_sms)
    RelativeLayout rlSms;             //验证码布局

    //短信发送倒计时
    private CountdownTimer smsTimer;

    //图形验证码校检
    private boolean captchaValid;
    //短信验证码校检
    private boolean smsValid;
    //手机号校检
    private boolean phoneValid;
    //原始密码校检
    private boolean oldPwValid;
    //新密码校检
    private boolean newPwValid;
    //新密码是否可见
    private boolean newPwVisible;
    //原密码是否可见
    private boolean oldPwVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pw);
        // Binding must come after setContentView because it searches the inflated layout; until it
        // runs every @BindView field is null and the @OnClick handler is not attached.
        ButterKnife.bind(this);
        // Defaults to 1 when the extra is absent; any value other than 1 or 2 takes the else
        // branches everywhere, showing neither the phone row nor the old-password row.
        type = getIntent().getIntExtra("type", 1);
        // The submit button starts disabled unless this timer's running flag is already set; after
        // that, only updateButtonState changes its enabled state.
        smsTimer = new CountdownTimer(180, btModifyGetSms);
        if (!smsTimer.running)
            btModify.setEnabled(false);

        // Watchers are attached before rows are hidden, so they also run for fields the current
        // type never shows; updateButtonState simply does not read those flags for that type.
        initTextWatcher();
        // The title bar's left view closes the screen without sending anything.
        tbModify.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping the image fetches a new captcha, because loadCaptcha bypasses both Glide caches.
        ivCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCaptcha();
            }
        });
        // Type 1 keeps the captcha and SMS rows but loads no captcha yet; the phone watcher loads
        // it once the number reaches 11 characters.
        if (type == 1) {//手机找回密码
            rlPhone.setVisibility(View.VISIBLE);
            rlOldPw.setVisibility(View.GONE);
        } else if (type == 2) {//修改密码
            rlPhone.setVisibility(View.GONE);
            rlCaptcha.setVisibility(View.GONE);
            rlSms.setVisibility(View.GONE);
        } else {
            rlPhone.setVisibility(View.GONE);
            rlOldPw.setVisibility(View.GONE);
            loadCaptcha();
        }
    }

    /**
     * Every watcher does its work in afterTextChanged, so setText("") from a clear button runs the
     * same path as typing.
     */
    private void initTextWatcher() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ivCleanPhone.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                // Only the length is checked: exactly 11 characters counts as valid, so 10 digits
                // leaves the captcha hidden. This watcher does not call updateButtonState, so a
                // phone change reaches the submit button only at the next edit of another field.
                phoneValid = editable.length() == 11;
                if (editable.length() > 0) {
                    ivCleanPhone.setVisibility(View.VISIBLE);
                } else {
                    ivCleanPhone.setVisibility(View.INVISIBLE);
                }
                // Each edit that leaves the length at 11 reloads the captcha for the number now
                // typed.
                if (phoneValid) {
                    ivCaptcha.setVisibility(View.VISIBLE);
                    loadCaptcha();
                } else {
                    ivCaptcha.setVisibility(View.INVISIBLE);
                }
            }
        });

        etModifySmsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Four or more characters count as an SMS code; there is no upper limit and no
                // digit check.
                smsValid = arg0.length() >= 4;
                updateButtonState();
            }
        });
        etOldPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                if (len > 0) {
                    ivOldClear.setVisibility(View.VISIBLE);
                } else {
                    ivOldClear.setVisibility(View.INVISIBLE);
                }
                // Six characters is the minimum, so "12345" keeps the flag false.
                oldPwValid = len >= 6;
                updateButtonState();
            }
        });
        etModifyPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                if (len > 0) {
                    ivModifyPswClean.setVisibility(View.VISIBLE);
                } else {
                    ivModifyPswClean.setVisibility(View.INVISIBLE);
                }
                // Uses the same six-character minimum as the old password.
                newPwValid = len >= 6;
                updateButtonState();
            }
        });
        etCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Trimmed text must be non-empty, so a captcha made only of spaces stays invalid.
                captchaValid = !StringUtils.isEmpty(edt.toString().trim());
                updateButtonState();
            }
        });
    }

    private void loadCaptcha() {
        // For any type other than 1, AppContext.userInfo must already be set, because getPhone is
        // called on it without a null check.
        String phone = type == 1 ? etPhone.getText().toString().trim() : AppContext.userInfo.getPhone();
        // With disk caching off and the memory cache skipped, every call downloads a fresh image
        // instead of showing the previous captcha for the same URL.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(activity).
                load(StringUtils.getCaptchaUrl(phone)).apply(options).into(ivCaptcha);
    }

    /**
     * Example for type 1: phone of 11 characters, captcha "ab", SMS "1234" and new password
     * "abcdef" set all four flags, so the button is enabled. Clearing the SMS field alone disables
     * it again.
     */
    private void updateButtonState() {
        if (type == 1) {
            btModify.setEnabled(smsValid && newPwValid && captchaValid && phoneValid);
        } else if (type == 2) {
            btModify.setEnabled(newPwValid && oldPwValid);
        } else {
            btModify.setEnabled(smsValid && newPwValid && captchaValid);
        }
    }

    @OnClick({R.id.bt_modify_get_sms, R.id.iv_modify_psw_clean, R.id.iv_modify_psw_visible, R.id.bt_modify,
            R.id.iv_clean_phone, R.id.iv_old_clear, R.id.iv_old_modify_psw_visible})
    public void onViewClicked(View view) {
        // The seven ids from @OnClick arrive here, each dispatched by view id.
        switch (view.getId()) {
            case R.id.bt_modify_get_sms://获取短信验证码
                String sms;
                if (type == 1) {
                    sms = etPhone.getText().toString().trim();
                    // Only type 1 validates a typed phone; the other types use the stored user's
                    // phone unchecked.
                    if (!phoneValid) {
                        ToastUtils.showError("请输入正确的手机号");
                        return;
                    }
                } else {
                    sms = AppContext.userInfo.getPhone();
                }
                // The captcha is required for every type before an SMS is requested, since it is
                // sent along with the phone.
                if (!captchaValid) {
                    ToastUtils.showError("请输入图形验证码");
                    return;
                }
                // Despite its name, sms holds the phone number here.
                sendSmsCode(sms);
                break;
            case R.id.iv_modify_psw_clean://新密码清空输入框
                ivModifyPswClean.setVisibility(View.INVISIBLE);
                // Clearing the text also fires the watcher, which resets newPwValid and
                // re-evaluates the submit button.
                etModifyPwInput.setText("");
                break;
            case R.id.iv_old_clear://原始密码清空
                ivOldClear.setVisibility(View.INVISIBLE);
                etOldPw.setText("");
                break;
            case R.id.iv_modify_psw_visible:
                newPwVisible = !newPwVisible;
                if (newPwVisible) {
                    // Both states pair TYPE_CLASS_TEXT with a password variation. The input
                    // type change moves the cursor, so the selection is put back at the end.
                    etModifyPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivModifyPswVisible.setImageResource(R.mipmap.show_password);
                } else {
                    etModifyPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivModifyPswVisible.setImageResource(R.mipmap.hide_password);
                }
                etModifyPwInput.setSelection(etModifyPwInput.getText().length());
                break;
            case R.id.bt_modify://修改密码
                // All three inputs are sent for every type; rows hidden for the type still
                // contribute whatever text they hold, normally empty.
                String smsInput = etModifySmsInput.getText().toString().trim();
                // Declared final because the anonymous callback below reads it when storing the
                // new password.
                final String password = etModifyPwInput.getText().toString().trim();
                String oldPw = etOldPw.getText().toString().trim();
                String phoneInput;
                if (type == 1) {
                    phoneInput = etPhone.getText().toString().trim();
                } else {
                    // Without a logged-in user there is no phone to send, so checkUser is given 0
                    // and the request is skipped.
                    if (AppContext.userInfo == null) {
                        CheckUserUtils.checkUser(0, activity);
                        return;
                    }
                    phoneInput = AppContext.userInfo.getPhone();
                }

                ApprovalApi.modifyPassword(type, phoneInput, password, oldPw, smsInput,
                        new Callback<SMSData>() {
                            @Override
                            public void onResponse(Call<SMSData> call, Response<SMSData> response) {
                                // A missing body, such as from a non-2xx response, is reported
                                // like a network failure.
                                SMSData sms = response.body();
                                if (sms == null) {
                                    ToastUtils.showError("网络连接失败");
                                    return;
                                }
                                // checkUser receives the result code before the branch, on both
                                // success and failure.
                                CheckUserUtils.checkUser(sms.succeed, activity);
                                if (sms.succeed == 1) {
                                    ToastUtils.showSuccess("密码修改成功");
                                    // The stored "login"/"password" value is replaced with the
                                    // encrypted new password. The value sent with the request is
                                    // stored, so edits made while the request was pending are
                                    // ignored.
                                    PreferencesUtil.putString("login", "password",
                                            CryptoUtils.encrypt(password));
                                    finish();
                                } else {
                                    ToastUtils.showError(sms.msg);
                                }
                            }

                            @Override
                            public void onFailure(Call<SMSData> call, Throwable throwable) {
                                // Transport errors leave the screen open with all inputs kept, so
                                // the user can submit again.
                                ToastUtils.showError("网络连接失败");
                            }
                        });
                break;
            case R.id.iv_clean_phone:
                ivCleanPhone.setVisibility(View.INVISIBLE);
                // Clearing the phone also runs its watcher, which sets phoneValid to false and
                // hides the captcha image.
                etPhone.setText("");
                break;
            case R.id.iv_old_modify_psw_visible:
                // Works like the new-password toggle but keeps its own flag, so the two fields
                // switch visibility independently.
                oldPwVisible = !oldPwVisible;
                if (oldPwVisible) {
                    etOldPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivOldModifyPswVisible.setImageResource(R.mipmap.show_password);
                } else {
                    etOldPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivOldModifyPswVisible.setImageResource(R.mipmap.hide_password);
                }
                etOldPw.setSelection(etOldPw.getText().length());
                break;
        }
    }

    /**
     * The captcha text is read when the request is sent, so the server checks the value typed at
     * that moment against the image last loaded.
     */
    private void sendSmsCode(String phone) {
        String captcha = etCaptcha.getText().toString().trim();

        ApprovalApi.requestSmsCode(phone, "3", captcha, new Callback<SMSData>() {
            @Override
            public void onResponse(Call<SMSData> call, Response<SMSData> response) {
                SMSData sms = response.body();
                // A null body is treated like a transport failure, and no countdown is started.
                if (sms == null) {
                    ToastUtils.showError("网络连接失败");
                    return;
                }
                CheckUserUtils.checkUser(sms.succeed, activity);
                if (sms.succeed == 1) {
                    // A new timer is started for each successful send; it is separate from the
                    // smsTimer created in onCreate.
                    new CountdownTimer(180, btModifyGetSms).start();
                    ToastUtils.showSuccess("验证码已发送");
                } else {
                    ToastUtils.showError(sms.msg);
                }
            }

            @Override
            public void onFailure(Call<SMSData> call, Throwable throwable) {
                ToastUtils.showError("网络连接失败");
            }
        });
    }
}
