/*
 * Renders the seal templates as a grid of cards that can be reordered by dragging or, in delete
 * mode, removed one at a time. The view model's uiState.sealTemplateList is copied into a local
 * state list, which the grid draws and which each drag step rearranges in place. Only when a drag
 * stops is the net move sent back through onSealTemplateMoved. The list is fetched on first
 * composition and again whenever the add_seal_succeed event arrives on LiveDataBus. A non-null
 * uiState.sealTemplateDeleteState switches to delete mode, where dragging is disabled, images are
 * blurred and each card offers a delete action.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jallavio.framework.eventbus.LiveDataBus
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState
import com.commit451.coiltransformations.BlurTransformation

@Composable
fun SealTemplateListScreen(
    uiState: SignSealUiState,
    viewModel: SignSealViewModel
) {
    // The context is needed to build Coil image requests and the blur transformation for each
    // card.
    val context = LocalContext.current

    // 订阅新增印章成功事件
    val owner = LocalLifecycleOwner.current

    // Local mirror of the view model's list, so a drag can rearrange items immediately without a
    // round trip through uiState; the grid, the header counts and the empty check all read this
    // list.
    val sealTemplateList = remember {
        mutableStateListOf<LocalSealTemplate>()
    }
    // Remembered per view model so the same Observer instance is registered and later removed by
    // the effect below, rather than a new one.
    val observer = remember(viewModel) {
        // The event payload is ignored; any post on the bus simply triggers a full reload from the
        // view model.
        Observer<Any> {
            viewModel.getSealTemplateList()
        }
    }
    // The effect restarts when the lifecycle owner or observer changes, and the observer is always
    // removed on dispose, so the bus never holds a stale registration after the screen leaves
    // composition.
    DisposableEffect(owner, observer) {
        val liveData = LiveDataBus.with(
            key = "add_seal_succeed",
            type = Any::class.java
        )
        liveData.observe(owner, observer)
        onDispose {
            liveData.removeObserver(observer)
        }
    }

    // Keying the effect on the list means a fresh list from the view model discards any local
    // order and replaces it wholesale, including the order produced by a drag once the view model
    // publishes its result.
    val uiSealTemplateList = uiState.sealTemplateList
    LaunchedEffect(uiSealTemplateList) {
        sealTemplateList.clear()
        sealTemplateList.addAll(uiState.sealTemplateList)
    }
    // Keyed on Unit, so the initial load runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.getSealTemplateList()
    }

    // A null delete state means normal mode; the same value drives the header, drag enabling, card
    // background, blur and the per-card delete controls below.
    val deleteState = uiState.sealTemplateDeleteState

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The header with the drag hint and the capacity count is only shown in normal mode.
        if (deleteState == null) {
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "长按印章拖动排序",
                    color = Theme.color.annotationText,
                    fontWeight = FontWeight.Light,
                    style = Theme.typography.fontSize16
                )
                // Builds the used and remaining counts against a fixed capacity of 20, with both
                // numbers in the primary colour; for example 3 templates read as 3 existing and 17
                // more allowed.
                Text(
                    text = buildAnnotatedString {
                        append("已有")
                        withStyle(style = SpanStyle(color = Palette.primary)) {
                            append(sealTemplateList.size.toString())
                        }
                        append("个，还可新增")
                        withStyle(style = SpanStyle(color = Palette.primary)) {
                            append((20 - sealTemplateList.size).toString())
                        }
                        append("个")
                    },
                    color = Theme.color.annotationText,
                    fontWeight = FontWeight.Light,
                    style = Theme.typography.fontSize16
                )
            }
        } else {
            // Keeps the same top gap in delete mode, where the header is hidden.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // 1. 记住列表状态（包括滚动位置）
        val lazyGridState = rememberLazyGridState()
        // 2. 创建拖拽状态管理器
        val tempState = rememberReorderableLazyGridState(lazyGridState) { from, to ->
            sealTemplateList.add(to.index, sealTemplateList.removeAt(from.index))
        }

        // Card width is half the window width minus 48dp, capped at 192dp, and Adaptive fits as
        // many columns of at least that width as the padded grid allows. For example, a 400dp
        // window gives (400-48)/2 = 176dp, and the 368dp grid holds 2 columns. A 1000dp window
        // caps at 192dp, and the 968dp grid holds 5 columns.
        val screenWidthDp = LocalWindowInfo.current.containerDpSize.width
        val parentPadding = 48.dp
        val spaceBetweenPadding = 16.dp
        // 3. 设置单个 item 最大宽度
        val maxItemWidth = 192.dp
        // 4. 计算每个 item 的宽度
        val targetItemWidth = ((screenWidthDp - parentPadding) / 2).coerceAtMost(maxItemWidth)

        // 5. 拖拽结束后记录需要通知外层的移动索引
        var dragFromIndex by remember { mutableStateOf<Int?>(null) }
        // The id is kept alongside the start index because the reorder callback shifts items as
        // the drag proceeds, so the start index alone cannot locate the dragged card afterwards.
        var dragFromId by remember { mutableStateOf<String?>(null) }
        // Checks the local copy, so the empty view shows whenever that list has no items.
        if (sealTemplateList.isNotEmpty()) {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(targetItemWidth),
                state = lazyGridState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalArrangement = Arrangement.spacedBy(spaceBetweenPadding),
            ) {
                // The same template-id key is given to the lazy item and to ReorderableItem so the
                // reorder state can track a card across moves; the lazy grid requires these keys
                // to be unique.
                sealTemplateList.forEachIndexed { index, template ->
                    item(key = "template|${template.templateId}") {
                        // Dragging is turned off in delete mode so the delete actions cannot be
                        // combined with a reorder.
                        ReorderableItem(
                            state = tempState,
                            key = "template|${template.templateId}",
                            enabled = deleteState == null,
                        ) { isDragging ->
                            Column(
                                modifier = Modifier
                                    .draggableHandle(
                                        onDragStarted = {
                                            dragFromIndex = index
                                            dragFromId = template.templateId
                                        },
                                        onDragStopped = {
                                            val fromIdx = dragFromIndex
                                            val fromKey = dragFromId
                                            if (fromIdx != null && fromKey != null) {
                                                // Finds where the dragged card ended up after all
                                                // intermediate moves; for example, dragging the card
                                                // at 0 past two others produces moves 0→1 and 1→2,
                                                // so this yields 2 and the view model receives a
                                                // single move (0, 2).
                                                val toIdx = sealTemplateList.indexOfFirst { it.templateId == fromKey }
                                                // A drag that returns the card to its start, or a
                                                // card that is no longer in the list, sends nothing
                                                // to the view model; the drag fields are cleared
                                                // either way.
                                                if (toIdx != -1 && toIdx != fromIdx) {
                                                    viewModel.onSealTemplateMoved(fromIdx, toIdx)
                                                }
                                            }
                                            dragFromIndex = null
                                            dragFromId = null
                                        },
                                    )
                                    .fillMaxWidth()
                                    .aspectRatio(0.82758623f)
                                    .background(
                                        if (deleteState == null) Color.White else Color(0x1A000000),
                                        shape = RoundedCornerShape(4.dp)
                                    )
                                    .border(
                                        1.dp,
                                        Theme.color.border,
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(4.dp.plus(4.dp)),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // A square area above the name holds the seal image and, in delete
                                // mode, the delete controls drawn over it.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Images load asynchronously from the template's file path
                                    // with a crossfade.
                                    Image(
                                        painter = rememberAsyncImagePainter(
                                            ImageRequest.Builder(context)
                                                .data(template.imageFilePath)
                                                .crossfade(true)
                                                .apply {
                                                    // The blur with radius 2 is only added in delete
                                                    // mode, so the overlaid controls stand out against
                                                    // the image.
                                                    if (deleteState != null) {
                                                        transformations(BlurTransformation(context, 2.0f))
                                                    }
                                                }
                                                .build()
                                        ),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                    // In delete mode each card shows either the confirm button or
                                    // the delete icon, chosen by comparing its position with
                                    // confirmationPosition.
                                    if (deleteState != null) {
                                        // Only the card whose index matches confirmationPosition
                                        // gets the confirm button, which hands the template to
                                        // onDeleteSealTemplate.
                                        if (index == deleteState.confirmationPosition) {
                                            Box(
                                                modifier = Modifier
                                                    .size(72.dp, 40.dp)
                                                    .ofButton(
                                                        Theme.button.primary,
                                                        onClick = {
                                                            viewModel.onDeleteSealTemplate(template)
                                                        }
                                                    ),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "删除",
                                                    color = Color.White,
                                                    fontWeight = FontWeight.Medium,
                                                    style = Theme.typography.fontSize20
                                                )
                                            }
                                        } else {
                                            // Tapping the delete icon replaces the delete state
                                            // with DeleteState built from this card's index,
                                            // leaving the rest of the ui state unchanged via copy.
                                            Box(
                                                modifier = Modifier
                                                    .size(48.dp)
                                                    .ofButton(
                                                        onClick = {
                                                            viewModel.updateUiState { s ->
                                                                s.copy(
                                                                    sealTemplateDeleteState = DeleteState(
                                                                        index
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    ),
                                                contentAlignment = Alignment.Center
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
                                // A fixed 32dp row for the name keeps every card the same height
                                // regardless of the name's length.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(32.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Long names are cut to a single line with an ellipsis.
                                    Text(
                                        text = template.sealName,
                                        color = Color.Black,
                                        fontWeight = FontWeight.Light,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        style = Theme.typography.fontSize17
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Empty view, shown in place of the grid when there are no templates.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(72.dp))
                Image(
                    painter = painterResource(id = R.mipmap.img_file_template_empty_view),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp, 70.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "暂无印章",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Light,
                    style = Theme.typography.fontSize17
                )
            }
        }
    }
}
