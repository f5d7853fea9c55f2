/*
 * Holds the index-aligned card and list groupings built by the mapper.
 */
package com.nj.wellsign.features.main.files

data class FinishedSignWrapper(
    var cards: List<SignCard> = listOf(),
    var lists: List<SignList> = listOf()
)
