/*
 * Connects LoginByPWFragment's layout to its @BindView fields and forwards clicks on six views to
 * its onViewClicked. The views that take clicks are also saved here so unbind can remove their
 * listeners; the rest are only looked up and cast. The constructor is run from ButterKnife.bind in
 * onCreateView, and unbind is run once from onDestroyView. After unbind, the fragment's view
 * fields are null.
 */
package com.nj.wellsign.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nj.wellsign.R;

public class LoginByPWFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, so a repeated call throws instead of clearing twice.
     */
    private LoginByPWFragment target;

    private View ivLoginCleanView;
    private View ivLoginPswCleanView;
    private View ivLoginPswVisibleView;
    private View btLoginView;
    private View tvLoginForgetPswView;
    private View tvLoginByPwView;

    @UiThread
    public LoginByPWFragment_ViewBinding(final LoginByPWFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the id is missing from the inflated
        // layout, so the layout must contain every listed id.
        view = Utils.findRequiredView(source, R.id.iv_login_clean, "field 'ivLoginClean' and method 'onViewClicked'");
        target.ivLoginClean = Utils.castView(view, R.id.iv_login_clean, "field 'ivLoginClean'", ImageView.class);
        ivLoginCleanView = view;
        // DebouncingOnClickListener passes clicks to doClick, which forwards them to the
        // fragment's single handler; the fragment then switches on the id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password field has no click binding, so it is found and cast in one step and no
        // reference to it is kept.
        target.etLoginPswInput = Utils.findRequiredViewAsType(source, R.id.et_login_psw_input, "field 'etLoginPswInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_login_psw_clean, "field 'ivLoginPswClean' and method 'onViewClicked'");
        target.ivLoginPswClean = Utils.castView(view, R.id.iv_login_psw_clean, "field 'ivLoginPswClean'", ImageView.class);
        ivLoginPswCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_psw_visible, "field 'ivLoginPswVisible' and method 'onViewClicked'");
        target.ivLoginPswVisible = Utils.castView(view, R.id.iv_login_psw_visible, "field 'ivLoginPswVisible'", ImageView.class);
        ivLoginPswVisibleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The login button gets a listener here, but whether it responds depends on the setEnabled
        // call in the fragment's updateLoginButton.
        view = Utils.findRequiredView(source, R.id.bt_Login, "field 'btLogin' and method 'onViewClicked'");
        target.btLogin = Utils.castView(view, R.id.bt_Login, "field 'btLogin'", Button.class);
        btLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_forget_psw, "field 'tvLoginForgetPsw' and method 'onViewClicked'");
        target.tvLoginForgetPsw = Utils.castView(view, R.id.tv_login_forget_psw, "field 'tvLoginForgetPsw'", TextView.class);
        tvLoginForgetPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_by_pw, "field 'tvLoginByPw' and method 'onViewClicked'");
        target.tvLoginByPw = Utils.castView(view, R.id.tv_login_by_pw, "field 'tvLoginByPw'", TextView.class);
        tvLoginByPwView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These five fields take no clicks, so they need no saved view and no listener removal in
        // unbind.
        target.tvLoginInformationTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_information_title, "field 'tvLoginInformationTitle'", TextView.class);
        target.llLoginInformation = Utils.findRequiredViewAsType(source, R.id.ll_login_information, "field 'llLoginInformation'", LinearLayout.class);
        target.etLoginUsernameInput = Utils.findRequiredViewAsType(source, R.id.et_login_username_input, "field 'etLoginUsernameInput'", EditText.class);
        target.rlLoginPassword = Utils.findRequiredViewAsType(source, R.id.rl_login_password, "field 'rlLoginPassword'", RelativeLayout.class);
        target.tvLoginInformationContent = Utils.findRequiredViewAsType(source, R.id.tv_login_information_content, "field 'tvLoginInformationContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByPWFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its hold on the destroyed layout, so the fragment
        // must not use these views after onDestroyView.
        target.ivLoginClean = null;
        target.etLoginPswInput = null;
        target.ivLoginPswClean = null;
        target.ivLoginPswVisible = null;
        target.btLogin = null;
        target.tvLoginForgetPsw = null;
        target.tvLoginByPw = null;
        target.tvLoginInformationTitle = null;
        target.llLoginInformation = null;
        target.etLoginUsernameInput = null;
        target.rlLoginPassword = null;
        target.tvLoginInformationContent = null;

        // Removing each listener drops the anonymous class that holds the fragment; the saved view
        // is released afterwards.
        ivLoginCleanView.setOnClickListener(null);
        ivLoginCleanView = null;
        ivLoginPswCleanView.setOnClickListener(null);
        ivLoginPswCleanView = null;
        ivLoginPswVisibleView.setOnClickListener(null);
        ivLoginPswVisibleView = null;
        btLoginView.setOnClickListener(null);
        btLoginView = null;
        tvLoginForgetPswView.setOnClickListener(null);
        tvLoginForgetPswView = null;
        tvLoginByPwView.setOnClickListener(null);
        tvLoginByPwView = null;
    }
}
