/*
 * Drives ApplyInvoiceViewModel with a proxy ConsumeRepository and idles the main looper after each
 * intent so its work finishes. The proxy serves saved titles page by page, records the team each
 * list request asks for and each applied request, and fails listing once templates is set to null.
 * The tests check the selection and hasMore after a refresh, that a failure still ends the swipe
 * indicators and keeps the list, the paging of Init and load-more, and the Back effect after
 * applying.
 */
package com.nj.wellsign.features.consume

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.common.repository.ConsumeRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApplyInvoiceViewModelTest {

    /** Saved titles on the server; null makes the list request fail. */
    private var templates: List<Invoice>? = listOf(Invoice(id = 1, title = "A"), Invoice(id = 2, title = "B"))
    /**
     * Each request the model passes to applyInvoice, in order.
     */
    private val applied = mutableListOf<ApplyInvoiceRequest>()
    /** Team asked for by each list request. */
    private val teams = mutableListOf<String?>()

    /**
     * getIssuedInvoiceList takes the team as its first argument and the page as its third, and
     * answers with a total of 3. applyInvoice is recorded, and any other method returns Unit.
     */
    private val repository = Proxy.newProxyInstance(
        ConsumeRepository::class.java.classLoader, arrayOf(ConsumeRepository::class.java)
    ) { _, method, args ->
        when (method.name) {
            // Page n holds the saved titles with ids raised by 10 * n.
            "getIssuedInvoiceList" -> {
                teams += args[0] as String?
                InvoiceList((templates ?: throw IllegalStateException("offline")).map { it.copy(id = it.id + 10 * (args[2] as Int)) }, 3)
            }
            "applyInvoice" -> applied += args[0] as ApplyInvoiceRequest
            else -> Unit
        }
    } as ConsumeRepository

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
    }

    /**
     * Runs the work posted to the main looper so the model's coroutines complete before
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun refreshSelectsTheFirstTitleAndAFailedRefreshStillEndsTheIndicator() {
        val model = ApplyInvoiceViewModel(repository)
        val swipe = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)

        model.sendIntent(ApplyInvoiceIntent.RefreshTemplateInvoices("t1", swipe))
        idle()
        // Refreshing selects only the first title; page 0 keeps ids 1 and 2.
        assertEquals(listOf(true, false), model.uiState.value.items.map { it.isSelected })
        // Two items out of a total of 3 leave more to load.
        assertEquals(true, model.uiState.value.hasMore)

        templates = null
        // Both the load-more and the refresh now throw, yet neither indicator is left on and the
        // earlier items stay.
        model.sendIntent(ApplyInvoiceIntent.LoadMoreTemplateInvoices("t1", swipe))
        model.sendIntent(ApplyInvoiceIntent.RefreshTemplateInvoices("t1", swipe))
        idle()
        assertFalse(swipe.isRefreshing || swipe.isLoading)
        assertEquals(listOf(1, 2), model.uiState.value.items.map { it.id })
    }

    @Test
    fun theTeamsTitlesOpenOnItsFirstPageAndLoadMoreAddsTheNextPage() {
        val model = ApplyInvoiceViewModel(repository)

        // Init fetches page 0 (ids 1, 2) and load-more appends page 1 (ids 11, 12), both for team
        // t1.
        model.sendIntent(ApplyInvoiceIntent.Init("t1"))
        idle()
        model.sendIntent(ApplyInvoiceIntent.LoadMoreTemplateInvoices("t1", null))
        idle()

        assertEquals(listOf("t1", "t1"), teams)
        assertEquals(listOf(1, 2, 11, 12), model.uiState.value.items.map { it.id })
    }

    @Test
    fun applyingSendsTheRequestAndGoesBack() {
        val model = ApplyInvoiceViewModel(repository)
        val effects = mutableListOf<ApplyInvoiceEffect>()
        // The collector is started before the intent so the Back effect is caught.
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        val request = ApplyInvoiceRequest("7,8", 3.5, "A", "TAX", "a@b.c", saveTemplate = 1, titleType = 0)

        model.sendIntent(ApplyInvoiceIntent.ApplyInvoice(request))
        idle()

        assertEquals(listOf(request), applied)
        assertEquals(listOf<ApplyInvoiceEffect>(ApplyInvoiceEffect.Back), effects)
    }
}
