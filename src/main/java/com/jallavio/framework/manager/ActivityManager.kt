package com.jallavio.framework.manager

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Activity 栈管理：LifecycleManager 在创建时压入、销毁时移除，栈顶是最后创建且仍存活的 Activity。
 */
object ActivityManager {

    private val activityStack = mutableListOf<Activity>()

    fun push(activity: Activity) {
        synchronized(activityStack) { activityStack.add(activity) }
    }

    fun pop(activity: Activity) {
        synchronized(activityStack) { activityStack.remove(activity) }
    }

    /**
     * Throws NoSuchElementException when no activity is alive.
     */
    fun top(): Activity = synchronized(activityStack) { activityStack.last() }

    fun getActivities(): List<Activity> = synchronized(activityStack) { activityStack.toList() }

    /**
     * The most recently created live activity of this class, or null.
     */
    fun getActivity(clazz: Class<out Activity>): Activity? =
        getActivities().lastOrNull { it.javaClass == clazz }

    fun isActivityExistsInTask(clazz: Class<out Activity>): Boolean = getActivity(clazz) != null

    /**
     * Finishes every live activity of the given classes.
     */
    fun finishActivity(vararg classes: Class<out Activity>) {
        getActivities().filter { it.javaClass in classes }.forEach { it.finish() }
    }

    /**
     * Finishes every live activity except those of the given classes.
     */
    fun finishOtherActivity(vararg classes: Class<out Activity>) {
        getActivities().filter { it.javaClass !in classes }.forEach { it.finish() }
    }

    /**
     * True when the context is, or wraps, an activity that is finishing or destroyed.
     */
    fun isActivityDestroyed(context: Context): Boolean {
        var current: Context? = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        val activity = current as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }
}
