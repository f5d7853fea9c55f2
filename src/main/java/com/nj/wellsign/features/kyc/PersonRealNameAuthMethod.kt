/*
 * Declares the four authentication methods as serializable data objects, so a method can ride
 * inside a navigation key. It also holds a fixed display order and an integer channel-code
 * mapping.
 */
package com.nj.wellsign.features.kyc

import kotlinx.serialization.Serializable

/**
 * 实人认证方式。
 */

@Serializable
sealed interface PersonRealNameAuthMethod {
    @Serializable
    data object AliYun : PersonRealNameAuthMethod

    @Serializable
    data object AliPay : PersonRealNameAuthMethod

    @Serializable
    data object DatePay : PersonRealNameAuthMethod

    @Serializable
    data object Phone : PersonRealNameAuthMethod

    companion object {
        /**
         * This list sets the display order with DatePay first, which differs from the declaration
         * order.
         */
        val entries: List<PersonRealNameAuthMethod> = listOf(DatePay, AliYun, AliPay, Phone)

        /**
         * 渠道类型值到认证方式的映射，未知值返回 null。
         */
        fun Int.mapToMethod(): PersonRealNameAuthMethod? = when (this) {
            // The mapping is an extension declared inside the companion, so it resolves only where
            // the companion's members are in scope.
            2 -> AliPay
            4 -> AliYun
            7 -> DatePay
            8 -> Phone
            else -> null
        }
    }
}
