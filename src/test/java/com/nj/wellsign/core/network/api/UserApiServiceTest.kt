/*
 * Builds UserApiService through Retrofit with a Gson converter, pointed at a local MockWebServer.
 * The test queues two successful replies and makes the two password calls in order. It then takes
 * the recorded requests back in that same order and inspects their URLs and bodies.
 */
package com.nj.wellsign.core.network.api

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The password calls carry the passwords and codes in the request body, never in the address. */
class UserApiServiceTest {
    /**
     * MockWebServer starts on the first url() call and is shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun passwordChangesAndResetsSendTheirValuesAsFormFields() {
        // One queued reply per call; takeRequest hands requests back in arrival order, so the
        // change comes before the reset.
        server.enqueue(MockResponse().setBody("{\"code\":0}"))
        server.enqueue(MockResponse().setBody("{\"code\":0}"))
        val api = Retrofit.Builder().baseUrl(server.url("/matrix/")).addConverterFactory(GsonConverterFactory.create())
            .build().create(UserApiService::class.java)

        // The service methods suspend, so each call is run to completion with runBlocking before
        // the next.
        runBlocking { api.updateLoginPassword(hashMapOf("oldPassword" to "old-pass", "password" to "new-pass")) }
        runBlocking { api.forgetPassword(type = 0, phone = "13800000000", code = "123456", password = "reset-pass", productType = 4) }

        val change = server.takeRequest()
        assertNull(change.requestUrl!!.query)
        // The change's fields come from a HashMap whose order isn't fixed, so its body is split on
        // '&' and checked as a set.
        assertTrue(change.body.readUtf8().split("&").containsAll(listOf("oldPassword=old-pass", "password=new-pass")))
        val reset = server.takeRequest()
        assertNull(reset.requestUrl!!.query)
        // The reset's fields are named parameters with a fixed order, so its whole body can be
        // compared as one string.
        assertEquals("type=0&phone=13800000000&code=123456&password=reset-pass&productType=4", reset.body.readUtf8())
    }
}
