package com.nj.wellsign.features.consume

import com.king.ultraswiperefresh.UltraSwipeRefreshState

sealed interface ApplyInvoiceIntent {
    data class Init(val teamId: String?) : ApplyInvoiceIntent
    data class ApplyInvoice(val request: ApplyInvoiceRequest) : ApplyInvoiceIntent
    /**
     * teamId may be null, and the UltraSwipeRefreshState is optional, defaulting to null; the same
     * applies to LoadMoreTemplateInvoices.
     */
    data class RefreshTemplateInvoices(
        val teamId: String?,
        val state: UltraSwipeRefreshState? = null
    ) : ApplyInvoiceIntent

    data class LoadMoreTemplateInvoices(
        val teamId: String?,
        val state: UltraSwipeRefreshState? = null
    ) : ApplyInvoiceIntent

    data class TemplateInvoiceSelected(val template: Invoice) : ApplyInvoiceIntent
    data class DeleteTemplateInvoice(val template: Invoice) : ApplyInvoiceIntent
}
