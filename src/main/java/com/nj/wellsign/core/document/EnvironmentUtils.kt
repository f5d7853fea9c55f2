package com.nj.wellsign.core.document

import android.content.Context
import android.content.pm.PackageManager

/**
 * Facts about the device that change how shared documents are read.
 */
object EnvironmentUtils {

    private val WPS_PACKAGES = listOf("cn.wps.moffice_eng", "cn.wps.moffice")

    /**
     * True when WPS Office is installed: documents it shares are read through their file path,
     * because its content streams may report no data.
     */
    fun isWPS(context: Context): Boolean = WPS_PACKAGES.any { packageName ->
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
