/*
 * Every reader screen's state exposes these values: the reader permission, the toolbox sheet state
 * and whether the search bar shows.
 */
package com.nj.wellsign.features.reader

import com.nj.wellsign.features.reader.presentation.component.ToolboxSheetState
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission

/**
 * Reader 通用 UI 状态（用作 generic）
 */
interface ReaderUiState {
    val readerPermission: ReaderPermission
    val toolboxSheetState: ToolboxSheetState
    val isSearchBarVisible: Boolean
}
