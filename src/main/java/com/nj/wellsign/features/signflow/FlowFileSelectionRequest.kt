/*
 * Describes the starting input for file selection, which the Init intent carries.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.thirdparty.parse.Attachment

/**
 * signerList is the only var and defaults to one empty signer group, not an empty list.
 */
data class FlowFileSelectionRequest(
    val attachmentList: List<Attachment> = emptyList(),
    val realNameFlag: Boolean = false,
    var signerList: List<List<Contact>> = listOf(emptyList()),
)
