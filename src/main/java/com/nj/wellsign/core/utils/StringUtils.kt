package com.nj.wellsign.core.utils

object StringUtils {

    private const val ALPHANUMERIC_CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Draws from kotlin.random.Random.Default. A length of 0 yields an empty string.
     */
    fun random(length: Int = 10): String {
        return buildString(length) {
            repeat(length) {
                append(ALPHANUMERIC_CHARS.random())
            }
        }
    }
}
