package com.nj.wellsign.features.reader

import kotlinx.coroutines.CoroutineScope

/**
 * Thin wrapper around [handleDeleteFile] that closes over [model] and [onDeleted].
 */
internal class DeleteFileHandler(
    private val model: DraftReaderViewModel,
    private val onDeleted: () -> Unit
) {
    /**
     * Each read allocates a new lambda over the two constructor-fixed fields.
     */
    val invoke: suspend CoroutineScope.() -> Unit
        get() = { handleDeleteFile(model, onDeleted) }
}
