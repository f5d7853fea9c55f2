/*
 * Unlink-account request: type is required, operateType defaults to 1, and the rest default to
 * null.
 */
package com.nj.wellsign.features.settings

data class UnlinkAccountRequest(
    var phone: String? = null,
    var email: String? = null,
    var code: String? = null,
    var type: Int,
    var operateType: Int = 1,
)
