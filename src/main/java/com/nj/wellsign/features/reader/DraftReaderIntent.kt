/*
 * Intents the draft reader accepts: an initial load of draft objects with a starting file index
 * and reader type, followed by file and reader-type switches.
 */
package com.nj.wellsign.features.reader

import com.parse.ParseObject

sealed interface DraftReaderIntent : ReaderIntent {
    data class Init(
        val parseObjects: List<ParseObject>,
        val initialFileIndex: Int,
        val readerType: Int,
    ) : DraftReaderIntent

    data class FileSwitched(
        val fileId: String,
        val fileIndex: Int,
    ) : DraftReaderIntent

    data class ReaderTypeSwitched(
        val readerType: Int,
    ) : DraftReaderIntent
}
