package com.nj.wellsign.model.event;

/**
 * Asks the list to reload; only a set flag does.
 */
public class RefreshSendBean {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
