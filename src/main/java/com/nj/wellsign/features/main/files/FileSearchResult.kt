/*
 * Models one file search result section per file type. Each of the four variants defaults its type
 * to a matching FileType, starts with no items and sets hasMore to false, so a fresh instance
 * stands for a section with nothing loaded yet.
 */
package com.nj.wellsign.features.main.files

sealed interface FileSearchResult {
    /**
     * All variants share these properties, so callers can read type, items and hasMore without
     * matching on the subtype.
     */
    val type: FileType
    val items: List<ResultObject>
    val hasMore : Boolean

    data class Draft(
        override val type: FileType = FileType.DraftBox,
        override val items: List<ResultObject> = emptyList(),
        override val hasMore: Boolean = false,
    ) : FileSearchResult

    data class Finished(
        override val type: FileType = FileType.Finished,
        override val items: List<ResultObject> = emptyList(),
        override val hasMore: Boolean = false,
    ) : FileSearchResult

    data class OthersSign(
        override val type: FileType = FileType.OthersSign,
        override val items: List<ResultObject> = emptyList(),
        override val hasMore: Boolean = false,
    ) : FileSearchResult

    data class SelfSign(
        override val type: FileType = FileType.SelfSign,
        override val items: List<ResultObject> = emptyList(),
        override val hasMore: Boolean = false,
    ) : FileSearchResult


}
