/*
 * Turns connectivity-change broadcasts into calls on a HomeStateListener, choosing connected or
 * disconnected by asking NetworkUtil when each broadcast arrives.
 */
package com.nj.wellsign.braodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nj.wellsign.callback.HomeStateListener;
import com.nj.wellsign.core.utils.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {



    private HomeStateListener listener;

    public void setListener(HomeStateListener listener) {
        this.listener = listener;
    }

    /**
     * 网络变更广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts that arrive before setListener, or after it is given null, are dropped.
        if (listener == null) return;

        boolean available = NetworkUtil.INSTANCE.isConnected(context);
        if (available){
            listener.onNetworkConnected();
        } else {
            listener.onNetworkDisconnected();
        }
    }
}
