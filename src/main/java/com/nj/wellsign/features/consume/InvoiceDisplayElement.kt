/*
 * Lets one list hold both text header rows and invoice rows.
 */
package com.nj.wellsign.features.consume

sealed interface InvoiceDisplayElement {
    data class Header(val text: String) : InvoiceDisplayElement
    data class IssuedInvoice(val value: Invoice) : InvoiceDisplayElement
}
