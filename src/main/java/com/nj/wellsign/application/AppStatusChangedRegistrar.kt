/*
 * Checks each return of the app to the foreground after the first and decides whether the signing
 * SDK needs authorising again. ForegroundStartJudge lets the first entry pass unchecked. Later
 * entries call shouldRequestSDKOAuthOnHotStart. When it returns true, finishOtherActivity is
 * called for MainActivity and an event is posted on LiveDataBus under
 * "request_sdko_auth_on_hot_start".
 */
package com.nj.wellsign.application

import android.app.Activity

import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.PDFDocument
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.young.wellsignsdk.Util.Constant

class AppStatusChangedRegistrar(
    private val foregroundStartJudge: ForegroundStartJudge = ForegroundStartJudge()
) {

    /**
     * Returns false when MainActivity is not in the task, because then nothing needs checking.
     * Returns true when no sign user is set or when creating a PDFDocument throws. Returns false
     * otherwise.
     */
    private fun shouldRequestSDKOAuthOnHotStart(): Boolean {
        if (!ActivityManager.isActivityExistsInTask(MainActivity::class.java)){
            return false
        }
        if (Constant.signUser == null) {
            return true
        }
        // A document that cannot be created means the SDK state is gone
        val document: Document = try {
            PDFDocument()
        } catch (e: Exception) {
            return true
        }
        // The document only probes the SDK, so it is released at once.
        document.destroy()
        return false
    }

    fun registerAppStatusChangedListener() {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                // True only for the first foreground entry (the cold start), which skips the
                // check.
                if (foregroundStartJudge.onEnterForeground()) {
                    return
                }

                if (shouldRequestSDKOAuthOnHotStart()) {
                    ActivityManager.finishOtherActivity(MainActivity::class.java)
                    LiveDataBus.with("request_sdko_auth_on_hot_start", Any::class.java).setValue(Unit)
                }
            }

            override fun onBackground(activity: Activity) {}
        })
    }
}
