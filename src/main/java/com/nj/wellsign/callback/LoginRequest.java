package com.nj.wellsign.callback;

import android.app.Activity;
import android.content.Intent;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.UserData;
import com.nj.wellsign.ui.activity.start.StartActivity;
import com.nj.wellsign.utils.ResultCallback;
import com.parse.ParseACL;
import com.parse.ParseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The last step of the older version's logins (password, SMS, WeChat, after registering): the user
 * that the server answers becomes the signed-in user (and the Parse session the login fetched the Parse user,
 * whose ACL new records get), the account is remembered for the next start (the password only for a password
 * login), the 我导入的, 我收到的 and 我发送的 lists are asked to reload from the server (as the start's automatic
 * login does), and the app opens on its start screen. The caller hears
 * the outcome through its {@link ResultCallback}.
 */
public class LoginRequest implements Callback<UserData> {
    private final Activity activity;
    private final boolean withoutPassword;
    private final String username;
    private final String password;
    private final int loginType;
    private final ResultCallback callback;

    public LoginRequest(Activity activity, boolean withoutPassword, String username, String password, int loginType,
                        ResultCallback callback) {
        this.activity = activity;
        this.withoutPassword = withoutPassword;
        this.username = username;
        this.password = password;
        this.loginType = loginType;
        this.callback = callback;
    }

    public LoginRequest(Activity activity, boolean withoutPassword, String username, String password,
                        ResultCallback callback) {
        this(activity, withoutPassword, username, password, 0, callback);
    }

    @Override
    public void onResponse(Call<UserData> call, Response<UserData> response) {
        UserData userData = response.body();
        if (userData == null) {
            callback.onResult(false, "网络请求异常,建议在WIFI环境下重试");
            return;
        }
        CheckUserUtils.checkUser(userData.succeed, activity);
        if (userData.succeed != 1 || userData.userInfo == null) {
            callback.onResult(false, userData.msg);
            return;
        }
        UserInfo userInfo = userData.userInfo;
        userInfo.setIsAdmin(userInfo.getCompany() != null && "1".equals(userInfo.getCompany().getIsAdmin()));
        AppContext.userInfo = userInfo;
        if (AppContext.getSessionId() != null) {
            ParseUser.becomeInBackground(AppContext.getSessionId(), (user, e) -> {
                if (user != null) {
                    AppContext.defaultParseAcl = new ParseACL(user);
                }
            });
        }
        PreferencesUtil.putString("wellsign", "username", username);
        PreferencesUtil.putString("wellsign", "password", withoutPassword ? "" : password);
        PreferencesUtil.putString("login", "login_type", String.valueOf(loginType));
        PreferencesUtil.putBoolean("login", "auto_login", true);
        StartActivity.postLoginRefresh();
        Intent intent = new Intent(activity, StartActivity.class);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        callback.onResult(true, userData.msg);
    }

    @Override
    public void onFailure(Call<UserData> call, Throwable t) {
        callback.onResult(false, "网络请求异常,建议在WIFI环境下重试");
    }
}
