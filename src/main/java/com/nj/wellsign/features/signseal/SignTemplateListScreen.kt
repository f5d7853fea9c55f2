/*
 * Shows the user's saved signature templates in a reorderable grid, with a delete mode. The
 * ViewModel's signTemplateList is copied into a local list, reorderList, and the grid draws from
 * that copy. A long-press drag reorders the copy as the user drags, and the final move is reported
 * to the ViewModel only when the drag stops. When signTemplateDeleteState is set, the header is
 * replaced by a spacer, dragging is turned off, images are blurred and each cell shows a two-step
 * delete control.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.commit451.coiltransformations.BlurTransformation
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

@Composable
fun SignTemplateListScreen(
    uiState: SignSealUiState,
    viewModel: SignSealViewModel,
) {
    val context = LocalContext.current
    // This local copy lets the grid show drag moves right away, before the ViewModel accepts them.
    // It is remembered across recompositions, so it only changes through the effect below or the
    // drag callback.
    val reorderList = remember { mutableStateListOf<LocalSignTemplate>() }
    val signTemplateList = uiState.signTemplateList
    // This is keyed on the list instance, so any new list from the ViewModel replaces the local
    // order, including one that arrives after a committed move.
    LaunchedEffect(signTemplateList) {
        reorderList.clear()
        reorderList.addAll(uiState.signTemplateList)
    }
    // Keyed on Unit, so the templates are loaded once when this screen first enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.getSignTemplateList()
    }
    val signTemplateDeleteState = uiState.signTemplateDeleteState
    // These record where a drag started and which template was dragged. The template id is needed
    // because the list moves under the finger, so its new index can only be found by looking up
    // that id afterwards.
    var dragIndex by remember { mutableStateOf<Int?>(null) }
    var dragTemplateId by remember { mutableStateOf<String?>(null) }
    val lazyGridState = rememberLazyGridState()
    // This is called for each step as a dragged cell passes another, so one drag can make several
    // calls. Each call moves the item within reorderList only, and nothing reaches the ViewModel
    // here.
    val reorderableState = rememberReorderableLazyGridState(lazyGridState) { from, to ->
        // Update full list during drag
        reorderList.add(to.index, reorderList.removeAt(from.index))
    }
    
    // 单元格宽度：去掉留白后的一半，最大180dp
    val gridCellWidth = ((with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() } - 80.dp) / 2).coerceAtMost(180.dp)
    
    Column(modifier = Modifier.fillMaxSize()) {
        // A null delete state means normal mode, where the drag hint and the count summary are
        // shown.
        if (signTemplateDeleteState == null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "长按签名拖动排序",
                    color = Theme.color.annotationText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                )
                // This builds a single line with the two counts coloured in the primary colour.
                Text(
                    text = buildAnnotatedString {
                        append("已有")
                        withStyle(SpanStyle(color = Palette.primary)) {
                            append(reorderList.size.toString())
                        }
                        append("个，还可新增")
                        withStyle(SpanStyle(color = Palette.primary)) {
                            // The remaining count is 20 minus the current size. For example, 5
                            // templates gives 15.
                            append((20 - reorderList.size).toString())
                        }
                        append("个")
                    },
                    color = Theme.color.annotationText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                )
            }
        } else {
            Spacer(Modifier.height(16.dp))
        }
        // With an empty list the grid is skipped and the empty-state column is shown instead.
        if (reorderList.isNotEmpty()) {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(gridCellWidth),
                state = lazyGridState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // This runs once, when the drag stops. Example: a drag starts at index 0, and the
                // passing steps leave that template at index 2, so onSignTemplateMoved(0, 2) is
                // sent. If the template is back at 0, nothing is sent. Both drag fields are
                // cleared in every case, so a later drag starts fresh.
                val commitMove = {
                    val from = dragIndex
                    val tid = dragTemplateId
                    if (from != null && tid != null) {
                        // This finds where the dragged template now sits. The result is -1 if a
                        // list refresh has removed it in the meantime.
                        val to = reorderList.indexOfFirst { it.templateId == tid }
                        if (to != -1 && to != from) {
                            viewModel.onSignTemplateMoved(from, to)
                        }
                    }
                    dragIndex = null
                    dragTemplateId = null
                }
                // Each index is captured at composition time. Because every drag step changes
                // reorderList and causes recomposition, the index in onDragStarted is the cell's
                // current position.
                reorderList.forEachIndexed { index, template ->
                    item(key = "template|" + template.templateId) {
                        // The key must match the item key exactly, or the reorder library cannot
                        // link this cell to its grid item. Passing enabled as false in delete mode
                        // stops drags from starting.
                        ReorderableItem(reorderableState, key = "template|" + template.templateId, enabled = signTemplateDeleteState == null) {
                            Box(
                                modifier = Modifier
                                    .longPressDraggableHandle(
                                        onDragStarted = {
                                            dragIndex = index
                                            dragTemplateId = template.templateId
                                        },
                                        onDragStopped = { commitMove() }
                                    )
                                    .fillMaxWidth()
                                    .aspectRatio(5f/3f)  // 高度为宽度的0.6倍
                                    .background(Color.White, RoundedCornerShape(4.dp))
                                    .padding(8.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                // In delete mode each image is blurred, so the delete controls
                                // drawn on top stand out.
                                val requestBuilder = ImageRequest.Builder(context)
                                    .data(template.imageFilePath)
                                    .crossfade(true)
                                if (signTemplateDeleteState != null) {
                                    requestBuilder.transformations(BlurTransformation(context, 2.0f))
                                }
                                Image(
                                    painter = rememberAsyncImagePainter(
                                        model = requestBuilder.build()
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                )
                                // Delete is two steps. Every cell first shows an icon, and tapping
                                // it marks that index as confirmationPosition. Only the cell whose
                                // index matches shows the confirm button, so at most one confirm
                                // button is visible at a time.
                                signTemplateDeleteState?.let { deleteState ->
                                    if (deleteState.confirmationPosition == index) {
                                        Box(
                                            modifier = Modifier
                                                .size(width = 72.dp, height = 40.dp)
                                                .ofButton(Theme.button.primary) {
                                                    // This passes the template object, not its index, so
                                                    // the delete targets the right item even if the
                                                    // index has changed.
                                                    viewModel.onDeleteSignTemplate(template)
                                                },
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            Text(
                                                text = "删除",
                                                color = Color.White,
                                                fontWeight = FontWeight.Medium,
                                                style = Theme.typography.fontSize20,
                                            )
                                        }
                                    } else {
                                        Box(
                                            modifier = Modifier
                                                .size(48.dp)
                                                .ofButton {
                                                    // 点后显示确认按钮
                                                    viewModel.updateUiState {
                                                        // This replaces the whole delete state, so tapping
                                                        // another cell's icon moves the confirm button to
                                                        // that cell.
                                                        it.copy(signTemplateDeleteState = DeleteState(confirmationPosition = index))
                                                    }
                                                },
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            Image(
                                                painter = painterResource(R.drawable.ic_delete_v1),
                                                contentDescription = null,
                                                modifier = Modifier.size(40.dp)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // This is the empty state: an illustration and a "no signatures" label, placed lower
            // on the screen by a fixed top spacer.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(72.dp))
                Image(
                    painter = painterResource(id = R.mipmap.img_file_template_empty_view),
                    contentDescription = null,
                    modifier = Modifier.size(width = 100.dp, height = 70.dp),
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "暂无签名",
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize17,
                    color = Theme.color.primaryText,
                )
            }
        }
    }
}
