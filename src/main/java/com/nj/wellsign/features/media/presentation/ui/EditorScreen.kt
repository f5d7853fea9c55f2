/*
 * Shows the editor for captured photos: a filename field, an image area that can crop, a page
 * switcher for several photos, and a bottom toolbar that changes layout between edit and crop
 * modes. EditorScreen keeps local UI state: the crop-mode flag, the current image source, and the
 * last crop region and bounds. It passes that state into MediaViewModel calls for rotate, enhance,
 * crop and confirm, and the view model then updates MediaUiState, which recomposes the screen. The
 * crop editor only reports geometry through a callback, and that geometry is used only when the
 * crop "done" action runs. Switching photos goes through the view model's currentEditPhotoIndex,
 * which rebuilds the local index and image source.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.InputBox
import com.nj.wellsign.core.component.InputBoxStyle
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.crop.CropEditorConfiguration
import com.nj.wellsign.core.component.crop.CropRegionGeometry
import com.nj.wellsign.core.component.crop.CropShape
import com.nj.wellsign.core.component.crop.ImageBounds
import com.nj.wellsign.core.component.crop.ImageCropEditor
import com.nj.wellsign.core.component.crop.ImageCropProcessor
import com.nj.wellsign.core.component.crop.ImageSourceProvider
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.isTemplate
import com.nj.wellsign.features.media.presentation.navigation.MediaRoute
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.state.capturedCount
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.features.ui.theme.Theme

/** 图片编辑与文档模板编辑界面 */
@Composable
fun EditorScreen(
    uiState: MediaUiState,
    viewModel: MediaViewModel,
    navController: NavHostController,
) {
    // The same context feeds the one-time init, the crop processor and the final confirm call.
    val context = LocalContext.current

    // Keyed on Unit, so the init runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.initImageEditorUiState(context) }

    val photoList = uiState.photoList
    // Keyed on the view model's index, so any change to currentEditPhotoIndex recreates this value
    // from the new index.
    var editPhotoIndex by remember(uiState.currentEditPhotoIndex) {
        mutableIntStateOf(uiState.currentEditPhotoIndex)
    }
    // An index outside the list, including an empty list, makes the whole screen render nothing,
    // and that includes the dialog at the end.
    val photo = photoList.getOrNull(editPhotoIndex) ?: return
    // A photo whose current bitmap is null also renders nothing.
    val bitmap = photo.current ?: return
    // Remembered without a key, so one processor instance survives recompositions and photo
    // switches.
    val processor = remember { ImageCropProcessor(context) }
    // Crop mode lives only in this composable and is not reset when the photo changes, so
    // switching pages from the footer keeps the current mode.
    var isCropMode by remember { mutableStateOf(false) }
    // Keyed on the index and the photo object. When the view model replaces either one, for
    // example after a rotate, the source is rebuilt from that photo's current bitmap.
    var imageSourceState by remember(editPhotoIndex, photo) {
        mutableStateOf(ImageSourceProvider.BitmapImage(bitmap))
    }
    // Holds the latest geometry reported by the crop editor. It is not keyed, so it keeps the last
    // reported value until the editor reports again.
    var cropRegionGeometry by remember { mutableStateOf(CropRegionGeometry()) }
    // The image bounds that go with the region above, stored together so the crop call gets a
    // matching pair.
    var cropAreaImageBounds by remember { mutableStateOf(ImageBounds()) }

    // The toolbar's confirm button is always enabled for templates. Other media need a non-empty
    // filename. Smart HD is hidden for templates. Finishing a crop leaves crop mode first, then
    // asks the view model to crop with the stored region and bounds.
    Scaffold(
        topBar = {
            SimpleTopbar(
                title = if (isCropMode) "裁剪图片" else {
                    // Crop mode takes priority for the title; otherwise the title depends on
                    // whether the media spec is a template.
                    if (uiState.mediaSpec.isTemplate()) "添加签名印章"
                    else "编辑图片"
                },
                onBack = {
                    // 裁剪模式下返回仅退出裁剪
                    if (isCropMode) {
                        isCropMode = false
                    } else {
                        // Outside crop mode, back leaves the editor through the navigation stack.
                        navController.navigateUp()
                    }
                },
            )
        },
        bottomBar = {
            EditorToolbar(
                state = uiState,
                model = viewModel,
                isCropping = isCropMode,
                onRotate = { viewModel.onRotateCurrentImage(processor, imageSourceState) },
                onCropModeChange = { isCropMode = it },
                onSmartHd = { viewModel.onEnhanceCurrentImage(processor, imageSourceState) },
                onConfirm = { viewModel.onEditComplete(context, processor, imageSourceState) },
                onCropDone = {
                    isCropMode = false
                    viewModel.onCropCurrentImage(
                        processor,
                        imageSourceState,
                        cropRegionGeometry,
                        cropAreaImageBounds,
                    )
                },
                onReorder = { navController.navigate(MediaRoute.Reorder.route) },
                canConfirm = uiState.mediaSpec.isTemplate() || uiState.imageFileName.isNotEmpty(),
                showSmartHd = !uiState.mediaSpec.isTemplate(),
            )
        },
        modifier = Modifier.safeDrawingPadding(),
        containerColor = Color.White,
        contentColor = Theme.color.background,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Theme.color.background),
        ) {
            // The filename field appears only for non-template media and is hidden while cropping.
            if (!uiState.mediaSpec.isTemplate() && !isCropMode) {
                // Every edit is checked against a fixed set of forbidden characters. A rejected
                // edit is dropped whole, so typing "a/b" keeps the previous name and shows a
                // toast.
                CropConfigurationHeader(
                    text = uiState.imageFileName,
                    onValueChange = { name ->
                        if (!name.contains("\\") && !name.contains("/") && !name.contains(":") &&
                            !name.contains("*") && !name.contains("?") && !name.contains("\"") &&
                            !name.contains("<") && !name.contains(">") && !name.contains("|") &&
                            !name.contains("&") && !name.contains("%")
                        ) {
                            // Only accepted names reach the view model state, which then flows
                            // back into the field's text.
                            viewModel.updateUiState { copy(imageFileName = name) }
                        } else {
                            // Shown on every rejected keystroke, and the state stays unchanged.
                            TipsToast.infos.show("文件名不能包含英文字符: \\ / : * ？” < > ｜& %")
                        }
                    },
                )
            }
            // The editor area is always shown, but it accepts crop gestures only while in crop
            // mode.
            CropConfigurationContent(
                columnScope = this@Column,
                provider = imageSourceState,
                isEnabled = isCropMode,
                shape = if (uiState.mediaSpec is MediaSpec.StampTemplate) {
                    // Stamp templates crop to a square; every other spec crops to a rectangle.
                    CropShape.SQUARE
                } else {
                    CropShape.RECTANGLE
                },
                onCropChange = { region, imageBounds ->
                    cropRegionGeometry = region
                    cropAreaImageBounds = imageBounds
                },
            )
            // The page switcher appears only when more than one photo was captured. Its index
            // changes go through the view model, which re-keys editPhotoIndex above.
            if (uiState.capturedCount > 1) {
                CropConfigurationFooter(
                    index = editPhotoIndex,
                    count = uiState.capturedCount,
                    onIndexChange = { newIndex ->
                        viewModel.updateUiState { copy(currentEditPhotoIndex = newIndex) }
                    },
                )
            }
        }
    }
    // Placed outside the Scaffold so it draws over the whole screen. It is skipped when either
    // early return above fires.
    EnhanceImageDialog(uiState, viewModel)
}

