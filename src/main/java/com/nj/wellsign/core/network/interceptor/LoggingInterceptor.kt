/*
 * Builds an OkHttp logging interceptor that writes each line to Logcat, tagged with the given
 * class's simple name. Production builds log only the request and response lines, and other builds
 * also log headers and bodies.
 */
package com.nj.wellsign.core.network.interceptor

import android.util.Log
import com.jallavio.framework.global.AppHelper
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptor {

    @JvmStatic
    fun create(tag: Class<*>): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor { message ->
            Log.d(tag.simpleName, "response: $message")
        }

        if (AppHelper.isProduction()) {
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
        } else {
            interceptor.level = HttpLoggingInterceptor.Level.BODY
        }

        return interceptor
    }
}
