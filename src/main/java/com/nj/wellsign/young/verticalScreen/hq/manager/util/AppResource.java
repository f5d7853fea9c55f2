package com.nj.wellsign.young.verticalScreen.hq.manager.util;

import android.content.Context;

import com.nj.wellsign.young.verticalScreen.hq.manager.App;

/** Looks a resource up by its type and name in the app's package, falling back to the id given. */
public class AppResource {

    /** Resource type names. */
    public static final class R2 {
        public static final String id = "id";
        public static final String color = "color";
    }

    public static int getId(String type, String name, int fallback) {
        Context context = App.instance().getApplicationContext();
        if (context != null) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return fallback;
    }
}
