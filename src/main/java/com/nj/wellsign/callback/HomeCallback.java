package com.nj.wellsign.callback;

/** Told by the main screen when it is brought back with a new intent: whether it comes from the write screen. */
public interface HomeCallback {
    void setFromWriteActivity(boolean fromWriteActivity);
}
