/*
 * Pairs one Parse record with whether it is currently selected.
 */
package com.nj.wellsign.features.main.files

import com.parse.ParseObject

data class FileSelectionState(
    val parseObject: ParseObject,
    val isSelected: Boolean = false,
)
