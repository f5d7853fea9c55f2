/*
 * Static helpers that ask the server about the logged-in user's quotas and report back through
 * small callback interfaces. The user-info queries pass the succeed code to checkUser first. On
 * code 0, checkUser clears user data and opens LoginTypeActivity; on code 1, the query replaces
 * AppContext.userInfo with the fresh copy. The static showLock flag is shared across calls.
 * checkSendTimes and both import methods start a new Thread to issue the request, while
 * CheckNotApprovalSendTimes issues it on the caller's thread.
 */
package com.nj.wellsign.model.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUserUtils {
    /**
     * Set true when a logout redirect starts and cleared by a delayed task after 3000 ms. While it
     * is true, further succeed == 0 results are ignored, so several failing responses produce one
     * toast and one login screen.
     */
    private static boolean showLock;

    /**
     * Reports (userType, freeUserMonthFileNum, remainTimes) from a fresh user info fetch. A
     * network failure, a null body or a succeed value other than 1 yields (-1, 0, 0). The call
     * reads AppContext.userInfo.getSid() first, so a user must already be stored.
     */
    public static void CheckNotApprovalSendTimes(
            Context context,
            CheckNotApprovalSendTimesCallback listener
    ) {
        ApprovalApi.getUserInfo(
                AppContext.userInfo.getSid(),
                new Callback<UserData>() {
                    @Override
                    public void onFailure(Call<UserData> call, Throwable throwable) {
                        listener.onFinished(-1, 0,0);
                    }

                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        UserData userData = response.body();
                        if (userData == null) {
                            listener.onFinished(-1, 0,0 );
                            return;
                        }
                        // Runs before the success branch, so an expired session triggers the
                        // logout flow even though the listener then receives -1.
                        checkUser(userData.succeed, context);

                        if (userData.succeed == 1) {
                            //user ok
                            AppContext.userInfo = userData.userInfo;
                            // The stored user is replaced before the listener fires, so listener
                            // code sees the refreshed AppContext.userInfo.
                            listener.onFinished(userData.userInfo.getUserType(), userData.userInfo.getFreeUserMonthFileNum(),userData.userInfo.remainTimes);
                        } else {
                            listener.onFinished(-1, 0,0);
                        }
                    }
                }
        );

    }

    public static void addSendTime() {

    }

    /**
     * Sending is allowed when the user type is above 0, whatever the count; otherwise it is
     * allowed only when remainTimes is positive. For example, type 0 with 3 left gives (true, 3),
     * type 0 with 0 left gives (false, 0), and type 2 with 0 left gives (true, 0). A network
     * failure only shows a toast and never calls the listener.
     */
    public static void checkSendTimes(
            Context context,
            CheckSendTimesCallback listener
    ) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApprovalApi.getUserInfo(
                        AppContext.userInfo.getSid(),
                        new Callback<UserData>() {
                            @Override
                            public void onFailure(Call<UserData> call, Throwable throwable) {
                                ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                            }

                            @Override
                            public void onResponse(Call<UserData> call, Response<UserData> response) {
                                UserData userData = response.body();
                                if (userData == null) {
                                    listener.onFinished(false, 0);
                                    return;
                                }
                                checkUser(userData.succeed, context);

                                if (userData.succeed == 1) {
                                    //user ok
                                    AppContext.userInfo = userData.userInfo;
                                    if (AppContext.userInfo.getUserType() > 0) {
                                        listener.onFinished(true, userData.userInfo.remainTimes);
                                        return;
                                    } else {
                                        if (userData.userInfo.remainTimes > 0) {
                                            listener.onFinished(true, userData.userInfo.remainTimes);
                                            return;
                                        }
                                    }
                                }
                                // Reached when succeed is not 1, or when a user with type 0 or
                                // below has no remaining times.
                                listener.onFinished(false, 0);

                            }
                        }
                );

            }
        }).start();


    }

    /**
     * Only succeed == 0 counts as an expired login; other failure codes pass through with no
     * effect.
     */
    public static void checkUser(int succeed, Context context) {
        if (succeed == 0) {
            // Skips the redirect if another one started within the last three seconds.
            if (showLock) return;
            DataCleaner.clearUserData();
            showLock = true;
            // The toast tells the user the login has expired and asks them to log in again.
            ToastUtils.show("登录已失效，请重新登录!");
            Intent intent
                    = new Intent(context, LoginTypeActivity.class);
            context.startActivity(intent);
            // new Handler() binds to the calling thread's Looper, so checkUser must run on a
            // thread that has one, such as the main thread. The posted task reopens the lock after
            // 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLock = false;
                }
            }, 3000);
        }
    }

    /**
     * Reports the remaining free import count. A null body gives 0, and a succeed value other than
     * 1 gives 0 after a toast of the server's msg. A network failure only shows a toast and never
     * calls the listener. This path skips checkUser, so an expired session here does not log the
     * user out.
     */
    public static void getFileImportRemainTimes(
            Context context,
            GetFileImportRemainTimesCallback listener
    ) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApprovalApi.getImportRemainTimes(
                        new Callback<ImportRemainData>() {
                            @Override
                            public void onFailure(Call<ImportRemainData> call, Throwable throwable) {
                                ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                            }

                            @Override
                            public void onResponse(Call<ImportRemainData> call, Response<ImportRemainData> response) {
                                ImportRemainData importRemainData = response.body();
                                if (importRemainData == null) {
                                    listener.onFinished(
                                            0
                                    );
                                    return;
                                }

                                if (importRemainData.getSucceed() == 1) {
                                    listener.onFinished(
                                            importRemainData.data.getRemainFreeTimes()
                                    );
                                    return;
                                }
                                ToastUtils.show(importRemainData.getMsg());
                                listener.onFinished(
                                        0
                                );


                            }
                        }
                );

            }
        }).start();
    }

    /**
     * Sends remainFreeTimes and reports (true, server count) on succeed == 1, or (false, 0) for a
     * null body or any other code. A network failure only shows a toast and never calls the
     * callback.
     */
    public static void updateFileImportRemainTimes(
            Context context, int remainFreeTimes, updateFileImportRemainTimesCallback callback
    ) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApprovalApi.updateImportRemainTimes(
                        remainFreeTimes,
                        new Callback<UpdateRemainData>() {
                            @Override
                            public void onFailure(Call<UpdateRemainData> call, Throwable throwable) {
                                ToastUtils.show("网络请求异常,建议在WIFI环境下重试");
                            }

                            @Override
                            public void onResponse(Call<UpdateRemainData> call, Response<UpdateRemainData> response) {
                                UpdateRemainData updateRemainData = response.body();
                                if (updateRemainData == null) {
                                    callback.onFinished(
                                            false, 0
                                    );
                                    return;
                                }
                                if (updateRemainData.succeed != 1) {
                                    callback.onFinished(
                                            false, 0
                                    );
                                    return;
                                }
                                // Passes on the count from the server's data, not the argument
                                // that was sent.
                                callback.onFinished(
                                        true, updateRemainData.data.remainFreeTimes
                                );

                            }
                        }
                );
            }
        }).start();

    }

    private static final String TAG = "CheckUserUtils";

    /**
     * allow says whether sending may go ahead; remainTimes is the server's remaining count, or 0
     * when sending is not allowed.
     */
    public interface CheckSendTimesCallback {
        void onFinished(boolean allow, int remainTimes);
    }

    public interface GetFileImportRemainTimesCallback {
        void onFinished(int remainTimes);
    }

    public interface updateFileImportRemainTimesCallback {
        void onFinished(boolean allow, int remainTimes);
    }

    /**
     * A userType of -1 signals that no fresh user info was obtained.
     */
    public interface CheckNotApprovalSendTimesCallback {
        void onFinished(int userType, int freeNum, int remainTimes);
    }
}
