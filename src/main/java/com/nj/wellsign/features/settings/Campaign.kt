/*
 * Two mutable strings with defaults; one element of AvailableCampaigns.items.
 */
package com.nj.wellsign.features.settings

data class Campaign(
        var imgUrl: String = "",
        var number: String = ""
)
