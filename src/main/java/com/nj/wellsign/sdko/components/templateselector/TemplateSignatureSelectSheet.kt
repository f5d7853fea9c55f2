/*
 * Shows the saved signature templates in a bottom sheet and reports the one the user picks,
 * together with the caller's selected insert-image spec, through a callback. It also keeps a local
 * delete mode. The public entry always composes TemplateSignatureSourceSelectSheet, driven by the
 * local showDelete flag, and turns that sheet's callbacks into TemplateSignatureViewModel intents
 * or into onMediaImageSelect. Once a spec is selected, it reads the signature list from the view
 * model's uiState and listens on its effect flow for SelectSignature. It then shows the private
 * content, which filters the list into a three-column grid, tracks delete mode in a local
 * DeleteState and sends deletions back as Delete intents. The remaining composables are the title
 * and the bottom-row buttons.
 */
package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import com.commit451.coiltransformations.BlurTransformation
import com.luck.picture.lib.entity.LocalMedia
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.EmptyPagination
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.signseal.DeleteState
import com.nj.wellsign.features.signseal.TemplateSignatureEffect
import com.nj.wellsign.features.signseal.TemplateSignatureIntent
import com.nj.wellsign.features.signseal.TemplateSignatureSourceSelectSheet
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

/**
 * 电子章/手写签配置的底部单独用底部表单来选择
 */
@Composable
fun TemplateSignatureSelectSheet(
    selectedSignatureSource: MediaSpec.InsertImage?,
    showManualSignatures: Boolean,
    onDismissRequest: () -> Unit,
    onTemplateSignatureSelect: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    onMediaImageSelect: (MediaSpec.InsertImage, LocalMedia) -> Unit,
    viewModel: TemplateSignatureViewModel = hiltViewModel()
) {
    // 控制显示新增签配置弹窗
    var showDelete by remember { mutableStateOf(false) }
    // The source sheet is composed before the null check below, so it stays available even when no
    // insert-image spec is selected. showDelete is its first argument, and only the last callback
    // sets it back to false. The first callback sends a Create intent built from the picked item's
    // availablePath. The second and fourth callbacks both send
    // RequireJustAddedSignatureOfSelection. The third forwards a picked LocalMedia only when a
    // spec is selected.
    TemplateSignatureSourceSelectSheet(
        showDelete,
        true,
        showManualSignatures,
        {
            // 以选中图片的路径新建签名
            viewModel.sendIntent(TemplateSignatureIntent.Create(it.availablePath, true))
        },
        { signature ->
            viewModel.sendIntent(
                TemplateSignatureIntent.RequireJustAddedSignatureOfSelection
            )
        },
        { if (selectedSignatureSource != null) onMediaImageSelect(selectedSignatureSource, it) },
        { viewModel.sendIntent(TemplateSignatureIntent.RequireJustAddedSignatureOfSelection) },
        { showDelete = false }
    )

    // Without a target spec there is nothing to attach a template to, so the effect collector and
    // the list sheet are skipped. If the spec later becomes null, the LaunchedEffect leaves the
    // composition and its collection is cancelled.
    if (selectedSignatureSource == null) return

    // state.signatures is the full, unfiltered list passed to the content; filtering happens
    // there.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Because it is keyed on Unit, the collector starts once each time this branch enters
    // composition. It is not restarted when the selected spec changes to another non-null value.
    LaunchedEffect(Unit) {
        viewModel.effect.collect {
            // Only SelectSignature is acted on here, and other effects pass through without
            // effect. Unlike the grid-tap path, this path does not call onDismissRequest.
            if (it is TemplateSignatureEffect.SelectSignature) {
                onTemplateSignatureSelect(selectedSignatureSource, it.signature)
            }
        }
    }

    ElevationBottomSheet(onDismissRequest) {
        // onSelect dismisses the sheet before reporting the choice. onLongSelect is wired to the
        // add button and sets showDelete, which passes true to the source sheet above.
        TemplateSignatureSelectSheetContent(
            showManualSignatures = showManualSignatures,
            signatures = state.signatures,
            onDelete = { viewModel.sendIntent(TemplateSignatureIntent.Delete(it)) },
            onSelect = { template ->
                onDismissRequest()
                onTemplateSignatureSelect(selectedSignatureSource, template)
            },
            onLongSelect = { showDelete = true },
        )
    }
}

/**
 * Renders the list and reports taps without touching the view model itself. Delete mode is kept
 * locally in deleteState: null means normal mode, and any non-null value means delete mode.
 */
