/*
 * Creates one Retrofit instance when the object is first accessed and returns service proxies from
 * it through create(). Its client has logging and tracking only, with a 60-second read timeout
 * against HttpManager's 120.
 */
package com.nj.wellsign.core.network.manager

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.d
import com.nj.wellsign.application.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client for the identity data API (AppConfig.DATA_PAY_BASE_URL), kept apart from HttpManager's client and
 * interceptors.
 */
object DataPayHttp {
    private val mRetrofit: Retrofit

    init {
        // Runs once on first access, so the base URL and client are fixed for the life of the
        // process.
        mRetrofit = Retrofit.Builder().client(initHttpClient())
                .baseUrl(AppConfig.DATA_PAY_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    private fun initHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .connectTimeout(180, TimeUnit.SECONDS)
                .pingInterval(5, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
        // Log lines go through the framework's d() helper rather than a per-class Logcat tag.
        val loggingInterceptor = HttpLoggingInterceptor { message -> d("response: $message") }
        // Production logs only the request and response lines, so no identity data reaches the log.
        loggingInterceptor.setLevel(if (AppHelper.isProduction()) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(loggingInterceptor)
        // The logging interceptor is added before the builder is handed over, so the client
        // returned by TrackInstrument includes it.
        return TrackInstrument.trackOkHttpBuilder(builder)
    }

    /**
     * Each call asks Retrofit for a proxy of the given interface. ApiManger caches the
     * DataPayApiService proxy so this runs once for it.
     */
    fun <T> create(apiService: Class<T>): T {
        return mRetrofit.create(apiService)
    }
}
