/*
 * Wraps a mutable list of notices, empty by default.
 */
package com.nj.wellsign.features.settings

data class ProfileBannerPayload(
    var noticeList: List<ProfileBanner> = emptyList(),
)
