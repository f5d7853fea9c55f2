/*
 * One mutable notice entry; fields default to false or empty strings.
 */
package com.nj.wellsign.features.settings

data class ProfileBanner(
    var noticeStatus: Boolean = false,
    var number: String = "",
    var content: String = "",
    var detail: String = "",
    var title: String = "",
)
