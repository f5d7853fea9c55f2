/*
 * Immutable snapshot of the preview screen. Every field has a default, so an empty instance stands
 * for the state before anything has loaded, with default reader permissions.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerSource
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission

data class FileTemplatePreviewUiState(
    val loadingState: LoadingState? = null,
    val detail: FileTemplateDetail? = null,
    val source: PDFViewerSource.RemoteBatch? = null,
    val permission: ReaderPermission = ReaderPermission(),
)
