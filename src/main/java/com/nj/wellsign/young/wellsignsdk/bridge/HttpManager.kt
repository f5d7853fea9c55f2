/*
 * Provides Retrofit service instances from one lazily built Retrofit. Its OkHttp client has long
 * timeouts, a 5-second ping, the logging interceptor and TrackInstrument instrumentation.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.nj.wellsign.young.wellsignsdk.Util.Constant

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {

    private val mRetrofit by lazy {
        // The base URL is read on the first create call. If it is null then, that call throws and
        // the next access tries again.
        val baseUrl = Constant.SDKO_BASE_URL ?: throw IllegalArgumentException("出错了， baseUrl为空")
        Retrofit.Builder()
            .client(initHttpClient())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    }

    private fun initHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(3 * 60L, TimeUnit.SECONDS)
            .pingInterval(5, TimeUnit.SECONDS)
            .readTimeout(2 * 60L, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        builder.addInterceptor(LoggingInterceptor.create(HttpManager::class.java))
        return TrackInstrument.trackOkHttpBuilder(builder)
    }

    fun <T> create(apiService: Class<T>): T {
        return mRetrofit.create(apiService)
    }
}
