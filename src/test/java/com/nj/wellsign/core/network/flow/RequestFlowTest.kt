/*
 * Runs requestFlow once with a block that succeeds and once with a block that throws a timeout.
 * The error callback's codes and every loading change are recorded, and the success's data and the
 * failure's null result are checked.
 */
package com.nj.wellsign.core.network.flow

import com.nj.wellsign.core.network.error.ERROR
import com.nj.wellsign.core.network.response.BaseResponse
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RequestFlowTest {

    @Test
    fun aResponseIsReturnedAndAFailureBecomesNullWithItsCode() = runBlocking {
        val loading = mutableListOf<Boolean>()
        val errors = mutableListOf<Int>()

        val ok = requestFlow({ code, _ -> errors += code }, { BaseResponse(data = "x", code = 0) }, { loading += it })
        assertEquals("x", ok?.data)

        val failed = requestFlow<String>({ code, _ -> errors += code }, { throw SocketTimeoutException() }, { loading += it })
        assertNull(failed)
        // Only the failed call reaches the error callback, with the timeout code.
        assertEquals(listOf(ERROR.TIMEOUT_ERROR.code), errors)
        // Each call reports loading true before its block and false after it, whether the block
        // succeeded or threw.
        assertEquals(listOf(true, false, true, false), loading)
    }
}
