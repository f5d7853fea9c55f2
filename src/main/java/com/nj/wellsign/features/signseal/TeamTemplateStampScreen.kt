/*
 * Shows a team's seal templates in a two-column grid, where admins can reorder them by long-press
 * dragging, delete them with a two-step confirm, rename them and add new ones. TemplateStampScreen
 * collects TemplateStampUiState from TemplateStampViewModel, sends an Init intent for the team,
 * and turns each user action into an intent carrying the team id. TemplateStampContent keeps a
 * local copy of the stamp list that drag steps rearrange at once, and reports only the net move to
 * the model when a drag stops. Delete mode, the pending delete confirmation and the template being
 * renamed are local Compose state, kept apart from the model state.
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
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.commit451.coiltransformations.BlurTransformation
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

/**
 * Header row above the grid: a hint on the left and, on the right, how many stamps exist and how
 * many more may be added, with both numbers in the primary color.
 */
@Composable
private fun DragStampLabel(info: TeamInfo, list: List<LocalSealTemplate>) {
    Row(
        modifier = Modifier.fillMaxWidth().height(40.dp).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "长按拖动调整顺序",
            color = Theme.color.annotationText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
        // The cap depends only on authStepping: 50 when it equals 4, otherwise 20. For example,
        // with authStepping 4 and 12 stamps the text shows 12 existing and 38 remaining.
        val limit = if (info.authStepping == 4) 50 else 20
        Text(
            text = buildAnnotatedString {
                append("已有")
                withStyle(SpanStyle(color = Theme.color.primary)) { append("${list.size}") }
                append("个，还可以新增")
                withStyle(SpanStyle(color = Theme.color.primary)) { append("${limit - list.size}") }
                append("个")
            },
            color = Theme.color.annotationText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
    }
}

/**
 * Stateless body of the screen: every change to the stamp list leaves through the callbacks, and
 * the defaults let it render without a model. The bottom bar and the grid both read deleteState.
 * Null means normal mode, a DeleteState built with no argument means delete mode, and one built
 * with confirmationPosition marks the single item whose delete is awaiting confirmation.
 */
@Composable
private fun TemplateStampContent(
    info: TeamInfo = TeamInfo(),
    state: TemplateStampUiState = TemplateStampUiState(),
    onMove: (Int, Int) -> Unit = { _, _ -> },
    onDelete: (LocalSealTemplate) -> Unit = {},
    onRename: (LocalSealTemplate, String) -> Unit = { _, _ -> },
    onAdd: () -> Unit = {},
    onDone: () -> Unit = {},
) {
    // Keyed on state.stampList, so a new list from the model replaces any local order. Between
    // updates, drag steps change this copy, so the grid reorders without waiting for the model.
    val stamps = remember(state.stampList) {
        mutableStateListOf<LocalSealTemplate>().apply { addAll(state.stampList) }
    }
    var deleteState by remember { mutableStateOf<DeleteState?>(null) }
    // Non-null while a rename is requested; the dialog's close callback sets it back to null.
    var renameTemplate by remember { mutableStateOf<LocalSealTemplate?>(null) }

    val topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onDone, "团队印章")
    // 底部按钮根据状态切换
    val bottomBar = if (!info.adminStatus) {
        // Non-admin users get no bottom bar, so they can only view the stamps.
        ScaffoldDefaults.BottomBar.none()
    } else if (deleteState == null) {
        ScaffoldDefaults.BottomBar.splitActions(
            leftText = "删除印章",
            leftEnabled = stamps.isNotEmpty(),
            onLeftClick = { deleteState = DeleteState() },
            rightText = "添加印章",
            onRightClick = onAdd
        )
    } else {
        // In delete mode the only action leaves delete mode, which also drops any pending
        // confirmation.
        ScaffoldDefaults.BottomBar.singleAction("完成", onClick = { deleteState = null })
    }
    ScaffoldScreen(
        topBar = topBar,
        bottomBar = bottomBar,
        state = state.loadingState,
    ) {
        // An empty list shows the placeholder instead of the grid, whatever the mode.
        if (stamps.isEmpty()) {
            CompactEmptyPagination(text = "暂无印章")
        } else {
            // The drag hint appears under the same condition that enables each ReorderableItem, so
            // it shows only when dragging works; otherwise a 16dp spacer sits above the grid.
            if (info.adminStatus && deleteState == null) {
                DragStampLabel(info, stamps)
            } else {
                Spacer(modifier = Modifier.height(16.dp))
            }

            // These record where a drag began and which template is moving. The net move can then
            // be worked out once the drag ends, after the local list has been rearranged step by
            // step.
            var dragStartIndex by remember { mutableStateOf<Int?>(null) }
            var draggingKey by remember { mutableStateOf<String?>(null) }

            val gridState = rememberLazyGridState()
            // Runs at each step of a drag as the item passes other cells, and moves the element in
            // the local list only; the model is not told here.
            val reorderState = rememberReorderableLazyGridState(gridState) { from, to ->
                stamps.add(to.index, stamps.removeAt(from.index))
            }

            // Two columns: 16dp padding on each side plus 16dp between them, at most 192dp wide
            val windowWidth = with(LocalDensity.current) {
                LocalWindowInfo.current.containerSize.width.toDp()
            }
            // Example: a 360dp-wide window gives (360 - 48) / 2 = 156dp cells, while a 480dp
            // window gives 216dp, which is cut down to 192dp.
            val cellSize = ((windowWidth - 48.dp) / 2).coerceAtMost(192.dp)

            // FixedSize cells with SpaceBetween put one column at each edge of the padded area, so
            // any leftover width ends up between the two columns.
            LazyVerticalGrid(
                columns = GridCells.FixedSize(cellSize),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                state = gridState,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Item keys come from templateId, so each cell and its drag state follow the
                // template across reorders rather than its index.
                stamps.forEachIndexed { index, template ->
                    item(key = "template|" + template.templateId) {
                        ReorderableItem(
                            reorderState,
                            key = "template|" + template.templateId,
                            enabled = info.adminStatus && deleteState == null
                        ) {
                            // When a drag stops, the start index is compared with where the
                            // dragged templateId now sits in the local list. For example, dragging
                            // the first of [A, B, C] past C leaves [B, C, A], so onMove(0, 2) is
                            // sent. A drag that ends where it began sends nothing, and both
                            // markers are cleared either way.
                            TemplateStampItem(
                                modifier = Modifier.longPressDraggableHandle(
                                    onDragStarted = {
                                        dragStartIndex = index
                                        draggingKey = template.templateId
                                    },
                                    onDragStopped = {
                                        val from = dragStartIndex
                                        val to = stamps.indexOfFirst { it.templateId == draggingKey }
                                        if (from != null && to >= 0 && from != to) {
                                            onMove(from, to)
                                        }
                                        dragStartIndex = null
                                        draggingKey = null
                                    }
                                ),
                                editable = info.adminStatus,
                                state = deleteState,
                                template = template,
                                position = index,
                                onDeleteClick = { deleteState = DeleteState(confirmationPosition = index) },
                                onConfirmDelete = {
                                    onDelete(template)
                                    deleteState = DeleteState()
                                },
                                onNameClick = { renameTemplate = template }
                            )
                        }
                    }
                }
            }
        }
    }
    // Placed outside ScaffoldScreen so it is composed whether or not the grid is shown. It
    // receives renameTemplate even when null, and closing it clears that state.
    RenameTemplateInputDialog(
        renameTemplate,
        { renameTemplate = null },
        onRename
    )
}

