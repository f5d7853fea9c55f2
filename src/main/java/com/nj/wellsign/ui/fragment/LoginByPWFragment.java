/*
 * Password login screen. The login button is enabled only when the username has exactly 11
 * characters and the password at least 6; a tap sends both to ApprovalApi.loginByPassword with a
 * LoginCallback. That callback, and the ParseTokenCallback and LoginCompleteListener it leads to,
 * read this fragment's package-visible loadingDialog and activity fields and close the dialog when
 * the chain ends. ButterKnife fills the view fields in onCreateView and releases them in
 * onDestroyView, and onStart builds the dialog. Taps on clear, show-password, forgot-password and
 * page-switch are handled in one switch on view id.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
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

import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.ui.activity.login.LoginNewActivity;
import com.nj.wellsign.ui.activity.login.ModifyPWActivity;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;

public class LoginByPWFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.iv_login_clean)
    ImageView ivLoginClean;
    @BindView(R.id.et_login_username_input)
    EditText etLoginUsernameInput;
    @BindView(R.id.iv_login_psw_clean)
    ImageView ivLoginPswClean;
    @BindView(R.id.et_login_psw_input)
    EditText etLoginPswInput;
    @BindView(R.id.bt_Login)
    Button btLogin;
    @BindView(R.id.rl_login_password)
    RelativeLayout rlLoginPassword;
    @BindView(R.id.tv_login_forget_psw)
    TextView tvLoginForgetPsw;
    @BindView(R.id.tv_login_by_pw)
    TextView tvLoginByPw;
    @BindView(R.id.iv_login_psw_visible)
    ImageView ivLoginPswVisible;
    @BindView(R.id.tv_login_information_title)
    TextView tvLoginInformationTitle;
    @BindView(R.id.ll_login_information)
    LinearLayout llLoginInformation;
    @BindView(R.id.tv_login_information_content)
    TextView tvLoginInformationContent;

    /**
     * Package-visible because the login callbacks dismiss it directly; it stays null until the
     * first onStart.
     */
    LoadingDialog loadingDialog;

    /**
     * Starts false; the first tap on the eye icon switches the field to visible text and the
     * open-eye image.
     */
    private boolean passwordVisible = false;
    /**
     * Both flags are updated by the text watchers in onViewCreated and combined in
     * updateLoginButton. They start false, so the button stays disabled until both fields qualify.
     */
    private boolean usernameValid = false;
    private boolean passwordValid = false;

    /**
     * Called by LoginCompleteListener once the sid login reports its result, whether or not it
     * succeeded.
     */
    final void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.wellsign_ui_fragment_login_pw, null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created on the first onStart and reused by later ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
    }

    @OnClick({R.id.iv_login_clean, R.id.iv_login_psw_clean, R.id.iv_login_psw_visible, R.id.bt_Login, R.id.tv_login_forget_psw,
            R.id.tv_login_by_pw})
    public void onViewClicked(View view) {
        // All six click targets share this handler, so each case is picked by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.iv_login_clean:
                etLoginUsernameInput.setText("");
                break;
            case R.id.iv_login_psw_clean:
                etLoginPswInput.setText("");
                break;
            case R.id.iv_login_psw_visible:
                // The flag, the input type and the eye image are switched together so that masking
                // and icon stay in step.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    etLoginPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivLoginPswVisible.setImageResource(R.mipmap.open_eye);
                } else {
                    etLoginPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivLoginPswVisible.setImageResource(R.mipmap.close_eye);
                }
                // Puts the cursor after the last character, e.g. at 8 for an 8-character password,
                // so typing continues at the end after the input type change.
                etLoginPswInput.setSelection(etLoginPswInput.getText().length());
                break;
            case R.id.bt_Login:
                // The dialog stays up until a callback in the login chain dismisses it. That
                // happens on a failure, on a response without a body, on a rejected result, or
                // after the sid login completes.
                loadingDialog.show();

                String username = etLoginUsernameInput.getText().toString();
                String password = etLoginPswInput.getText().toString();
                String token = "";

                if (TextUtils.isEmpty(AppContext.umengToken)) {
                    if (TextUtils.isEmpty(AppContext.pushAgent.getRegistrationId())) {
                        TextUtils.isEmpty(PreferencesUtil.getString("login", "umeng_token"));
                    } else {
                        token = AppContext.pushAgent.getRegistrationId();
                    }
                } else {
                    token = AppContext.umengToken;
                }
                // The callback keeps the fragment, username and password, so later steps of the
                // chain can reuse the credentials and close the dialog.
                ApprovalApi.loginByPassword(username, password, new LoginCallback(this, username, password));

                break;
            case R.id.tv_login_forget_psw:
                Intent intent = new Intent(activity, ModifyPWActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_login_by_pw:
                ((LoginNewActivity) getActivity()).selectPage(1);

                break;
            default:
                break;
        }
    }

    /**
     * Sets the text and moves the cursor to its end. The username watcher then recomputes
     * usernameValid, so an 11-character name enables the button if the password already qualifies.
     * username must not be null, since its length is read.
     */
    public void fillUsername(String username) {
        etLoginUsernameInput.setText(username);
        etLoginUsernameInput.setSelection(username.length());
    }

    /**
     * Needs both flags. For example, an 11-character username with a 5-character password leaves
     * the button disabled.
     */
    private void updateLoginButton() {
        btLogin.setEnabled(passwordValid && usernameValid);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing or empty saved text is shown as an empty string rather than leaving the
        // layout's own text in place.
        String infoTitle = PreferencesUtil.getString("login_title");
        String infoContent = PreferencesUtil.getString("login_content");

        if (TextUtils.isEmpty(infoTitle)) {
            tvLoginInformationTitle.setText("");
        } else {
            tvLoginInformationTitle.setText(infoTitle);
        }

        if (TextUtils.isEmpty(infoContent)) {
            tvLoginInformationContent.setText("");
        } else {
            tvLoginInformationContent.setText(infoContent);
        }

        // Runs before any watcher is attached, so the button starts disabled because both flags
        // are still false.
        updateLoginButton();

        // username text清除布局
        etLoginUsernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows for any non-empty text, but exactly 11 characters are
                // required for validity: 10 or 12 both leave usernameValid false.
                ivLoginClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                usernameValid = s.length() == 11;
                updateLoginButton();
            }
        });

        etLoginPswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icons use the trimmed length, so a password made only of spaces hides them.
                // passwordValid counts the raw length, so six spaces still count as valid.
                ivLoginPswClean.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
                ivLoginPswVisible.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
                passwordValid = s.length() >= 6;
                updateLoginButton();
            }
        });
    }
}