@Composable
private fun TemplateSignatureSelectSheetContent(
    showManualSignatures: Boolean,
    signatures: List<LocalSignTemplate>,
    onDelete: (LocalSignTemplate) -> Unit,
    onSelect: (LocalSignTemplate) -> Unit,
    onLongSelect: () -> Unit,
) {
    val context = LocalContext.current
    var deleteState by remember { mutableStateOf<DeleteState?>(null) }
    // When showManualSignatures is false, entries whose isSystemTemplate is true are hidden. All
    // indices used below refer to this filtered list, not to signatures.
    val filterSig =
        if (showManualSignatures) signatures else signatures.filter { !it.isSystemTemplate }
    // 内容
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // 小标题
        TemplateSignatureSelectSheetTitle(
            title = if (deleteState == null) "插入签名" else "删除签名"
        )

        // Emptiness is judged on the filtered list, so a list holding only system templates shows
        // the empty hint when they are hidden.
        if (filterSig.isEmpty()) {
            // 空白提示
            EmptyPagination(
                Modifier.height(160.dp),
                "暂无签名",
            )
        } else {
            // 模板列表，每行3张
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // The index in the key keeps keys unique even when two templates share a template
                // id. For example, id 7 at positions 0 and 2 gives "7|0" and "7|2".
                filterSig.forEachIndexed { index, template ->
                    item(key = "${template.getTemplateId()}|$index") {
                        // Width is capped at 120dp with a 5:3 ratio, so a full-width card is 72dp
                        // tall. A tap anywhere on the card calls onSelect.
                        Box(
                            Modifier
                                .widthIn(max = 120.dp)
                                .aspectRatio(5f / 3f)
                                .border(1.dp, Theme.color.border)
                                .background(Color.White)
                                .ofButton(Theme.button.transparent, onClick = { onSelect(template) })
                                .padding(horizontal = 8.dp, vertical = 10.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // 报告签名/手写签
                            val request = ImageRequest.Builder(context)
                                .data(template.imageFilePath)
                                .crossfade(true)
                            // 删除模式下为图片附加变换
                            if (deleteState != null) {
                                // The builder is mutable, so the blur with radius 2.0f is added
                                // only in delete mode, before build() runs below.
                                request.transformations(BlurTransformation(context, 2.0f))
                            }
                            Image(
                                painter = rememberAsyncImagePainter(request.build()),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                            )
                            // 删除标记
                            if (deleteState != null) {
                                // deleteState is a delegated local var, so Kotlin cannot
                                // smart-cast it after the null check and !! is needed. Only the
                                // card whose filtered index equals confirmationPosition shows the
                                // confirm button.
                                if (deleteState!!.confirmationPosition == index) {
                                    // Confirming calls onDelete, which the caller turns into a
                                    // Delete intent. It then replaces deleteState with a fresh
                                    // DeleteState(), which is non-null, so the grid stays in
                                    // delete mode.
                                    Box(
                                        modifier = Modifier
                                            .size(width = 72.dp, height = 40.dp)
                                            .ofButton(Theme.button.primary, onClick = {
                                                onDelete(template)
                                                deleteState = DeleteState()
                                            }),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = "删除",
                                            color = Color.White,
                                            fontWeight = FontWeight.Normal,
                                            style = Theme.typography.fontSize20,
                                        )
                                    }
                                } else {
                                    // Tapping the trash icon moves the pending confirmation to
                                    // this card's index. Since confirmationPosition holds a single
                                    // value, at most one card at a time shows the confirm button.
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .ofButton(onClick = { deleteState = DeleteState(index) }),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_delete_v1),
                                            contentDescription = null,
                                            modifier = Modifier.size(32.dp),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This 64dp row holds either the add and delete pair or the single return button,
        // depending on deleteState.
        Row(
            Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Add is enabled only while the unfiltered list has fewer than 20 entries, so hidden
            // system templates still count. For example, 18 user templates plus 2 system templates
            // with showManualSignatures false shows 18 cards but disables the button. Delete
            // enters delete mode with a DeleteState() built without an index.
            if (deleteState == null) {
                // 新建模板 & 删除
                TemplateSignatureSelectAddButton(enabled = signatures.size < 20) { onLongSelect() }
                TemplateSignatureSelectDeleteButton { deleteState = DeleteState() }
            } else {
                // 退出删除模式
                TemplateSignatureSelectCancelButton { deleteState = null }
            }
        }
    }
}

/**
 * Total height is 8 + 32 + 8 = 48dp, because the vertical padding is applied before the fixed 32dp
 * height.
 */
@Composable
fun TemplateSignatureSelectSheetTitle(title: String) {
    // 小标题，动态显示删除或者非删除文案
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .height(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize16,
        )
    }
}

/**
 * Fills the 64dp row. Since padding comes before ofButton, the button surface is inset, leaving 64
 * − 2 × 9 = 46dp of height. Leaving delete mode is left entirely to onClick.
 */
@Composable
fun TemplateSignatureSelectCancelButton(onClick: () -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 9.dp)
            .ofButton(Theme.button.primary, onClick = onClick), contentAlignment = Alignment.Center
    ) {
        Text(
            text = "返回",
            color = Color.White,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize18,
        )
    }
}

/**
 * A fixed 40dp-tall button whose width defaults to 120dp. clip comes before ofButton, so whatever
 * ofButton draws is cut to the 6dp rounded corners.
 */
@Composable
fun TemplateSignatureSelectDeleteButton(
    width: Dp = 120.dp,
    onClick: () -> Unit
) {
    Row(
        Modifier
            .size(
                width = width,
                height = 40.dp,
            )
            .clip(shape = RoundedCornerShape(6.dp))
            .ofButton(Theme.button.transparent, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_minus_v1),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.primaryText
        )
        Text(
            text = "删除",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
            style = Theme.typography.fontSize18,
        )
    }
}

/**
 * Same layout as the delete button, but it passes enabled to ofButton. When disabled, it drops the
 * icon and text alpha to 0.3, so the grey look and the click state both come from the same
 * parameter.
 */
@Composable
fun TemplateSignatureSelectAddButton(
    width: Dp = 120.dp,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Row(
        Modifier
            .size(
                width = width,
                height = 40.dp,
            )
            .clip(shape = RoundedCornerShape(6.dp))
            .ofButton(Theme.button.transparent, enabled, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add_v1),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.primaryText.copy(alpha = if (enabled) 1f else 0.3f)
        )
        Text(
            text = "添加",
            color = Theme.color.primaryText.copy(alpha = if (enabled) 1f else 0.3f),
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
            style = Theme.typography.fontSize18,
        )
    }
}
