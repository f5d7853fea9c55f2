/*
 * Lists one-off effects: going back, or using a chosen template invoice.
 */
package com.nj.wellsign.features.consume

sealed interface ApplyInvoiceEffect{
    data object Back:ApplyInvoiceEffect
    data class UseTemplate(val template: Invoice):ApplyInvoiceEffect
}
