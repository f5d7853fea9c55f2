/*
 * Starts the app's third-party SDKs once and then runs a caller callback. On the first call,
 * initSDKs runs the synchronous setups and then races a push-registration callback against a
 * five-second timer. Whichever path wins claimInit runs the callback and stores either the real
 * push token or a random 10-character string in the LOGIN preferences file. initFlag, set inside
 * the synchronized claimInit, makes later calls skip setup and run the callback directly.
 */
package com.nj.wellsign.core.utils.ov;

import android.content.Context;
import android.os.StrictMode;

import com.alipay.face.api.ZIMFacade;
import com.facebook.stetho.Stetho;
import com.jallavio.framework.global.AppHelper;
import com.mob.MobSDK;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.thirdparty.upush.UPushManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * <p>类描述：第三方SDK管理类</p>
 */
public class SDKManager {

    private static SDKManager sdkManager;

    /**
     * Becomes true as unit starts to run. After that, initSDKs invokes unit directly and initialises
     * nothing again.
     */
    public volatile boolean initFlag;

    private final Context mContext;

    public SDKManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static SDKManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SDKManager(AppHelper.INSTANCE.getApplication());
        }
        return sdkManager;
    }

    private void initUmengSDK(Function0<Unit> unit) {

        // 5 秒内未拿到友盟 token 时，用随机值代替并继续
        Thread timeThread = new Thread(() -> {
            try {
                // Timer path: after 5000 ms, it takes the start only if registration has not
                // already claimed it.
                Thread.sleep(5 * 1000);
                if (claimInit()) {
                    // The callback runs before the token is written, so code inside it may not
                    // find the new token stored yet.
                    unit.invoke();
                    PreferencesUtil.putString(PreferencesUtil.MapName.LOGIN, PreferencesUtil.PreKey.UMENG_TOKEN, StringUtils.INSTANCE.random(10));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Thread umengThread = new Thread(() -> {
            UPushManager.init(umengToken -> {

                if (claimInit()) {
                    unit.invoke();
                    PreferencesUtil.putString(PreferencesUtil.MapName.LOGIN, PreferencesUtil.PreKey.UMENG_TOKEN, umengToken);
                    try {
                        // Interrupting wakes the sleeping timer thread. The InterruptedException
                        // is caught and printed there, so that thread ends without running the
                        // callback.
                        timeThread.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
        });

        umengThread.start();
        timeThread.start();


    }

    /**
     * synchronized so that the timer and registration threads cannot both see false and both run
     * the callback.
     */
    private synchronized boolean claimInit() {
        if (initFlag) {
            return false;
        }
        initFlag = true;
        return true;
    }

    private void initAliyunFace() {
        //阿里云活体检测
        ZIMFacade.install(mContext.getApplicationContext());
    }

    private void initOtherSDKs() {

        //MOBSDK 短信验证码
        MobSDK.init(mContext);

        //Chrome 调试
        Stetho.initializeWithDefaults(mContext);

        // 设置空的 VmPolicy，关闭 FileUriExposure 检测
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    public void initSDKs(Function0<Unit> unit) {
        // Once initFlag is set, unit runs at once on the calling thread. The first call's unit
        // runs on one of the two worker threads instead.
        if (initFlag) {
            unit.invoke();
        } else {
            initOtherSDKs();
            initUmengSDK(unit);
        }
    }

}