/** 文件名输入栏 */
@Composable
private fun CropConfigurationHeader(text: String, onValueChange: (String) -> Unit) {
    // A fixed 48dp single-line field with a border and an empty trailing slot.
    InputBox(
        text,
        onValueChange,
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(1.dp, Theme.color.line),
        "请输入文件名",
        style = InputBoxStyle(
            textStyle = TextStyle(
                color = Theme.color.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            ),
            contentPadding = PaddingValues(horizontal = 8.dp),
        ),
        trailing = {},
    )
}

/** 多图切换栏 */
@Composable
private fun CropConfigurationFooter(index: Int, count: Int, onIndexChange: (Int) -> Unit) {
    // The two arrows and the counter are centered with 16dp between them.
    Row(
        Modifier
            .fillMaxWidth()
            .height(48.dp),
        Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        Alignment.CenterVertically,
    ) {
        // The same drawable rotated 180 degrees serves as the "previous" arrow. At index 0 it is
        // disabled and tinted grey instead of using its own colors.
        Icon(
            painter = painterResource(R.drawable.ic_toggle_edit_image),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .rotate(180f)
                .ofButton(enabled = index > 0, onClick = { onIndexChange(index - 1) }),
            tint = if (index > 0) Color.Unspecified else Theme.color.secondaryText,
        )
        // Shows a 1-based position, so index 0 of 3 photos reads "1/3".
        Text(
            text = "${index + 1}/$count",
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
        )
        // "Next" is enabled while index < count - 1. With 3 photos it turns off at index 2.
        Icon(
            painter = painterResource(R.drawable.ic_toggle_edit_image),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .ofButton(enabled = index < count - 1, onClick = { onIndexChange(index + 1) }),
            tint = if (index < count - 1) Color.Unspecified else Theme.color.secondaryText,
        )
    }
}

