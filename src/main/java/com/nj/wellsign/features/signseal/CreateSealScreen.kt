/*
 * Builds the seal-creation screen: a tinted preview of the picked seal image, rows for the name,
 * the colour and the size, and a bottom "完成" button that hands the latest tinted bitmap to
 * viewModel.createSealTemplate. The image path, name state and seal size come from
 * SignSealUiState. The chosen colour filter and the resulting bitmap are local remembered state.
 * The preview painter's success callback is the only writer of that bitmap, so the button submits
 * whatever the most recent successful load produced. The size sheet is composed after the Scaffold
 * and opens when the size row sets showSealSizeSelectionSheet through the view model.
 */
package com.nj.wellsign.features.signseal

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.commit451.coiltransformations.ColorFilterTransformation
import androidx.compose.foundation.text.input.TextFieldState
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.filterEmoji
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 创建印章界面
 */
@Composable
fun CreateSealScreen(
    uiState: SignSealUiState,
    viewModel: SignSealViewModel,
    onBackNavigation: () -> Unit
) {
    // Needed by ImageRequest.Builder to build the preview request.
    val context = LocalContext.current
    
    // Remembered so the same list of filters feeds the swatch row on every recomposition.
    val colorFilters = remember { SealColorFilter.values }
    // Starts on Red and drives both the preview's ColorFilterTransformation and which swatch shows
    // the checkmark. Plain remember does not survive a configuration change, so the choice resets
    // to Red then.
    var selectedFilter by remember { mutableStateOf<SealColorFilter>(SealColorFilter.Red) }
    // 记录当前预览图片的 Bitmap
    var beautifiedBitmap by remember { mutableStateOf<Bitmap?>(null) }

    // imePadding lifts the bottom bar above the keyboard while the name is being typed. The name
    // is trimmed for the bottom bar, so a name of only spaces becomes "" and makes
    // text.isNotEmpty() false there. The onClick passes beautifiedBitmap, which is still null if
    // no preview load has succeeded yet.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            ConfigurationTopBar(onBackNavigation = onBackNavigation)
        },
        bottomBar = {
            ConfigurationBottomBar(
                text = uiState.sealNameState?.text?.toString().orEmpty().trim(),
                onClick = {
                    viewModel.createSealTemplate(beautifiedBitmap)
                }
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.White
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Theme.color.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 印章预览区域
            val beautifiedDrawable = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(uiState.newSealMedia?.availablePath)
                    .crossfade(true)
                    .transformations(ColorFilterTransformation(selectedFilter.color.toArgb()))
                    .build(),
                fallback = painterResource(id = R.mipmap.img_seal_count_background),
                error = painterResource(id = R.mipmap.img_seal_count_background),
                onSuccess = { state ->
                    beautifiedBitmap = state.result.drawable.toBitmap()
                }
            )
            // The painter above loads newSealMedia?.availablePath tinted with selectedFilter's
            // colour. A null path shows the fallback background and a failed load shows the same
            // image. Neither of those runs onSuccess, so beautifiedBitmap keeps its previous
            // value. Picking another swatch changes the transformation in the request, and the
            // bitmap stored afterwards reflects that colour once the load succeeds.
            Image(
                painter = beautifiedDrawable,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 34.dp)
                    .size(300.dp)
                    .background(Color.White)
                    .drawBehind {
                        // 虚线边框
                        val strokeWidth = 1.dp.toPx()
                        // Equal on and off lengths of 4dp give a dash of 4dp followed by a 4dp
                        // gap, converted to pixels for the current density.
                        val dashOn = 4.dp.toPx()
                        val dashOff = 4.dp.toPx()
                        // Phase 0f starts the pattern with a dash at the path's origin.
                        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
                        // With no size or cornerRadius given, the rect covers the whole 300dp draw
                        // area with square corners. It is drawn behind the image, on the white
                        // background.
                        drawRoundRect(
                            color = Color(0xFFD8D8D8),
                            style = Stroke(width = strokeWidth, pathEffect = pathEffect)
                        )
                    }
            )

            // White rounded card holding the three 64dp setting rows. Its outer padding sets the
            // card's inset, and the inner padding adds vertical space inside the border.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .border(1.dp, Theme.color.border, RoundedCornerShape(12.dp))
                    .padding(vertical = 16.dp)
            ) {
                // 名称输入
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fixed label. The row's SpaceBetween pushes the input to the far end.
                    Text(
                        text = "名称",
                        color = Theme.color.secondaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17
                    )
                    // weight(1f, false) lets the field shrink to fit beside the label without
                    // forcing it to fill the row. The field edits uiState.sealNameState, which the
                    // bottom bar reads too. If that state is null, a new TextFieldState is created
                    // here on each composition. maxLength(16) caps the name at 16 characters,
                    // wrapped by filterEmoji.
                    CoreTextField(
                        modifier = Modifier
                            .weight(1f, false)
                            .padding(start = 12.dp),
                        state = uiState.sealNameState ?: TextFieldState(),
                        inputTransformation = filterEmoji(InputTransformation.maxLength(16)),
                        textStyle = Theme.typography.fontSize17.copy(
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.End
                        ),
                        placeholder = "输入印章名称"
                    )
                }

                // 颜色选择
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Label for the colour swatches.
                    Text(
                        text = "颜色",
                        color = Theme.color.secondaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17
                    )
                    // Inner Row keeps the swatches together at the end of the row.
                    Row {
                        // One 56dp swatch per filter, filled with that filter's colour. Only the
                        // None swatch gets the theme border; the others get a transparent one. A
                        // click stores the filter, which re-tints the preview and moves the
                        // checkmark.
                        colorFilters.forEach { filter ->
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .border(
                                        1.dp,
                                        if (filter is SealColorFilter.None) Theme.color.border else Color.Transparent
                                    )
                                    .background(filter.color)
                                    .ofButton(onClick = {
                                        selectedFilter = filter
                                        if (filter is SealColorFilter.None) {
                                            // Picking None also shows a warning toast with the
                                            // text "原色".
                                            TipsToast.warnings.show("原色")
                                        }
                                    }),
                                contentAlignment = Alignment.Center
                            ) {
                                // The checkmark is drawn only on the swatch equal to the current
                                // selectedFilter.
                                if (selectedFilter == filter) {
                                    // Color.Unspecified applies no tint, so the checkmark keeps
                                    // its drawable's own colours.
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_checkmark_v3),
                                        contentDescription = null,
                                        modifier = Modifier.size(40.dp),
                                        tint = Color.Unspecified
                                    )
                                }
                            }
                        }
                    }
                }

                // 尺寸选择
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .ofButton(onClick = {
                            viewModel.updateUiState { copy(showSealSizeSelectionSheet = true) }
                        })
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The whole row is clickable and copies the ui state with
                    // showSealSizeSelectionSheet = true. SealSizeSelectionSheet, composed at the
                    // end of CreateSealScreen, receives that state.
                    Text(
                        text = "尺寸",
                        color = Theme.color.secondaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shows the current size as name, a space, then millimetres. For example,
                        // a size of 40 is rendered as "<name> 40mm".
                        Text(
                            text = "${uiState.sealSize.name} ${uiState.sealSize.size}mm",
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize17
                        )
                        // Arrow tinted with the secondary text colour, placed 4dp after the size
                        // text by spacedBy.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_arrow_v4),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Theme.color.secondaryText
                        )
                    }
                }
            }
        }
    }

    // 尺寸选择底部弹窗
    SealSizeSelectionSheet(uiState, viewModel)
}

