/*
 * Holds derived viewer data: the specified signer contacts and the riding seals grouped by file
 * id.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal

data class DerivedDataState(
    val specifiedSigners: List<Contact> = emptyList(),
    val ridingStampsByFileId: Map<String, List<RidingSeal>> = emptyMap()
)
