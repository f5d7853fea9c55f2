/*
 * Mutable record of one boolean flag and three integer codes, starting false and zero.
 */
package com.nj.wellsign.features.signdetail

data class SignDetail6(
    var sendUser: Boolean = false,
    var signLinkStatus: Int = 0,
    var signLinkSignatoryStatus: Int = 0,
    var type: Int = 0,
)
