/*
 * Holds a list of orders and a total count, read from JSON through Gson key names.
 */
package com.nj.wellsign.features.consume

import com.google.gson.annotations.SerializedName

data class OrderList(
    @SerializedName("mOrderJsonList")
    val orders: List<Order> = emptyList(),
    @SerializedName("totalElements")
    val totalElements: Int = 0
)
