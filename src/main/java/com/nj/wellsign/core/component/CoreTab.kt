package com.nj.wellsign.core.component

/**
 * Holds one tab's label and whether its badge shows, hidden by default.
 */
data class CoreTab(
    val tab:String,
    val badgeVisible:Boolean=false
)
