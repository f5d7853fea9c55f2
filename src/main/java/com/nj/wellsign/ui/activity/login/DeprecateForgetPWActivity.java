/*
 * Password-reset form that enables its buttons from what the user types. Three text watchers set
 * validity flags for the username, SMS code and new password. Each watcher calls updateSureButton,
 * so the confirm button is enabled only when all three flags are true. The get-SMS button follows
 * username validity except while smsTimer is running. The click handler clears fields and switches
 * the password between hidden and shown.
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
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.utils.CountdownTimer;

public class DeprecateForgetPWActivity extends BaseActivity {
    /**
     * These validity flags start false and each is set only by its own field's watcher.
     * updateSureButton reads all of them together.
     */
    private boolean pwValid;
    private boolean usernameValid;
    private boolean smsValid;
    /**
     * Tracks whether the password is currently shown as plain text; the visibility icon flips it.
     */
    private boolean pwVisible;
    private CountdownTimer smsTimer;

    @BindView(R.id.tb_forgetPW)
    TitleBar tbForgetPw;
    @BindView(R.id.et_forgetUsername_input)
    EditText etForgetUsernameInput;
    @BindView(R.id.iv_forget_clean)
    ImageView ivForgetClean;
    @BindView(R.id.et_forgetSms_input)
    EditText etForgetSmsInput;
    @BindView(R.id.bt_forget_getSms)
    Button btForgetGetSms;
    @BindView(R.id.et_forgetPw_input)
    EditText etForgetPwInput;
    @BindView(R.id.iv_forget_pswClean)
    ImageView ivForgetPswClean;
    @BindView(R.id.iv_forget_pswVisible)
    ImageView ivForgetPswVisible;
    @BindView(R.id.bt_forget_sure)
    Button btForgetSure;

    private void bindTextWatchers() {
        etForgetUsernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                ivForgetClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Exactly 11 characters counts as valid, so 10 or 12 do not.
                usernameValid = s.length() == 11;
                updateSureButton();
                // While the timer runs, this watcher leaves the button's enabled state untouched.
                if(!smsTimer.running)
                    btForgetGetSms.setEnabled(usernameValid);
            }
        });

        etForgetPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                ivForgetPswClean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                ivForgetPswVisible.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Six or more characters are needed, so "abc123" passes and "abc12" does not.
                pwValid = s.length() >= 6;
                updateSureButton();
            }
        });

        etForgetSmsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters make the code valid.
                smsValid = s.length() >= 4;
                updateSureButton();
            }
        });
    }

    private void bindTitleBar() {
        tbForgetPw.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateSureButton() {
        btForgetSure.setEnabled(pwValid && usernameValid && smsValid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw);
        // Binding must come first, since every later step uses the bound views.
        ButterKnife.bind(this);

        // Both buttons start disabled because the watchers fire only on later edits, not on the
        // initial empty text.
        btForgetSure.setEnabled(false);
        btForgetGetSms.setEnabled(false);
        // Must exist before any text change, because the username watcher reads smsTimer.running.
        smsTimer = new CountdownTimer(180, btForgetGetSms);

        bindTextWatchers();
        bindTitleBar();
    }


    @OnClick({R.id.iv_forget_clean, R.id.iv_forget_pswClean, R.id.iv_forget_pswVisible, R.id.bt_forget_getSms, R.id.bt_forget_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_forget_clean:
                // Setting empty text triggers the watcher, which hides the clear icon, marks the
                // username invalid and disables the confirm button.
                etForgetUsernameInput.setText("");
                break;
            case R.id.iv_forget_pswClean:
                etForgetPwInput.setText("");
                break;
            case R.id.iv_forget_pswVisible:
                pwVisible = !pwVisible;
                if(pwVisible) {
                    etForgetPwInput.setInputType(   /** 0x90 **/InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivForgetPswVisible.setImageResource(R.drawable.open);
                }else {
                    etForgetPwInput.setInputType(/** 0x81 **/InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivForgetPswVisible.setImageResource(R.drawable.close);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                etForgetPwInput.setSelection(etForgetPwInput.getText().length());
                break;
            case R.id.bt_forget_getSms:
                break;
            case R.id.bt_forget_sure:
                break;
        }
    }
}
