/*
 * Three mutable strings, each defaulted, so construction needs no arguments.
 */
package com.nj.wellsign.features.settings

data class AdJson(
        var barUrl: String = "",
        var linkUrl: String = "",
        var name: String = ""
)
