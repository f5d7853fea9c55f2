/*
 * Lazily creates one LoadingDialog per instance and reuses it, touching it only while
 * ActivityManager reports the context's activity as not destroyed.
 */
package com.jallavio.framework.dialog

import android.content.Context
import com.jallavio.framework.manager.ActivityManager

class LoadingView(private val mContext: Context) {

    private var loadingView: LoadingDialog? = null

    fun dismiss() {
        if (!ActivityManager.isActivityDestroyed(mContext)) {
            loadingView?.let { loading ->
                if (loading.isShowing) {
                    loading.dismiss()
                }
            }
        }
    }

    fun show(message:String?=null) {
        if (!ActivityManager.isActivityDestroyed(mContext)) {
            if (loadingView == null) {
                loadingView = LoadingDialog(mContext)
            }
            // The message updates even if already showing; show() is called only when not showing.
            loadingView?.setLoadingMessage(message)
            if (loadingView?.isShowing != true) {
                loadingView?.show()
            }
        }
    }
}
