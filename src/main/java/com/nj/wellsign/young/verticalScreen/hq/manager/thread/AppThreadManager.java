package com.nj.wellsign.young.verticalScreen.hq.manager.thread;

import android.os.Handler;
import android.os.Looper;

/** The viewer's threads: a handler of the main thread. */
public class AppThreadManager {
    private Handler mainThreadHandler;

    public Handler getMainThreadHandler() {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }
}
