/*
 * Read-only holder of four strings, two ints and a flag, each val defaulted.
 */
package com.nj.wellsign.features.settings

data class AppVersion(
        val note: String = "",
        val startDate: String = "",
        val endDate: String = "",
        val installUrl: String = "",
        val buildNum: Int = 0,
        val version: Int = 0,
        val upgrade: Boolean = false
)
