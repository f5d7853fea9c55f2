/*
 * Holds the merge file screen state as an immutable value built from defaults.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.files.FileSelectionPaginationState
import com.nj.wellsign.features.reader.domain.model.VipFeatureDenied
import com.parse.ParseObject

/**
 * Every field starts empty or null, including both dialog fields, so a fresh state has no origin
 * file, merged path or listed files.
 */
data class MergeFileUiState(
    val originFile: ParseObject? = null,
    val mergedFilePath: String? = null,
    val fileList: List<ParseObject> = emptyList(),
    val selectionState: FileSelectionPaginationState = FileSelectionPaginationState(),
    val showDeleteMergeFileDialog: Int? = null,
    val showVipFeatureDeniedDialog: VipFeatureDenied? = null,
) : BaseUiState
