/*
 * Draws a scrollable row of file-name tabs when the reader holds more than one attachment, and
 * switches the shown PDF when a tab is tapped. ReaderSwitchFileTabRow reads the attachments and
 * current index from the UI state and keeps the selected tab in remembered int state. It draws
 * each title through CustomTab. A tap stores the new index first, then switchFile asks the PDF
 * view to load that attachment's sequenceId. Only a successful callback sends a SwitchFile event
 * to the view model. In the SelfSign state, a dot marks each attachment for which
 * WellSign.checkSelfHaveSignObject returns false.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

/**
 * A 36dp-high clickable box with 8dp side padding and centered content. The caller's modifier is
 * applied before these, so the caller's end padding adds to the padding here.
 */
@Composable
private fun CustomTab(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .height(36.dp)
            .padding(horizontal = 8.dp) // 自定义内边距
            .clickable { onClick() }, // 添加点击效果
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun <T : ReaderFileState> ReaderSwitchFileTabRow(uiState: ReaderUiState<T>, viewModel: ReaderViewModel<T>, pdfView: WSPDFView) {
    val attachments = uiState.fileState.meta.attachments
    // With zero or one attachment the function returns early, so a single-file document shows no
    // tab row.
    if (attachments.size <= 1) return
    val context = LocalContext.current
    val currFileIndex = uiState.fileState.meta.currentFileIndex
    // Keyed on currFileIndex, so the selection resets whenever the state reports a new current
    // index. Otherwise a tapped value persists across recompositions.
    val selectedTab = remember(currFileIndex) { mutableIntStateOf(currFileIndex) }
    // Remembered without a key, so titles are mapped once. A null fileName gives an empty title.
    val tabs = remember { attachments.map { it.fileName ?: "" } }
    //  签署页面时，才判断当前已签文件
    val showBadge = if (uiState.fileState is ReaderFileState.SelfSign) {
        // The list lines up index-for-index with attachments. The check runs again on every
        // recomposition in the SelfSign state.
        attachments.map { !WellSign.checkSelfHaveSignObject(context, it.sequenceId) }
    } else {
        // An empty list turns off every badge, because the badge test first checks isNotEmpty.
        emptyList()
    }

    // The indicator's 24dp end padding matches each tab's 24dp end padding, so the 1dp underline
    // spans the tab without its trailing gap.
    PrimaryScrollableTabRow(
        selectedTabIndex = selectedTab.intValue,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(top = 8.dp),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 12.dp,
        indicator = {
            TabRowDefaults.PrimaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(
                        selectedTab.intValue,
                        matchContentSize = false
                    )
                    .padding(end = 24.dp),
                width = Dp.Unspecified,
                height = 1.dp,
                color = Theme.color.primary,
                shape = RectangleShape
            )
        },
        divider = {},
    ) {
        tabs.forEachIndexed { index, title ->
            CustomTab(
                onClick = {
                    selectedTab.intValue = index
                    switchFile(attachments, pdfView, selectedTab, viewModel)
                },
                modifier = Modifier
                    .height(36.dp)
                    .padding(end = 24.dp),
            ) {
                // The selected tab's title is bold in the primary color. Every other title is
                // normal weight in basicText.
                val textStyle = Theme.typography.fontSize18.let { base ->
                    if (selectedTab.intValue == index) {
                        base.copy(color = Theme.color.primary, fontWeight = FontWeight.Bold)
                    } else {
                        base.copy(color = Theme.color.basicText, fontWeight = FontWeight.Normal)
                    }
                }

                Box(
                    modifier = Modifier.defaultMinSize(minHeight = 136.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        letterSpacing = 0.sp,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle
                    )
                    // 绘制右上角小圆点
                    if (showBadge.isNotEmpty() && showBadge[index]) {
                        // An 8dp dot in the primary color is shifted 4dp right and 4dp up from the
                        // box's top-end corner.
                        Badge(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(x = 4.dp, y = (-4).dp)
                                .size(8.dp),
                            containerColor = Theme.color.primary
                        )
                    }
                }
            }
        }
    }
}

private fun <T : ReaderFileState> switchFile(
    attachments: List<Attachment>,
    pdfView: WSPDFView,
    selectedTab: MutableIntState,
    viewModel: ReaderViewModel<T>
) {
    // Clamps the tab index to the last attachment. For example, with 3 attachments an index of 5
    // becomes 2.
    val fileIndex = selectedTab.intValue.coerceAtMost(attachments.lastIndex)
    // The PDF view loads the attachment by its sequenceId and reports the outcome through the
    // callback below.
    pdfView.switchFile(
        attachments[fileIndex].sequenceId,
        0,
        object : WSCallBack {
            // Progress updates are ignored.
            override fun onProgress(progress: Int) {

            }
            override fun result(isSuccess: Boolean, result: WSResult) {
                // On failure no event is sent, so the view model's current index stays as it was.
                // The highlight keeps the tapped tab until currFileIndex changes.
                if (isSuccess) {
                    viewModel.sendNavigationEvent(ReaderEvent.SwitchFile(fileIndex))
                }
            }
        }
    )
}
