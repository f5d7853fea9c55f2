/*
 * Pairs each flow receive option with a fixed integer code.
 */
package com.nj.wellsign.features.signflow

enum class FlowReceiveType(val type: Int) {
    WECHAT(1), ALL(2)
}
