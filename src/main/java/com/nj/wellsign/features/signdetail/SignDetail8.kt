/*
 * Mutable record of two account lists, an optional comment, content text and an integer, all
 * starting empty.
 */
package com.nj.wellsign.features.signdetail

data class SignDetail8(
    var accountList: List<String> = emptyList(),
    var comment: String? = null,
    var content: String = "",
    var shareAccountList: List<DesignatedSigner> = emptyList(),
    var allWxSign: Int = 0,
)
