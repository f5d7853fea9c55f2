/*
 * Holds the signature and build number read from a save reply; either may be null.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

internal data class SaveSignObjServerInfo(
    val signature: String?,
    val buildNo: Int?
)
