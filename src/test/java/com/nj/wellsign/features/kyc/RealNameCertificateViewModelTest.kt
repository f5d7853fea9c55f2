/*
 * Checks that RealNameCertificateViewModel loads the owner's certificate through the repository
 * and keeps the owner in its state. The proxy logs the first argument of every call and returns
 * one fixed RealNameCertificate for getRealNameCertificate. A second model given a null owner must
 * not call the repository at all, and its certificate must stay null.
 */
package com.nj.wellsign.features.kyc

import android.os.Looper
import com.nj.wellsign.common.repository.KycRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealNameCertificateViewModelTest {

    /**
     * Holds the first argument of each call, or null when a call has no arguments.
     */
    private val asked = mutableListOf<Any?>()
    /**
     * One fixed instance, so the state's certificate can be compared against it directly.
     */
    private val certificate = RealNameCertificate()

    private val repository = Proxy.newProxyInstance(
        KycRepository::class.java.classLoader, arrayOf(KycRepository::class.java)
    ) { _, method, args ->
        asked += args?.firstOrNull()
        if (method.name == "getRealNameCertificate") certificate else Unit
    } as KycRepository

    @Test
    fun theOwnersCertificateIsLoadedAndAMissingOwnerLoadsNothing() {
        val model = RealNameCertificateViewModel(repository)
        val owner = RealNameCertificateOwner.Team("team-7")
        model.initRealNameCertificateUiState(owner)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one repository call is expected, carrying the team's id "team-7".
        assertEquals(listOf<Any?>("team-7"), asked)
        assertEquals(owner, model.uiState.value.owner)
        assertEquals(certificate, model.uiState.value.realNameCertificate)

        asked.clear()
        val empty = RealNameCertificateViewModel(repository)
        // A null owner must lead to no repository call at all, which the empty log below proves.
        empty.initRealNameCertificateUiState(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(asked.isEmpty())
        assertNull(empty.uiState.value.realNameCertificate)
    }
}
