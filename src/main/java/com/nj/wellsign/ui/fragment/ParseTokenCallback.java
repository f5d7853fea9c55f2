/*
 * Second step of the password login. On success it stores the parsed token as the session id,
 * saves the encrypted sid in the login preferences, and starts ApprovalApi.loginWithSid with a
 * LoginRequest built from the saved username and password. Failures and empty bodies close the
 * dialog and show the network-error toast. A result other than 1 closes the dialog with no
 * message.
 */
package com.nj.wellsign.ui.fragment;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.callback.LoginRequest;
import com.nj.wellsign.model.network.ParseTokenData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.utils.CryptoUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ParseTokenCallback implements Callback<ParseTokenData> {
    /**
     * First login response, kept for its sid, which is both stored and sent in the sid login.
     */
    final TokenData tokenData;
    final LoginCallback loginCallback;

    ParseTokenCallback(LoginCallback loginCallback, TokenData tokenData) {
        this.loginCallback = loginCallback;
        this.tokenData = tokenData;
    }

    @Override
    public void onFailure(Call<ParseTokenData> call, Throwable t) {
        loginCallback.fragment.loadingDialog.dismiss();
        ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
    }

    @Override
    public void onResponse(Call<ParseTokenData> call, Response<ParseTokenData> response) {
        ParseTokenData data = response.body();
        if (data == null) {
            loginCallback.fragment.loadingDialog.dismiss();
            ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
            return;
        }
        if (data.succeed == 1) {
            AppContext.setSessionId(data.data.parseToken);
            PreferencesUtil.putString("login", "sid", CryptoUtils.encrypt(tokenData.data.sid));
            // The dialog is not dismissed here; the LoginCompleteListener passed in dismisses it
            // in onResult.
            ApprovalApi.loginWithSid(tokenData.data.sid,
                    new LoginRequest(loginCallback.fragment.activity, false, loginCallback.username, loginCallback.password
                            , new LoginCompleteListener(this))
            );
        } else {
            loginCallback.fragment.loadingDialog.dismiss();
        }
    }
}
