package com.nj.wellsign.core.network.manager

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.network.error.ERROR
import com.nj.wellsign.core.network.error.NoNetWorkException
import com.nj.wellsign.core.network.interceptor.HeaderInterceptor
import com.nj.wellsign.core.network.interceptor.InvalidTokenInterceptor
import com.nj.wellsign.core.network.interceptor.LoggingInterceptor
import com.nj.wellsign.core.utils.NetworkUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <p>
 *  Retrofit封装管理库
 */
object HttpManager {

    private val mRetrofit: Retrofit

    init {
        // The domain is read once here, so later changes to AppConfig.BASE_DOMAIN do not reach
        // this client. The trailing "/" keeps endpoint paths under "/matrix/".
        mRetrofit = Retrofit.Builder().client(initHttpClient())
            .baseUrl("https://" + AppConfig.BASE_DOMAIN + "/matrix/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 初始化Http
     *
     * @return okHttpClient
     */
    private fun initHttpClient(): OkHttpClient {
        // Read timeout is 120 s, twice that of DataPayHttp. Connect allows 180 s, and a ping every
        // 5 s keeps HTTP/2 and WebSocket connections alive.
        val builder = OkHttpClient.Builder()
            .connectTimeout(180, TimeUnit.SECONDS)
            .pingInterval(5, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        //logging
        builder.addInterceptor(LoggingInterceptor.create(HttpManager::class.java))
        //add header
        builder.addInterceptor(HeaderInterceptor())
        //invalid token
        builder.addInterceptor(InvalidTokenInterceptor())
        // Added last, so a request made while offline is still logged before it fails.
        // NoNetWorkException is mapped by ExceptionHandler to NETWORD_ERROR.
        builder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!NetworkUtil.isConnected(AppHelper.application)) {
                    throw NoNetWorkException(ERROR.NETWORD_ERROR)
                }
                return chain.proceed(chain.request())
            }
        })
        return TrackInstrument.trackOkHttpBuilder(builder)
    }

    /**
     * Create a implementation of the API endpoints defined by the `apiService` interface.
     *
     *
     * The relative path for a given method is obtained from an annotation on the method describing
     * the request type. The built-in methods are [GET][GET],
     * [POST][POST], [PUT][PUT], [DELETE][DELETE]
     * and [HEAD][HEAD]. You can define any HTTP method using the
     * [HTTP][HTTP] annotation.
     *
     * @param apiService apiService
     */
    fun <T> create(apiService: Class<T>): T {
        return mRetrofit.create(apiService)
    }

}
