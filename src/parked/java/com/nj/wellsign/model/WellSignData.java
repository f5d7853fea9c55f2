/*
 * Process-wide holder of the current User, created on first getInstance call; logout clears it
 * along with the stored login flag and saved user entry.
 */
package com.nj.wellsign.model;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.utils.AppSettingsUtils;

public class WellSignData {

    private static WellSignData wellSignData;
    private User user;

    public static WellSignData getInstance() {
        if(wellSignData == null)
            wellSignData = new WellSignData();
        return wellSignData;
    }

    /**
     * Clears the cached user, sets is_login to false, removes the stored user entry, then sends
     * "0" to three AppContext events.
     */
    public void logout(){
        this.user = null;
        AppSettingsUtils.saveBoolean("is_login", false);
        AppSettingsUtils.remove("user");
        AppContext.getInstance().onReservedStringEvent("0");
        AppContext.getInstance().onReservedStringEventTwo("0");
        AppContext.getInstance().onReservedStringEventThree("0");
    }

    /**
     * Null is ignored, so only logout clears the user.
     */
    public void setUser(User user) {
        if(user != null)
            this.user = user;
    }
}
