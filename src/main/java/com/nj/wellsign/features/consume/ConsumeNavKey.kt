/*
 * Navigation destinations for the consume feature: each key is a serializable NavKey that carries
 * its screen's arguments, so kotlinx.serialization can encode any key.
 */
package com.nj.wellsign.features.consume

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface ConsumeNavKey : NavKey {
    @Serializable data object ConsumeCenter : ConsumeNavKey
    @Serializable data class ConsumeDetail(val teamId: String?) : ConsumeNavKey
    /**
     * The Order type must itself be serializable for this key to compile with the serialization
     * plugin.
     */
    @Serializable data class ApplyInvoice(val orders: List<Order>, val teamId: String?) : ConsumeNavKey
    @Serializable data class IssuedInvoiceList(val teamId: String?) : ConsumeNavKey
    /**
     * Invoice must likewise be serializable because the whole object travels inside the key.
     */
    @Serializable data class IssuedInvoiceDetail(val invoice: Invoice) : ConsumeNavKey
    @Serializable data class InvoiceOrders(val invoice: Invoice) : ConsumeNavKey
    @Serializable data class DataPackageDetail(val teamId: String?) : ConsumeNavKey
    @Serializable data class TemplateInvoiceList(val teamId: String?) : ConsumeNavKey
    @Serializable data class OrderList(val teamId: String?) : ConsumeNavKey
}
