/*
 * Reads the device's connectivity through ConnectivityManager and TelephonyManager. getNetworkType
 * first checks the active network for Wi-Fi and otherwise maps the telephony radio type to a
 * NetworkType. isConnected asks whether the active network offers internet, and isWeakNetwork
 * combines both checks. Permission lint is suppressed on the object, so callers must hold the
 * network and phone-state permissions.
 */
package com.nj.wellsign.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

@SuppressLint("MissingPermission")
object NetworkUtil {

    fun getNetworkType(context: Context): NetworkType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.getNetworkCapabilities(manager.activeNetwork)
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.NETWORK_WIFI
        }

        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Groups radio types by generation. IWLAN counts as Wi-Fi, and any type not listed becomes
        // NETWORK_UNKNOWN.
        return when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.NETWORK_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_5G
            TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_WIFI
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    fun getOperatorName(context: Context): String {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The SIM operator's name as TelephonyManager reports it.
        return telephonyManager.simOperatorName
    }

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.getNetworkCapabilities(manager.activeNetwork)
        // With no active network, the capabilities are null and the result is false.
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    fun isWeakNetwork(ctx: Context): Boolean {
        if (!isConnected(ctx)) {
            return true
        }

        val type = getNetworkType(ctx)
        // Only Wi-Fi, 4G and 5G count as strong. 2G, 3G and NETWORK_UNKNOWN all report weak, as
        // does being offline.
        return type != NetworkType.NETWORK_WIFI && type != NetworkType.NETWORK_4G && type != NetworkType.NETWORK_5G
    }
}
