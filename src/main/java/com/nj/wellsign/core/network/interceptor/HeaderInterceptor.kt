/*
 * Adds the stored login token as a "token" header on each outgoing request when TokenManager
 * returns one. Otherwise the request is passed on unchanged.
 */
package com.nj.wellsign.core.network.interceptor

import com.jallavio.framework.ktx.d
import com.nj.wellsign.core.manager.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder();
        val loginToken = TokenManager.getLoginToken()
        if (loginToken != null) {
            builder.addHeader("token", loginToken)
            d("response: --> token added")
        }
        return chain.proceed(builder.build())
    }
}