/**
 * One grid cell: a square stamp image above a one-line name. In delete mode the cell is tinted and
 * blurred, and shows either a delete icon or, when position equals confirmationPosition, a confirm
 * button. Confirming calls onDelete and returns the screen to delete mode with no pending
 * confirmation, so each delete takes two taps.
 */
@Composable
private fun TemplateStampItem(
    modifier: Modifier = Modifier,
    editable: Boolean = true,
    state: DeleteState? = null,
    template: LocalSealTemplate = SampleTemplateStamp,
    position: Int = 0,
    onDeleteClick: () -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    onNameClick: () -> Unit = {}
) {
    // The background switches to a translucent dark tint whenever any DeleteState is set, and the
    // aspect ratio sets the cell height from its width.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.82758623f)
            .background(
                color = if (state == null) Color.White else Color(0x1A000000),
                shape = RoundedCornerShape(4.dp)
            )
            .border(width = 1.dp, color = Theme.color.border, shape = RoundedCornerShape(4.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {
            val context = LocalContext.current
            // The builder stays unbuilt so the blur can be added conditionally before build(),
            // which gives a different request whenever delete mode toggles.
            val request = ImageRequest.Builder(context)
                .data(template.imageFilePath)
                .crossfade(true)
            // The stamp image is blurred while in delete mode
            if (state != null) {
                request.transformations(BlurTransformation(context, 2f))
            }
            Image(
                painter = rememberAsyncImagePainter(request.build()),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
            if (state != null) {
                // Only the cell whose index was tapped shows the confirm button. Tapping another
                // cell's icon moves the confirmation there, since only one position is stored.
                if (state.confirmationPosition == position) {
                    Box(
                        modifier = Modifier
                            .size(72.dp, 40.dp)
                            .ofButton(Theme.button.primary, onClick = onConfirmDelete),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "删除",
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize20
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .ofButton(onClick = onDeleteClick),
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
        // Renaming is enabled only for admins outside delete mode; in delete mode the name row
        // does not respond to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .ofButton(enabled = editable && state == null, onClick = onNameClick)
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = template.sealName,
                modifier = Modifier.weight(1f, fill = false),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize16
            )
            // The edit icon depends only on editable, so admins still see it in delete mode while
            // the row is disabled.
            if (editable) {
                Icon(
                    painter = painterResource(R.drawable.ic_sign_v2),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Theme.color.primaryText
                )
            }
        }
    }
}

/**
 * Default template used by TemplateStampItem when no template is passed.
 */
private val SampleTemplateStamp = LocalSealTemplate().apply {
    addTime = "2026-05-14 09:55:16"
    templateId = "Qk7WRF"
    imageFilePath =
        "https://files.example/stampTmpl/sample/4788/sample.png"
    sealName = "示例合同章"
    physicsWidth = 42f
    physicsHeight = 42f
}

/**
 * Entry point: binds the model's state to TemplateStampContent and to the add-source sheet, and
 * converts each action into a TemplateStampIntent tagged with teamInfo.teamId.
 */
@Composable
fun TemplateStampScreen(
    teamInfo: TeamInfo,
    backStack: NavBackStack<NavKey>,
    onPermissionRequest: (List<String>, () -> Unit) -> Unit,
    model: TemplateStampViewModel = hiltViewModel()
) {
    // By default, collectAsStateWithLifecycle collects only while the lifecycle is at least
    // started, so updates are taken only while the screen is visible.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    var showSheet by remember { mutableStateOf(false) }

    // Keyed on teamInfo, so Init is sent on first composition and again whenever a different
    // TeamInfo is passed.
    LaunchedEffect(teamInfo) {
        model.sendIntent(TemplateStampIntent.Init(teamInfo.teamId))
    }

    // Done pops the top entry of the back stack; removeLastOrNull does nothing on an empty stack.
    TemplateStampContent(
        info = teamInfo,
        state = uiState,
        onMove = { from, to ->
            model.sendIntent(
                TemplateStampIntent.Reorder(from, to, teamInfo.teamId)
            )
        },
        onDelete = { template ->
            model.sendIntent(
                TemplateStampIntent.Delete(template, teamInfo.teamId)
            )
        },
        onRename = { template, newName ->
            model.sendIntent(
                TemplateStampIntent.Rename(template, newName, teamInfo.teamId)
            )
        },
        onAdd = {
            showSheet = true
        },
        onDone = {
            backStack.removeLastOrNull()
        }
    )

    // The sheet opens only through onAdd. It is passed, in order: its visibility, a lambda that
    // hides it, the permission request passed straight through, a source handler, whether
    // authStepping equals 4, and a sample-download action. The source handler starts
    // CreateSealActivity and sends Init again from its callback, so the list reloads after a seal
    // is created.
    TemplateStampSourceSelectionSheet(
        showSheet,
        {
            showSheet = false
        },
        onPermissionRequest,
        { source ->
            CreateSealActivity.start(source, teamInfo.teamId) { _ ->
                model.sendIntent(
                    TemplateStampIntent.Init(teamInfo.teamId)
                )
            }
        },
        teamInfo.authStepping == 4,
        {
            // Asks the model to download sample stamps for this team; the grid changes only when
            // the resulting uiState arrives.
            model.sendIntent(
                TemplateStampIntent.DownloadSampleStamps(teamInfo.teamId)
            )
        }
    )
}
