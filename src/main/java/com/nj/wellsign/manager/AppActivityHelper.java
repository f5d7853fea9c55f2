package com.nj.wellsign.manager;

import com.nj.wellsign.application.AppContext;

/** What an older screen does as it is created: tells the push service that the app was opened (its start count). */
public final class AppActivityHelper {

    private AppActivityHelper() {
    }

    public static void onActivityCreate() {
        if (AppContext.pushAgent != null) {
            AppContext.pushAgent.onAppStart();
        }
    }
}
