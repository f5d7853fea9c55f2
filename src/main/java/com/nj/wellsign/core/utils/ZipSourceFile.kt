/*
 * Pairs a file with an optional preferred name for its zip entry.
 */
package com.nj.wellsign.core.utils

import java.io.File

data class ZipSourceFile(
    val file: File,
    val preferredEntryName: String? = null
)
