/*
 * Sealed intent type; Init carries a teamId that may be null.
 */
package com.nj.wellsign.features.consume

sealed interface ConsumeCenterIntent {

    data class Init(val teamId: String?) : ConsumeCenterIntent
}
