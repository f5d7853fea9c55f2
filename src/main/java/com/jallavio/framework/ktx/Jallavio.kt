@file:JvmName("Jallavio")

package com.jallavio.framework.ktx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.jallavio.framework.global.AppHelper

/**
 * Layout direction check; always returns false
 * @receiver Context
 * @return
 */
fun Context.isLayoutRtl(): Boolean {
    return false
}


/**
 * simple startActivity ext
 * @param activityClass Class<out Activity>
 * @param options Bundle?
 * @param putExtra Function1<[@kotlin.ParameterName] Intent, Unit>?
 */
@JvmOverloads
fun startActivityCompat(
    activityClass: Class<out Activity>,
    options: Bundle? = null,
    putExtra: ((Intent) -> Unit)? = null,
) {
    with(AppHelper.application) {
        val activity = Intent(this, activityClass)
        // Throws IllegalStateException before the extras are applied when no activity matches the
        // intent.
        if (activity.resolveActivity(packageManager) == null) {
            throw java.lang.IllegalStateException("No activity found to handle this intent.")
        }
        putExtra?.invoke(activity)
        ContextCompat.startActivity(
            this,
            activity.apply {
                // NEW_TASK is needed because the application context, not an Activity, starts the
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            },
            options
        )
    }
}

/**
 * Casts without a check; a wrong [T] fails only where the result is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.saveAsUnchecked(): T = this as T
