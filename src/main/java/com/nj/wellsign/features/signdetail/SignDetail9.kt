/*
 * Immutable holder for one optional URL string, which is null unless one is given.
 */
package com.nj.wellsign.features.signdetail

data class SignDetail9(
    val url: String? = null,
)
