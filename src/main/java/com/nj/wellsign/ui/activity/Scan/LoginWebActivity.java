/*
 * Confirms a desktop sign-in from a scanned code. onCreate reads the raw scanned text from the
 * "codeData" extra. Tapping the agree view sends that text to the server through scanCodeLogin and
 * shows the loading dialog until a callback arrives; on success the screen finishes. The close
 * view finishes without sending anything.
 */
package com.nj.wellsign.ui.activity.Scan;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWebActivity extends BaseActivity {


    /**
     * Set from the starting intent. AppPCVersionActivity fills it with the full scanned text,
     * which is sent to the server unchanged.
     */
    private String codeData;
    Unbinder unbinder;

    LoadingDialog loadingDialog;

    //初始化扫码数据
    private void loadCodeData() {
        codeData = getIntent().getStringExtra("codeData");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_pc);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activity);
        // Runs after the layout and bindings are set up; codeData is null if the intent lacks the
        // extra.
        loadCodeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_sign_in_agree, R.id.iv_close})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_sign_in_agree) {
            loadingDialog.show();
            ApprovalApi.scanCodeLogin(codeData, new Callback<TokenData>() {
                @Override
                public void onResponse(Call<TokenData> call, final Response<TokenData> response) {

                    // The dialog is dismissed first, so every path below, including the early
                    // return on a null body, closes it.
                    loadingDialog.dismiss();
                    TokenData tokenData = response.body();
                    if (tokenData == null) {
                        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CheckUserUtils.checkUser(tokenData.succeed, activity);
                    // Status 1 closes the screen after the success toast. Any other status shows
                    // the server's msg and keeps the screen open, so agree can be tapped again.
                    if (tokenData.succeed == 1) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(activity, tokenData.msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<TokenData> call, Throwable t) {
                    // The toast comes before the dismiss here, the reverse of onResponse; either
                    // way the dialog ends closed.
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            });

        } else if (view.getId() == R.id.iv_close) {
            finish();
        }
    }
}
