/*
 * Forwards connectivity changes to LiveDataBus as a Boolean under "network_connect_status": true
 * when connected and false when disconnected.
 */
package com.nj.wellsign.application

import com.blankj.utilcode.util.NetworkUtils
import com.jallavio.framework.eventbus.LiveDataBus

class NetworkStatusChangedRegistrar {

    fun registerNetworkStatusChangedListener() {
        NetworkUtils.registerNetworkStatusChangedListener(object : NetworkUtils.OnNetworkStatusChangedListener {
            // The network type is dropped, so subscribers only learn that some connection exists.
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                LiveDataBus.with("network_connect_status", Boolean::class.java).setValue(true)
            }

            override fun onDisconnected() {
                LiveDataBus.with("network_connect_status", Boolean::class.java).setValue(false)
            }
        })
    }
}
