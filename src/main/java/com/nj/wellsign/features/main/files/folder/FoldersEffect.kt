/*
 * Sealed, so every implementation must be declared in this package and module.
 */
package com.nj.wellsign.features.main.files.folder

sealed interface FoldersEffect
