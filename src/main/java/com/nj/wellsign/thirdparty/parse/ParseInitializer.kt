/*
 * Sets up the Parse SDK for the application and must run before any Parse query or pin. It takes
 * the app id, server and client key from AppConfig, adds a logging OkHttp client and turns on the
 * local datastore that LocalDataManager queries.
 */
package com.nj.wellsign.thirdparty.parse

import android.app.Application
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.network.interceptor.LoggingInterceptor
import com.parse.Parse
import okhttp3.OkHttpClient

object ParseInitializer {

    fun init(context: Application) {
        val clientBuilder = OkHttpClient.Builder().apply {
            // Added as a network interceptor, so it logs the requests actually sent to the server.
            addNetworkInterceptor(LoggingInterceptor.create(Parse::class.java))
        }

        // Initialize Parse
        Parse.initialize(
            Parse.Configuration.Builder(context)
                .applicationId(AppConfig.PARSE_APP_ID)
                .server(AppConfig.PARSE_SERVER_URL)
                .clientKey(AppConfig.PARSE_CLIENT_KEY)
                .clientBuilder(clientBuilder)
                .enableLocalDataStore()
                .build()
        )
    }
}
