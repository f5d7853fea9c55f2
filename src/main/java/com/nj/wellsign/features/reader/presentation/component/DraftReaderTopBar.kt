/*
 * Draws the draft reader's header, which is a back button and three outlined actions (start sign,
 * export, more) in a white column above a 1dp divider. Two overloads share the same layout and
 * spacing math. One forwards every tap to caller lambdas and keeps the operation sheet's
 * visibility in local state. The other routes taps into DraftReaderViewModel with the WSPDFView
 * and adds ReaderSwitchFileTabRow underneath. DraftReaderTopBarItem supplies each action's border
 * and press handling, and hands its content a color that switches to the theme primary while
 * pressed.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

/**
 * Callback-driven variant that keeps no reader state except whether the operation sheet is open,
 * so a caller can place it without a view model; fileType is passed through unchanged as the
 * sheet's readerType.
 */
@Composable
 fun DraftReaderTopBar(
    fileType:Int,
    onExit:() ->Unit,
    onStartSign:() ->Unit,
    onExport:() ->Unit,
    onDisplayThumbnailRequest: () -> Unit,//显示缩略图
    onSwitchReaderType:(Int) ->Unit,
    onDisplaySignInfoRequest: () ->Unit,
    onDeleteFile: () ->Unit
) {
    // Survives recomposition but not leaving composition; it is set true only by the more button
    // and false only by the sheet's onDismissRequest.
    var showSheet by remember {
        mutableStateOf(false)
    }
    // Composed before the bar and given the flag on every recomposition, so the sheet's visibility
    // follows showSheet; the export, switch, thumbnail, sign-info and delete callbacks are passed
    // straight through.
    DraftReaderOperationSheet (
        show=showSheet,
        readerType=fileType,
        onDismissRequest = {showSheet=false},
        onExport=onExport,
        onSwitchReaderType=onSwitchReaderType,
                onDisplayThumbnailRequest = onDisplayThumbnailRequest,
                onDisplaySignInfoRequest=onDisplaySignInfoRequest,
                onDeleteFile=onDeleteFile
    )
    val windowInfo = LocalWindowInfo.current
    // Read from the window container in dp, so the spacing below is recalculated when the window
    // size changes.
    val screenWidth = windowInfo.containerDpSize.width
    // also used as the horizontal padding of the item contents
    val minSpacing =
        if (screenWidth.value > 360f) 12.dp else 8.dp
    // Subtracts fixed amounts totalling 328dp and splits the rest across three gaps, e.g. a 411dp
    // width gives (411 - 328) / 3 ≈ 27.7dp.
    val buttonSpacing = (screenWidth - 28.dp - 88.dp - 124.dp - 88.dp) / 3
    // Narrow windows give small or negative results, e.g. 360dp gives 32 / 3 ≈ 10.7dp, which is
    // raised to 16dp here, so the gap between actions never drops below 16dp.
    val safeSpacing = buttonSpacing.coerceAtLeast(16.dp)

    Column(modifier = Modifier.background(Color.White)) {
        // The 54dp height minus the 10dp bottom padding leaves 44dp, which matches the 44dp back
        // box and action items; SpaceBetween pushes the back button to the start and the action
        // group to the end.
        Row(
            modifier = Modifier.fillMaxWidth().height(54.dp).padding(bottom = 10.dp)
                .padding(start = 12.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(44.dp)
                    .ofButton { onExit() },
                contentAlignment = Alignment.Center
            ) {
                    Icon(
                        painter = painterResource(
                            R.drawable.ic_arrow_v1
                        ), contentDescription = "返回",
                        tint = Theme.color.primaryText,
                        modifier = Modifier.size(30.dp)
                    )
            }
            // Only the gaps come from safeSpacing; each item's width still comes from its own
            // content and minSpacing padding.
            Row(
                horizontalArrangement = Arrangement.spacedBy(safeSpacing)
            ) {
                // Only the height is fixed, so the width follows the icon, the label and the
                // horizontal padding; `it` is the press-dependent color from
                // DraftReaderTopBarItem, used here for both the icon tint and the text.
                DraftReaderTopBarItem(modifier = Modifier.height(44.dp), shape = RoundedCornerShape(6.dp), onClick = {
                    onStartSign()
                }) {
                    Row(
                        modifier = Modifier.padding(horizontal = minSpacing),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(
                                R.drawable.ic_start_sign_v1
                            ), contentDescription = "发起签署",
                            tint = it,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                          "发起签署", color = it, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize18
                        )
                    }
                }
                DraftReaderTopBarItem(modifier = Modifier.height(44.dp), shape = RoundedCornerShape(6.dp), onClick = {
                    onExport()
                }) {
                    Row(
                        modifier = Modifier.padding(horizontal = minSpacing),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(
                                R.drawable.ic_export
                            ), contentDescription = "导出",
                            tint = it,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                          "导出", color = it, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize18
                        )
                    }
                }
                // A fixed 44dp circle instead of a rounded rectangle; it opens the sheet by
                // setting local state rather than by calling a parent callback.
                DraftReaderTopBarItem(modifier = Modifier.size(44.dp), shape = CircleShape, onClick = {
                    showSheet=true
                }) {
                    DraftReaderTopBarMoreIconA.renderMoreIcon(it)
                }
            }
        }
        // Sits inside the white Column directly under the 54dp row.
        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
    }
}

