/*
 * Pairs the list of search matches with the index of the current match.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

data class PdfTextSearchResult(
    val currentMatchIndex: Int,
    val matches: List<PdfTextSearchMatch>,
)
