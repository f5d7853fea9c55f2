/*
 * Maps looping-banner page indices between a large virtual start index and the real page index,
 * and writes error-level logs only while isDebugMode is true.
 */
package com.jallavio.framework.banner.utils

import android.content.res.Resources
import android.util.Log

object BannerUtils {

    private val TAG = "BVP"
    var isDebugMode: Boolean = false

    fun getOriginalPosition(pageSize: Int): Int {
        // Rounds a quarter of Int.MAX_VALUE down to a multiple of pageSize, so it maps to real
        // page 0; for 5 pages, 536870911 becomes 536870910.
        return Int.MAX_VALUE / 4 - Int.MAX_VALUE / 4 % pageSize
    }

    fun getRealPosition(position: Int, pageSize: Int): Int {
        return if (pageSize == 0) {
            0
        } else (position + pageSize) % pageSize
    }

    fun log(msg: String?) {
        if (isDebugMode) {
            log(TAG, msg)
        }
    }

    fun log(tag: String?, msg: String?) {
        if (isDebugMode) {
            Log.e(tag, msg ?: "")
        }
    }

    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
