/*
 * Builds an HttpLoggingInterceptor at BODY level whose logger callback discards each message.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptor {

    @JvmStatic
    fun create(tag: Class<*>): HttpLoggingInterceptor {
        // 日志回调为空操作，不输出网络日志
        val logging = HttpLoggingInterceptor { _ ->
        }
        logging.level = HttpLoggingInterceptor.Level.BODY
        return logging
    }
}
