package com.nj.wellsign.callback;

/** A main tab that shows whether the phone is online (told by {@code NetworkChangeReceiver}). */
public interface HomeStateListener {
    void onNetworkConnected();

    void onNetworkDisconnected();
}
