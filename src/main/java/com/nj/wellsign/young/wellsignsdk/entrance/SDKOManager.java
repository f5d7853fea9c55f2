/*
 * Authenticates the SDK against a server and prepares local storage, keeping process-wide static
 * flags for granted access and rotation. initSDKOAuth first signs its request parameters and sends
 * the auth request. On a success response it initializes shared preferences, the SN key, the user
 * token, the application directory, resources and a SQLCipher database. Along the way it reports
 * progress 20, 40, 80 and 100 through the WSCallBack before raising the access flag. Directory
 * setup uses Constant.SDKO_APPLICATION_ID, so it has to run after the response has stored that id.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import android.content.Context;
import android.os.Environment;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtils;
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SharedPreferencesUtil;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.Call;

/***************
 * 基础鉴权管理器
 ***************/

public class SDKOManager {
    /**
     * Within this class only the final success step of initSDKOAuth sets this, to true; it starts
     * false.
     */
    private static boolean sdkoPermissionAccessFlag = false;
    private static boolean rotateStatus = true;

    static void setSdkoPermissionAccessFlag(boolean sdkoPermissionAccessFlag) {
        SDKOManager.sdkoPermissionAccessFlag = sdkoPermissionAccessFlag;
    }

    //创建应用目录
    static void setupApplicationDir(Context context) {
        initApplicationDir(context);
    }

    /**
     * Uses the app-specific external files directory when external storage is mounted or not
     * removable, otherwise the internal files directory, then fills Constant.initFilePath,
     * applicationDirPath and dbFilePath from it.
     */
    private static void initApplicationDir(Context context) {
        String outputDir;
        //判断是否有外部存储设备sdcard
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            outputDir = context.getExternalFilesDir(null).getPath();
        } else {
            outputDir = context.getFilesDir().getPath();
        }

        String sdkoRootDir = outputDir + "/sdko_wellsign2050/";

        Constant.initFilePath = sdkoRootDir + "sdko.init";
        // Example: with outputDir /x and application id A, the init file is
        // /x/sdko_wellsign2050/sdko.init, the directory is /x/sdko_wellsign2050/sdko_A/ and the
        // database is /x/sdko_wellsign2050/sdko_A/sdko.db.
        String dbDir = sdkoRootDir + "sdko_" + Constant.SDKO_APPLICATION_ID + "/";
        Constant.applicationDirPath = dbDir;
        // Created only when missing, so repeated initializations reuse the same directory.
        if (!FileUtils.isFileExist(dbDir)) {
            FileUtils.createNewDir(dbDir);
        }
        Constant.dbFilePath = dbDir + "sdko.db";
    }


    /**
     *
     * @param context 上下文
     * @param baseUrl 服务器url
     * @param appKey appKey
     * @param userId userId
     * @param wsCallBack 回调
     */
    public static void initSDKOAuth(final Context context, String baseUrl, String appKey, String userId, final WSCallBack wsCallBack) {
        // The base URL is stored before initUrl runs, so the request helper is prepared before
        // initAuth is called below.
        Constant.SDKO_BASE_URL = baseUrl;
        SDKORequestUtil.initUrl();
        // The map holds userID, the client time in whole seconds (12,345 ms gives 12), deviceType
        // and clientType. It is used only to compute the signature, while initAuth itself receives
        // appKey, userId and that signature.
        Map<String, Object> map = new HashMap<>();
        //用户ID
        map.put("userID", userId);
        //当前客户端时间(单位：秒)
        map.put("customTime", System.currentTimeMillis() / 1000);
        //设备类型
        map.put("deviceType", SDKOHelpUtil.getSDKODeviceType(context));
        map.put("clientType", 1);
        String signature;
        // If building the signature throws, the callback receives failure code 6, and the method
        // returns before any request is sent.
        try {
            signature = SDKOHelpUtil.createRequestSignature(map);
        } catch (Exception e) {
            e.printStackTrace();
            wsCallBack.result(false, new WSResult(6, "参数错误"));
            return;
        }
        SDKORequestUtil.initAuth(appKey, userId, signature, new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure maps to code 3 with the exception's message, and is skipped
                // when no callback was given.
                if (wsCallBack != null) {
                    wsCallBack.result(false, new WSResult(3, e.getMessage()));
                }
            }

            @Override
            public void onResponse(String s) {
                // The body is parsed into ReturnObject, and a null result is reported as failure
                // code 3 with a server-error message.
                ReturnObject returnObject = JSON.parseObject(s, ReturnObject.class);
                if (returnObject == null && wsCallBack != null) {
                    wsCallBack.result(false, new WSResult(3, "服务器出错"));
                    return;
                }
                wsCallBack.onProgress(20);
                // Any non-zero server code is a failure, forwarded as code 3 with the server's own
                // message.
                if (returnObject.getCode() != 0) {
                    wsCallBack.result(false, new WSResult(3, returnObject.getMsg()));
                    return;
                } else {
                    //初始化共享首选项
                    SharedPreferencesUtil.init(context);
                    // The data field is turned back into a string and parsed again to read sn,
                    // key, applicationId and authToken.
                    JSONObject dataObject = JSONObject.parseObject(returnObject.getData().toString());
                    String mSNData = dataObject.getString("sn");
                    String key = dataObject.getString("key");
                    // Set here so that setupApplicationDir, called below, can name the database
                    // directory after it.
                    Constant.SDKO_APPLICATION_ID = dataObject.getString("applicationId");
                    //初始化Muhitsign
                    ReturnResult initResult = WellSign.initializeMuSNKey(context, mSNData, key);
                    // A non-zero SN key result fails with code 5 and passes that return code as
                    // the third WSResult argument; the token, directory and database steps are
                    // then skipped.
                    if (initResult.getReturnCode() != 0) {
                        wsCallBack.result(false, new WSResult(5, "授权错误", initResult.getReturnCode()));
                        return;
                    }
                    //保存用户token
                    Constant.setSdkoUserToken(dataObject.getString("authToken"));
                    wsCallBack.onProgress(40);
                    //创建应用目录
                    setupApplicationDir(context);
                    ResourceHelper.init(context.getResources());
                    wsCallBack.onProgress(80);
                    //初始化数据库
                    SQLiteDatabase.loadLibs(context);
                    // The native libraries are loaded first, then the database file is opened or
                    // created and closed at once, so this step only makes sure the file exists.
                    SQLiteDatabase.openOrCreateDatabase(new File(Constant.dbFilePath), null, null).close();
                    wsCallBack.onProgress(100);
                    // The flag is raised only after every step above has passed. Success also uses
                    // code 5, so callers must tell it apart from the authorization error by the
                    // boolean, not by the code.
                    SDKOManager.setSdkoPermissionAccessFlag(true);
                    WSResult result = new WSResult(5, "success", null);
                    wsCallBack.result(true, result);
                }
            }
        });
    }

    public static boolean isSdkoPermissionAccessFlag() {
        return sdkoPermissionAccessFlag;
    }

    public static boolean isRotateStatus() {
        return rotateStatus;
    }

    /**
     * Static state, so the new value applies process-wide to every caller of isRotateStatus.
     */
    public static void setRotateStatus(boolean rotateStatus) {
        SDKOManager.rotateStatus = rotateStatus;
    }


}
