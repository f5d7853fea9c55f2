/*
 * Immutable result holder of four strings, each defaulting to empty.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

data class CreateTemplateSignResult(
    val bezierUrl: String = "",
    val datetime: String = "",
    val imgUrl: String = "",
    val tmplId: String = ""
)
