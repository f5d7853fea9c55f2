/*
 * Checks how ExceptionHandler.handleException maps exceptions to an error code and message: HTTP
 * failures by status, connection failures and timeouts to their own codes, and anything else to a
 * generic code.
 */
package com.nj.wellsign.core.network.handler

import com.nj.wellsign.core.network.error.ERROR
import com.nj.wellsign.core.network.error.NoNetWorkException
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ExceptionHandlerTest {

    /**
     * Wraps a Retrofit error response with the given status and an empty body in the HttpException
     * that Retrofit raises for it.
     */
    private fun httpError(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))

    @Test
    fun httpStatusesKeepTheirCodeAndOthersPassThrough() {
        assertEquals(ERROR.NOT_FOUND.code, ExceptionHandler.handleException(httpError(404)).errCode)
        assertEquals(ERROR.BAD_GATEWAY.errMsg, ExceptionHandler.handleException(httpError(502)).errMsg)
        // Status 418 has no ERROR entry of its own, yet its code passes through unchanged.
        assertEquals(418, ExceptionHandler.handleException(httpError(418)).errCode)
    }

    @Test
    fun connectionFailuresAreNetworkErrorsAndTimeoutsAreTimeouts() {
        assertEquals(ERROR.NETWORD_ERROR.code, ExceptionHandler.handleException(ConnectException()).errCode)
        // NoNetWorkException is mapped to the same code as a refused connection.
        assertEquals(ERROR.NETWORD_ERROR.code, ExceptionHandler.handleException(NoNetWorkException(ERROR.NETWORD_ERROR)).errCode)
        assertEquals(ERROR.TIMEOUT_ERROR.code, ExceptionHandler.handleException(SocketTimeoutException()).errCode)
        // Any other exception gives code 1000 and keeps its own message.
        assertEquals(1000 to "boom", ExceptionHandler.handleException(IllegalStateException("boom")).let { it.errCode to it.errMsg })
    }
}
