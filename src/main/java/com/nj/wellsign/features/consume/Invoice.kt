/*
 * Holds one invoice's billing, notification, order and selection fields, annotated for both
 * kotlinx.serialization and Gson; every property has a default, so an empty instance can be built.
 */
package com.nj.wellsign.features.consume

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Invoice(
    var addressAndPhone: String? = null,
    var amount: Double = 0.0,
    var bankAccount: String? = null,
    var bankName: String? = null,
    @SerialName("createDateTime")
    var createDateTime: CreateDateTime = CreateDateTime(),
    var createDateTimeStr: String = "",
    @SerialName("id")
    var id: Int = 0,
    @SerialName("name")
    var name: String = "",
    var notifyEmail: String? = null,
    var notifyPhoneNumber: String? = null,
    var orderInvoiceJsonList: List<InvoiceOrder> = listOf(),
    var status: Int = 0,
    var taxNumber: String? = null,
    var title: String? = null,
    @SerializedName("orderJsonList")
    val orderList: List<Order> = listOf(),

    var isSelected: Boolean =false
)
