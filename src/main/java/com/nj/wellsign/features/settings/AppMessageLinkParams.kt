/*
 * Mutable holder of five strings and two ints, each defaulted, so no-argument construction works.
 */
package com.nj.wellsign.features.settings

data class AppMessageLinkParams(
        var messageType: String = "",
        var signLinkId: String = "",
        var objectId: String = "",
        var teamid: String = "",
        var signType: Int = 0,
        var teamname: String = "",
        var buildNo: Int = 0
)
