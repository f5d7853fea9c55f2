// Stand-in for MobSDK (Mob's service SDK under ShareSDK; no registry serves it): no Mob service here, so a submitted grant reports failure.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** The application context given to init, or null before init. */
    public static Context getContext() {
        return context;
    }

    /** The grant is sent to Mob's service, which is not reachable here: the callback hears of the failure. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onFailure(new IllegalStateException("MobSDK service not available"));
        }
    }
}
