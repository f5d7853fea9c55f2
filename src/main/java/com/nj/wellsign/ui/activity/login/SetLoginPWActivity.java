/*
 * Screen for entering a login password: the sure button is enabled only while the input is 6 to 16
 * characters long. A clear icon empties the field, and an eye icon switches between hidden and
 * visible text. The title bar's right view opens MainActivity. Views are bound by ButterKnife in
 * onCreate before the title bar and watcher are set up.
 */
package com.nj.wellsign.ui.activity.login;

import android.content.Intent;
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
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.view.TitleBar;

/**
 * 设置登录密码
 */
public class SetLoginPWActivity extends BaseActivity {
    @BindView(R.id.et_set_pw_input)
    EditText etSetPwInput;
    @BindView(R.id.iv_set_psw_clean)
    ImageView ivSetPswClean;
    @BindView(R.id.iv_set_psw_visible)
    ImageView ivSetPswVisible;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.tb_set_login_pw)
    TitleBar tbSetLoginPw;
    /**
     * Starts false, so the first tap on the eye icon shows the password as plain text.
     */
    private boolean pwVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pw);
        ButterKnife.bind(this);
        initTitleBar();
        initTextWatcher();
    }

    private void initTextWatcher() {
        // Only afterTextChanged does any work; it reacts to every edit, including setText("") from
        // the clear icon.
        etSetPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivSetPswClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Both ends of the range are inclusive: 5 characters disable the button, 6 and 16
                // enable it, and 17 disables it again.
                btSure.setEnabled(s.length() >= 6 && s.length() <= 16);
            }
        });
    }

    /**
     * ButterKnife routes clicks on the three listed views here, and they are told apart by id.
     */
    @OnClick({R.id.iv_set_psw_clean, R.id.iv_set_psw_visible, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                break;
            case R.id.iv_set_psw_clean:
                etSetPwInput.setText("");
                break;
            case R.id.iv_set_psw_visible:
                // Flipping the flag and then branching on it keeps the input type and the eye icon
                // in step.
                pwVisible = !pwVisible;
                if (pwVisible) {
                    etSetPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivSetPswVisible.setImageResource(R.mipmap.open_eye);
                } else {
                    etSetPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivSetPswVisible.setImageResource(R.mipmap.close_eye);
                }
                // After the input type is changed, this puts the cursor back at the end of the
                // text.
                etSetPwInput.setSelection(etSetPwInput.getText().length());
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {
        // MainActivity is started without finishing this activity, so this screen stays on the
        // back stack.
        tbSetLoginPw.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetLoginPWActivity.this, MainActivity.class));
            }
        });
    }
}
