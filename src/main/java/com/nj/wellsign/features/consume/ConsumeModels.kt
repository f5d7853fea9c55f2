/*
 * Holds the data types for goods, payment results and contact details, plus a helper that turns a
 * raw Alipay result map into an AlipayResult. @Keep on GoodsBean and ContactInfo stops code
 * shrinking from removing or renaming them.
 */
package com.nj.wellsign.features.consume

import androidx.annotation.Keep

@Keep
data class GoodsBean(
    val id: Int,
    val about: String,
    val coinPrice: Int,
    val coinBonus: Int
)

data class PayResult(
    val success: Boolean,
    val message: String? = null,
    val outTradeNo: String? = null
)

data class AlipayResult(
    val resultStatus: String?,
    val result: String?,
    val memo: String?
)

@Keep
data class ContactInfo(
    val name: String,
    val phone: String,
)

/**
 * Each field is null when its key is missing from the map. Keys that are present have their values
 * copied unchanged.
 */
fun mapToAlipayResult(rawResult: Map<String, String>): AlipayResult {
    return AlipayResult(
        resultStatus = if (rawResult.keys.contains("resultStatus")) rawResult["resultStatus"] else null,
        result = if (rawResult.keys.contains("result")) rawResult["result"] else null,
        memo = if (rawResult.keys.contains("memo")) rawResult["memo"] else null
    )
}