/**
 * View-model-driven variant with the same layout; taps become view-model calls, and the same
 * pdfView instance is passed to start sign, export and the tab row.
 */
@Composable
 fun DraftReaderTopBar(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel:DraftReaderViewModel,
    pdfView: WSPDFView
) {
    val windowInfo = LocalWindowInfo.current
    val screenWidth = windowInfo.containerDpSize.width
    // also used as the horizontal padding of the item contents
    val minSpacing =
        if (screenWidth.value > 360f) 12.dp else 8.dp
    // Same formula and 16dp floor as the callback variant; if either layout changes, both copies
    // must change together or the two bars will space their actions differently.
    val buttonSpacing = (screenWidth - 28.dp - 88.dp - 124.dp - 88.dp) / 3
    val safeSpacing = buttonSpacing.coerceAtLeast(16.dp)

    Column(modifier = Modifier.background(Color.White)) {
        Row(
            modifier = Modifier.fillMaxWidth().height(54.dp).padding(bottom = 10.dp)
                .padding(start = 12.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Exit is sent as a navigation event through the view model rather than being handled
            // in this composable.
            Box(
                modifier = Modifier.size(44.dp)
                    .ofButton { viewModel.sendNavigationEvent(ReaderEvent.Exit) },
                contentAlignment = Alignment.Center
            ) {
                    Icon(
                        painter = painterResource(
                            R.drawable.ic_arrow_v1
                        ), contentDescription = "返回",
                        tint = Theme.color.primaryText,
                        modifier = Modifier.size(30.dp)
                    )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(safeSpacing)
            ) {
                DraftReaderTopBarItem(modifier = Modifier.height(44.dp), shape = RoundedCornerShape(6.dp), onClick = {
                    viewModel.onStartSign(pdfView)
                }) {
                    Row(
                        modifier = Modifier.padding(horizontal = minSpacing),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(
                                R.drawable.ic_start_sign_v1
                            ), contentDescription = "发起签署",
                            tint = it,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                          "发起签署", color = it, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize18
                        )
                    }
                }
                DraftReaderTopBarItem(modifier = Modifier.height(44.dp), shape = RoundedCornerShape(6.dp), onClick = {
                    viewModel.onExportFile(pdfView)
                }) {
                    Row(
                        modifier = Modifier.padding(horizontal = minSpacing),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(
                                R.drawable.ic_export
                            ), contentDescription = "导出",
                            tint = it,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                          "导出", color = it, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize18
                        )
                    }
                }
                // Sets showReaderOperationSheet in the view model's UI state through copy; this
                // overload renders no sheet itself, so the sheet appears only where that flag is
                // read.
                DraftReaderTopBarItem(modifier = Modifier.size(44.dp), shape = CircleShape, onClick = {
                    viewModel.updateUiState { it.copy(
                        showReaderOperationSheet = true
                    ) }
                }) {
                    DraftReaderTopBarMoreIconB.renderMoreIcon(it)
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
        // Only this variant adds the file-switch tabs below the divider, giving them the same
        // uiState, view model and pdfView.
        ReaderSwitchFileTabRow(uiState, viewModel, pdfView)
    }
}

/**
 * Outlined clickable container whose press feedback is a color change instead of a ripple; the
 * content lambda receives the current color and must apply it itself, or its children will not
 * react to presses.
 */
@Composable
 fun DraftReaderTopBarItem(
    modifier: Modifier,
    shape: Shape,
    onClick: () -> Unit,
    content: @Composable
        (backgroundColor: Color) -> Unit
) {
    // Remembered so that the same source collects press events across recompositions; a new
    // instance on each pass would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Passed to content, where callers use it as the icon tint and text color; the Box itself
    // paints no fill.
    val backgroundColor = if (isPressed) Theme.color.primary else Theme.color.primaryText
    // The border switches to primary at the same time as the content color, so the whole item
    // highlights together.
    val borderColor = if (isPressed) Theme.color.primary else Theme.color.border

    // The caller's size modifier comes first in the chain, so the border and the touch area both
    // use that size; indication is null, so the press shows only through the color changes above.
    Box(
        modifier = modifier.border(width = 1.dp, color = borderColor, shape = shape).clickable(
            interactionSource = interactionSource,
            indication = null // 关闭默认指示器
        ) {
            onClick()
        },
        contentAlignment = Alignment.Center
    ) {
        // Called with the current press color on each recomposition triggered by isPressed.
        content(backgroundColor)

    }
}