/**
 * 底部导航条
 */
@Composable
private fun ConfigurationBottomBar(
    text: String,
    onClick: () -> Unit
) {
    // A 1dp line separates the bar from the scrolling content above it.
    Column {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)

        // Gets the primary button style. text.isNotEmpty() is passed to ofButton together with
        // onClick, so the button's state follows whether the trimmed name is empty.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .height(56.dp)
                .ofButton(Theme.button.primary, text.isNotEmpty(), onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // Fixed label. The same text is shown whether or not a name has been entered.
            Text(
                text = "完成",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }
    }
}

/**
 * 顶部导航条
 */
@Composable
private fun ConfigurationTopBar(
    onBackNavigation: () -> Unit
) {
    // Box overlays its children, so the title is centred on the full bar width regardless of the
    // back icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(44.dp)
            .padding(horizontal = 12.dp)
    ) {
        // The back icon is the only clickable element in the bar. It invokes onBackNavigation
        // directly, and tint Unspecified keeps its original colours.
        Icon(
            painter = painterResource(id = R.drawable.ic_navigate_back),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .ofButton(onClick = onBackNavigation),
            tint = Color.Unspecified
        )
        
        // Uses a literal 18.sp rather than a Theme typography style.
        Text(
            text = "添加印章",
            modifier = Modifier.align(Alignment.Center),
            color = Theme.color.primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
