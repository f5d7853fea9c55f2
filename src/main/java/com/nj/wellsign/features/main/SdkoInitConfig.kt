/*
 * Carries the user id and font settings that SDK initialization reads.
 */
package com.nj.wellsign.features.main

data class SdkoInitConfig(
    val userId: String?,
    val ttfPath: String,
    val shouldCopyFont: Boolean,
    val shouldSetFontPath: Boolean
)
