/*
 * Declares the sealed marker type for export intents, with no members of its own.
 */
package com.nj.wellsign.features.export

sealed interface ExportIntent
