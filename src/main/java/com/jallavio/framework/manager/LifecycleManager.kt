/*
 * Hooks into every activity's lifecycle once register is called. Created activities go to
 * ActivityManager.push and destroyed ones to ActivityManager.pop. A count of started but not yet
 * stopped activities drives the foreground and background reports to the given IAppStatusService,
 * and only the 0 to 1 and 1 to 0 changes of that count are reported.
 */
package com.jallavio.framework.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallavio.framework.model.AppStatus
import com.jallavio.framework.service.IAppStatusService

object LifecycleManager {

    /**
     * Started minus stopped activities. Moving from A to B runs B's onStart before A's onStop, so
     * the count goes 1, 2, 1 and no report fires.
     */
    private var activityStartCount = 0

    fun register(application: Application, mService: IAppStatusService) {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivityManager.push(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                //正在执行第一个Activity的启动，可以在这个方法中监听App是否处于前台
                activityStartCount++
                if (activityStartCount == 1) {
                    mService.onAppStatusChanged(AppStatus.Foreground, activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                //如果最后一个页面处于执行支持的过程中，可以在此方法中监听App是否处于后台
                activityStartCount--
                if (activityStartCount == 0) {
                    mService.onAppStatusChanged(AppStatus.Background, activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                ActivityManager.pop(activity)
            }
        })
    }
}
