/*
 * Runs InvalidTokenInterceptor over canned server replies and listens on the "logout" channel of
 * LiveDataBus. It checks that only a reply carrying the invalid-token code posts an ApiException,
 * and that a body the interceptor has read can still be read by the caller.
 */
package com.nj.wellsign.core.network.interceptor

import android.os.Looper
import com.jallavio.framework.eventbus.LiveDataBus
import com.nj.wellsign.core.network.error.ApiException
import com.nj.wellsign.core.network.error.ERROR
import java.lang.reflect.Proxy
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InvalidTokenInterceptorTest {

    /**
     * The proxy chain answers proceed() with a 200 reply holding the given body; any chain method
     * other than request and proceed throws.
     */
    private fun respond(body: String): Response {
        val chain = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptor.Chain::class.java)) { _, method, args ->
            when (method.name) {
                "request" -> Request.Builder().url("https://localhost/matrix/x").build()
                "proceed" -> Response.Builder().request(args[0] as Request).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(body.toResponseBody()).build()
                else -> throw UnsupportedOperationException(method.name)
            }
        } as Interceptor.Chain
        return InvalidTokenInterceptor().intercept(chain)
    }

    @Test
    fun onlyTheInvalidTokenCodeEndsTheSessionAndTheBodyStaysReadable() {
        val posted = mutableListOf<ApiException>()
        // LiveData delivers on the main looper, so the test idles that looper before counting what
        // was posted.
        LiveDataBus.with("logout", ApiException::class.java).observeForever { posted += it }

        val ok = respond("""{"code":0,"msg":"","data":1}""")
        // A body that isn't JSON must pass through without throwing or posting.
        respond("not json")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, posted.size)
        // The interceptor has already looked at the code, yet the returned response still yields
        // the full body.
        assertEquals("""{"code":0,"msg":"","data":1}""", ok.body!!.string())

        // Only this code posts, and exactly once.
        respond("""{"code":${ERROR.INVALID_TOKEN.code}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ERROR.INVALID_TOKEN.code), posted.map { it.errCode })
    }
}