/** 图片裁剪编辑区域 */
@Composable
private fun CropConfigurationContent(
    columnScope: ColumnScope,
    provider: ImageSourceProvider,
    isEnabled: Boolean,
    shape: CropShape,
    onCropChange: (CropRegionGeometry, ImageBounds) -> Unit,
) {
    // weight(1f) needs ColumnScope, so the caller's scope is passed in explicitly. The editor then
    // fills the height left between the header and the footer.
    ImageCropEditor(
        with(columnScope) { Modifier.fillMaxWidth().weight(1f) }
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 27.dp)
            .background(Color.White),
        provider,
        CropEditorConfiguration(isEnabled, shape),
        onCropChange,
    )
}

/** 图片编辑与裁剪编辑功能配置界面 */
@Composable
private fun EditorToolbar(
    state: MediaUiState,
    model: MediaViewModel,
    isCropping: Boolean,
    onRotate: () -> Unit,
    onCropModeChange: (Boolean) -> Unit,
    onSmartHd: () -> Unit,
    onConfirm: () -> Unit,
    onCropDone: () -> Unit,
    onReorder: () -> Unit,
    canConfirm: Boolean,
    showSmartHd: Boolean,
) {
    // Crop mode replaces the tools with cancel and done. Cancel only clears the mode and leaves
    // the stored crop geometry as it is.
    if (isCropping) {
        Row(
            Modifier
                .background(Color.White)
                .statusBarsPadding()
                .fillMaxWidth()
                .height(57.dp)
                .padding(horizontal = 12.dp),
            Arrangement.spacedBy(24.dp),
            Alignment.CenterVertically,
        ) {
            // Cancel has a fixed 80x48dp size.
            Box(
                Modifier
                    .size(80.dp, 48.dp)
                    .ofButton(
                        Theme.button.secondary.copy(RoundedCornerShape(12.dp)),
                        onClick = { onCropModeChange(false) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = Theme.color.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            // Done takes all remaining row width.
            Box(
                Modifier
                    .weight(1f)
                    .height(48.dp)
                    .ofButton(
                        Theme.button.primary.copy(RoundedCornerShape(12.dp)),
                        onClick = onCropDone,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "完成",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    } else {
        // The normal toolbar is black with a fixed 57dp height.
        Column(
            Modifier
                .background(Color.Black)
                .statusBarsPadding()
                .fillMaxWidth()
                .height(57.dp),
        ) {
            Row(Modifier.fillMaxSize()) {
                Row(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    Arrangement.SpaceBetween,
                ) {
                    // Reset calls the view model directly and, unlike the other actions, passes no
                    // processor or image source.
                    ImageEditorOption(
                        painter = painterResource(R.drawable.ic_origin_image),
                        label = "原图",
                        onClick = { model.onResetCurrentImage() },
                    )
                    ImageEditorOption(
                        painter = painterResource(R.drawable.ic_rotate_image),
                        label = "旋转",
                        onClick = onRotate,
                    )
                    ImageEditorOption(
                        painter = painterResource(R.drawable.ic_crop_image),
                        label = "裁剪",
                        onClick = { onCropModeChange(true) },
                    )
                    // Reorder is offered only when the photo list holds more than one photo. The
                    // footer instead checks capturedCount.
                    if (state.photoList.size > 1)
                        ImageEditorOption(
                            painter = painterResource(R.drawable.ic_reorder_image),
                            label = "排序",
                            onClick = onReorder,
                        )
                    // Smart HD is left out for templates, which also widens the confirm button
                    // below.
                    if (showSmartHd)
                        ImageEditorOption(
                            painter = painterResource(R.drawable.ic_hd_image),
                            label = "智能高清",
                            onClick = onSmartHd,
                        )
                }
                // Confirm is 80dp wide with Smart HD shown and 110dp without it. It is disabled
                // whenever canConfirm is false.
                Box(
                    Modifier
                        .width(if (showSmartHd) 80.dp else 110.dp)
                        .fillMaxHeight()
                        .ofButton(
                            Theme.button.primary.copy(RoundedCornerShape(12.dp)),
                            enabled = canConfirm,
                            onClick = onConfirm,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "确定",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/** 图像编辑功能配置项 */
@Composable
private fun ImageEditorOption(painter: Painter, label: String, onClick: () -> Unit) {
    // One interaction source is shared by the clickable and the pressed-state reader, so the color
    // follows the real touch on this option.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // 按下时高亮显示
    val color = if (isPressed) Theme.color.primary else Color.White
    // indication is null, so there is no ripple; pressing only changes the color.
    Column(
        Modifier
            .fillMaxHeight()
            .wrapContentHeight()
            .padding(horizontal = 9.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
        Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally,
    ) {
        // The icon keeps its drawable's own colors (Unspecified) until pressed, and then it is
        // tinted with the primary color.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (isPressed) color else Color.Unspecified,
        )
        // The label stays white normally and switches to the primary color while pressed, matching
        // the icon.
        Text(
            text = label,
            color = color,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 10.sp,
        )
    }
}
