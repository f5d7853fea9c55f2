/*
 * Gson maps JSON key canTakeAct to items, which defaults empty.
 */
package com.nj.wellsign.features.settings

import com.google.gson.annotations.SerializedName

data class AvailableCampaigns(
    @SerializedName("canTakeAct")
    var items: List<Campaign> = emptyList()
)
