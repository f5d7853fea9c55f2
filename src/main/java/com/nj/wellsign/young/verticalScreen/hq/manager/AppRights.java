package com.nj.wellsign.young.verticalScreen.hq.manager;

/**
 * Rights are fixed here: every check allows the action.
 */
public class AppRights {
    public AppRights() {
    }

    /**
     * Whether saving to personal storage is allowed.
     */
    public boolean isSaveToPersonalAllowed() {
        return true;
    }
}
