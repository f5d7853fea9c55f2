/*
 * Looks at each response after the call returns and calls logout() when the body's JSON "code"
 * equals ERROR.INVALID_TOKEN.code. The same response goes back to the caller either way.
 */
package com.nj.wellsign.core.network.interceptor

import com.alibaba.fastjson2.JSONObject
import com.nj.wellsign.core.network.error.ERROR
import com.nj.wellsign.core.utils.logout
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response

class InvalidTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request());
        try {
            // get supportedCharsets
            val responseBody = response.body
            val source = responseBody?.source()
            // Forces the whole body into OkHttp's buffer so it can be read here without consuming
            // the stream Retrofit reads later.
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer
            var charset = Charset.forName("UTF-8")
            charset = responseBody?.contentType()?.charset(charset) ?: charset

            // get buffer string
            val buffer1 = buffer?.clone()
            // Reading from a clone leaves the original buffer's bytes in place for the downstream
            // converter.
            val bufferStr = buffer1?.readString(charset)

            // get code
            val json = JSONObject.parseObject(bufferStr)
            val code = json.getIntValue("code")

            // invalid token
            if (code == ERROR.INVALID_TOKEN.code) {
                logout()
            }
        } catch (e: Exception) {
            // A null body, a non-JSON body or any parse failure is printed and ignored, so the
            // check never fails the request.
            e.printStackTrace()
        }
        return response
    }
}
