package com.nj.wellsign.store;

import com.google.gson.Gson;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;

/** What the older version keeps on the phone of its signed-in users: the session token and each user's record. */
public final class LocalUserStore {
    private static final String MAP = "local_user_store";

    private LocalUserStore() {
    }

    /** Keeps (or, with null, forgets) the session token. */
    public static void saveToken(String token) {
        if (token == null) {
            PreferencesUtil.removeKey(MAP, "token");
        } else {
            PreferencesUtil.putString(MAP, "token", token);
        }
    }

    /** Keeps (or, with null, forgets) a user's record under the user's id. */
    public static void saveUserInfo(String uid, UserInfo userInfo) {
        if (userInfo == null) {
            PreferencesUtil.removeKey(MAP, "user_" + uid);
        } else {
            PreferencesUtil.putString(MAP, "user_" + uid, new Gson().toJson(userInfo));
        }
    }
}
