/*
 * Callback that LifecycleManager calls when the app enters the foreground or the background.
 */
package com.jallavio.framework.service

import android.app.Activity
import com.jallavio.framework.model.AppStatus

interface IAppStatusService {

    fun onAppStatusChanged(appStatus: AppStatus, activity: Activity)
}
