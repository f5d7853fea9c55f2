/*
 * Checks paging and selection in OrderListViewModel against a proxy repository that records each
 * page it is asked for and answers with two orders and a total of 3. A Refresh intent and then a
 * LoadMore intent are sent, and the main looper is idled after each so the work they start has
 * finished before the state is read. The test then expects the pages to be appended in order,
 * paging to stop, the swipe state to be reset, and selectAll to mark only the orders whose
 * invoiceType is left at its default.
 */
package com.nj.wellsign.features.consume

import android.os.Looper
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.common.repository.ConsumeRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderListViewModelTest {

    /** Pages asked for; page n holds orders "n-0", "n-1" of 3 in all; invoiceType 1 for the second. */
    private val pages = mutableListOf<Int>()

    /**
     * Any method other than getOrderList returns Unit, so only the order list is answered.
     */
    private val repository = Proxy.newProxyInstance(
        ConsumeRepository::class.java.classLoader, arrayOf(ConsumeRepository::class.java)
    ) { _, method, args ->
        if (method.name != "getOrderList") return@newProxyInstance Unit
        // The page index is read from the second argument, and each one asked for is logged in
        // pages.
        val page = args[1] as Int
        pages += page
        // The first order keeps the default invoiceType and the second has 1, which the selection
        // check below depends on.
        OrderList(listOf(Order(orderNumber = "$page-0"), Order(orderNumber = "$page-1", invoiceType = 1)), 3)
    } as ConsumeRepository

    @Test
    fun refreshThenLoadMoreAppendsTheNextPageAndOnlyInvoiceableOrdersAreSelected() {
        val model = OrderListViewModel(repository)
        val swipe = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)

        model.sendIntent(OrderListIntent.Refresh("t1", swipe))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.uiState.value.hasMore)
        model.sendIntent(OrderListIntent.LoadMore("t1", swipe))
        shadowOf(Looper.getMainLooper()).idle()

        // Refresh asks for page 0 and LoadMore asks for the next one, so exactly pages 0 and 1 are
        // expected, in that order.
        assertEquals(listOf(0, 1), pages)
        assertEquals(listOf("0-0", "0-1", "1-0", "1-1"), model.uiState.value.items.map { it.orderNumber })
        // Four items have been loaded against a total of 3, and paging is expected to stop there.
        assertFalse(model.uiState.value.hasMore)
        assertFalse(swipe.isRefreshing || swipe.isLoading)

        model.selectAll(true)
        // Only the "n-0" orders, which keep the default invoiceType, are expected to become
        // selected.
        assertEquals(listOf(true, false, true, false), model.uiState.value.items.map { it.isSelected })
    }
}
