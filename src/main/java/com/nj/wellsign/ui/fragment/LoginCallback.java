/*
 * Handles the password-login response. A network failure or an empty body closes the fragment's
 * loading dialog and shows the fixed network-error toast. A result other than 1 closes the dialog
 * and shows the server's message. A result of 1 passes the returned sid on to ParseTokenCallback,
 * and any non-empty result goes through CheckUserUtils.checkUser first.
 */
package com.nj.wellsign.ui.fragment;

import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<TokenData> {
    final LoginByPWFragment fragment;
    final String password;
    final String username;

    LoginCallback(LoginByPWFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onFailure(Call<TokenData> call, Throwable t) {

        fragment.loadingDialog.dismiss();
        ToastUtils.show("网络请求异常,建议在WIFI环境下重试");

    }

    @Override
    public void onResponse(Call<TokenData> call, Response<TokenData> response) {

        TokenData data = response.body();

        if (data == null) {
            fragment.loadingDialog.dismiss();
            ToastUtils.show("网络请求异常,建议在WIFI环境下重试");

            return;
        }
        CheckUserUtils.checkUser(data.succeed, fragment.activity);

        if (data.succeed == 1) {

            // The dialog is left open here; ParseTokenCallback or LoginCompleteListener closes it
            // later.
            ApprovalApi.getParseToken(data.data.sid, new ParseTokenCallback(this, data));

        } else {
            fragment.loadingDialog.dismiss();
            ToastUtils.show(data.msg);
        }
    }
}
