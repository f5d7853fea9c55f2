/*
 * Pairs a title with a mutable attachment list; both start empty.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.thirdparty.parse.Attachment

data class SignList(
    var title: String = "",
    var attachments: MutableList<Attachment> = mutableListOf()
)
