/*
 * Two invoice title kinds, Company with code 0 and Personal with code 1, each with a display
 * label.
 */
package com.nj.wellsign.features.consume

sealed class InvoiceTitleType(val code: Int, val displayName: String) {
    object Company : InvoiceTitleType(0, "单位")
    object Personal : InvoiceTitleType(1, "个人")
}
