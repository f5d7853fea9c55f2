/*
 * Declares an empty sealed marker type for file search effects.
 */
package com.nj.wellsign.features.main.files

sealed interface FilesSearchEffect
