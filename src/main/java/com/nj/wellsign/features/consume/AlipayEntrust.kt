/*
 * Holds an agreement number and sign parameters, both defaulting to empty strings.
 */
package com.nj.wellsign.features.consume

data class AlipayEntrust(
    var agreementNo: String = "",
    var signParams: String = ""
)
