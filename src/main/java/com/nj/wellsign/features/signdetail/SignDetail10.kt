/*
 * Holds one mutable integer, signLinkUserType, that defaults to zero.
 */
package com.nj.wellsign.features.signdetail

data class SignDetail10(
    var signLinkUserType: Int = 0

)
