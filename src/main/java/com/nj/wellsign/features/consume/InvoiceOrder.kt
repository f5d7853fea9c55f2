/*
 * Describes one paid order for an invoice, encoded with kotlinx.serialization.
 */
package com.nj.wellsign.features.consume

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing a key still decodes.
 */
@Serializable
data class InvoiceOrder(
    var amount: Double = 0.0,
    var orderName: String = "",
    var orderNumber: String = "",
    var payDateTime: String = "",
    var status: Int = 0
)
