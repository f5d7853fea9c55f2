/*
 * Holds invoices and a total count read by Gson from JSON keys invoiceJsonList and totalElements.
 */
package com.nj.wellsign.features.consume

import com.google.gson.annotations.SerializedName

data class InvoiceList(
    @SerializedName("invoiceJsonList")
    val invoiceList: List<Invoice> = emptyList(),
    @SerializedName("totalElements")
    val totalElements: Int = 0
)
