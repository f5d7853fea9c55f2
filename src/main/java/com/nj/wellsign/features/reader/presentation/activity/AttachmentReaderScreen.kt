/*
 * Shows one attachment at a time, with its name in a top bar, a back button and an optional bottom
 * bar for moving between attachments and starting a download. The download button only flips a
 * remembered local flag, which opens a modal sheet offering "current" or "all". Either choice
 * writes an ExportContent into the view model's state through updateUiState and then closes the
 * sheet. ExportAttachmentSheet, composed alongside, receives that same uiState, so the export step
 * is driven by the view model's state rather than by this screen's local flag.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.reader.presentation.component.ExportAttachmentSheet
import com.nj.wellsign.features.reader.presentation.state.AttachmentUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Stateless list of two tappable rows; each row runs its action callback and then onDismiss, so
 * the caller's sheet closes after either choice without the caller hiding it itself.
 */
@Composable
fun AttachmentDownloadBottomSheet(
    onDownloadCurrent: () -> Unit,
    onDownloadAll: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(Modifier.fillMaxWidth().background(Theme.color.background)
        .padding(16.dp)) {
        Text(
            "下载附件",
            modifier = Modifier.fillMaxWidth(),
            color = Theme.color.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(16.dp))

        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White)) {
            // 下载当前文件
            Row(Modifier.fillMaxWidth().ofButton(Theme.button.transparent) {
                    // 下载当前文件逻辑
                    onDownloadCurrent()
                    // Dismiss comes after the action, so the export state is already written when
                    // the caller removes the sheet.
                    onDismiss()
                }
                .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "下载当前文件",
                    Modifier.weight(1f),
                    color = Theme.color.primaryText,
                    fontSize = 16.sp
                )
            }

            // The 16dp start inset matches the rows' 16dp padding, so the divider lines up with
            // the row text rather than the card edge.
            HorizontalDivider(Modifier.padding(start = 16.dp), 0.5.dp, Theme.color.line)

            // 下载全部文件
            Row(Modifier.fillMaxWidth().ofButton(Theme.button.transparent) {
                onDownloadAll()
                onDismiss()
            }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "下载全部文件",
                    Modifier.weight(1f),
                    color = Theme.color.primaryText,
                    fontSize = 16.sp
                )
            }
        }

        Spacer(Modifier.height(16.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachmentReaderScreen(
    uiState: AttachmentUiState,
    viewModel: AttachmentViewModel,
    onNavigateBack: () -> Unit,
) {
    // Kept in local remembered state rather than in AttachmentUiState, so the view model never
    // knows this picker is open; plain remember does not survive a configuration change.
    var showDownloadSheet by remember { mutableStateOf(false) }

    val sheetState = rememberModalBottomSheetState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
                        // Falls back to an empty title when no attachment is current; long names
                        // are cut to one line with an ellipsis.
                        Text(
                            uiState.currentAttachment?.name ?: "",
                            color = Theme.color.primaryText,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                },
                modifier = Modifier.height(44.dp),
                navigationIcon = {
                    Box(
                        Modifier.size(44.dp).ofButton { onNavigateBack() },
                        contentAlignment = Alignment.Center
                    ) {
                        // "返回" serves as the icon's content description for accessibility
                        // services.
                        Icon(
                            painterResource(R.drawable.icon_navigate_back),
                            "返回",
                            Modifier.size(24.dp)
                        )
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        bottomBar = {
            if (uiState.isDownloadVisible || uiState.attachmentList.size > 1) {
                // Shown only when downloading is allowed or there is more than one attachment to
                // page through; with a single attachment and isDownloadVisible false the screen
                // has no bottom bar at all. Previous and next go straight to the view model, while
                // download only opens the local sheet.
                AttachmentReaderBottomActionBar(
                    uiState = uiState,
                    onPreviousAttachment = { viewModel.showPreviousAttachment() },
                    onNextAttachment = { viewModel.showNextAttachment() },
                    onDownloadAttachment = {
                        showDownloadSheet = true
                    }
                )
            }
        },
        containerColor = Color.LightGray,
        contentColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The content area is driven by uiState alone and has no callbacks back to the view
            // model.
            AttachmentReaderContent(uiState = uiState)
        }
    }

    // Composed on every pass regardless of showDownloadSheet, and handed the same uiState whose
    // showExportSheet the download choices below set.
    ExportAttachmentSheet(uiState, viewModel)

    if (showDownloadSheet) {
        // A null drag handle, zero window insets and an unspecified max width make the sheet span
        // the full screen width with only its top corners rounded.
        ModalBottomSheet(
            onDismissRequest = { showDownloadSheet = false },
            sheetState = sheetState,
            sheetMaxWidth = Dp.Unspecified,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        ) {
            // Both callbacks read uiState as captured in this composition, so they act on the
            // attachment that was current when the sheet was shown.
            AttachmentDownloadBottomSheet(
                onDownloadCurrent = {
                    // 处理下载当前文件的逻辑
                    val exportContent = ExportContent.SingleFlowAttachment(
                        uiState.currentAttachment ?: uiState.attachmentList[0]
                    )
                    viewModel.updateUiState {
                        // The state update copies the current state with only showExportSheet
                        // replaced, wrapping the current attachment, or the first in the list when
                        // none is current, as a single export.
                        copy(showExportSheet = exportContent)
                    }
                },
                onDownloadAll = {
                    // 处理下载全部文件的逻辑
                    val exportContent = ExportContent.MergedFlowAttachments(uiState.attachmentList)

                    viewModel.updateUiState {
                        // Passes the whole attachment list to be exported as one merged item,
                        // whichever attachment is currently displayed.
                        copy(showExportSheet = exportContent)
                    }
                },
                onDismiss = { showDownloadSheet = false }
            )
        }
    }
}
