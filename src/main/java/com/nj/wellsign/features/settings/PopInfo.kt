/*
 * Describes a popup ad; every field is nullable and defaults to null.
 */
package com.nj.wellsign.features.settings

data class PopInfo(
    val popTitle: String? = null,
    val adId: String? = null,
    val popImageUrl: String? = null,
    val popWindow: Boolean? = null,
    val redirectUrl: String? = null,
)
