/*
 * Screen state for paging through sign-flow attachments, with navigation and download flags and an
 * optional export sheet.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.signflow.SignFlowAttachment

/**
 * Download defaults to visible but disabled; nothing here keeps currentIndex and currentAttachment
 * in step.
 */
data class AttachmentUiState(
    var attachmentList: List<SignFlowAttachment> = listOf(),
    var currentIndex: Int = 0,
    var currentAttachment: SignFlowAttachment? = null,
    var isPreviousEnable: Boolean = false,
    var isNextEnable: Boolean = false,
    var isDownloadEnable: Boolean = false,
    var isDownloadVisible: Boolean = true,
    var flowTheme: String = "",
    val showExportSheet: ExportContent? = null

): BaseUiState
