/*
 * Shows the draft-box files as a paged, pull-to-refresh list and connects each row to open,
 * download-then-options-sheet, export and move-to-finished actions. Four event-bus channels feed
 * in outside triggers: a general refresh, a refresh for one object id, a sticky import URL and a
 * batch of object ids to process. Each channel ends by asking FilesViewModel to reload the draft
 * box. The per-file actions are lambdas remembered against their inputs and passed to
 * DraftBoxFileItem, DraftBoxOperationSheet and RenameDraftFileDialog, which share the same uiState
 * and view model. Every loading overlay goes through viewModel.updateLoadingState.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alibaba.fastjson2.JSONArray
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.VMStore
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.core.utils.DateUtils.isToday
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportRequest
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.files.folder.ov.FoldersViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * All four aliases have the same shape, a callback that takes one ParseObject; the separate names
 * only label which action a lambda performs.
 */
internal typealias PrepareFile = (ParseObject) -> Unit
internal typealias OpenFile = (ParseObject) -> Unit
internal typealias DownloadFile = (ParseObject) -> Unit
internal typealias MoveToFinished = (ParseObject) -> Unit


/**
 * The type parameter only affects pull-to-refresh and load-more; the bus handlers and row actions
 * always pass FileType.DraftBox.
 */
@Composable
fun DraftBoxFilesScreen(
    type: FileType = FileType.DraftBox,
    uiState: FilesUiState,
    viewModel: FilesViewModel,
    onTabFocusRequest: () -> Unit,
    exportViewModel: ExportViewModel,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // The cast throws ClassCastException if the hosting activity is not a MainActivity; this
    // activity is what WellSign and the export calls receive.
    val mainVm = context.asActivity() as MainActivity

    // Chooses which empty-state variant EmptyFileList shows when the list has no items.
    val isNotPersonalIdentity = remember { mutableStateOf(false) }

    // Keyed on uiState, so the identity check runs again every time a new uiState arrives, not
    // just once.
    LaunchedEffect(uiState) {
        isNotPersonalIdentity.value = !IdentityManager.isPersonalIdentity()
    }

    // observe is called on every recomposition; remember keeps one Observer instance per key set,
    // so each call hands over the same object instead of a new lambda.
    LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).observe(
        lifecycleOwner,
        remember(viewModel, onTabFocusRequest) {
            Observer<Boolean?> { focus ->
                viewModel.onRefresh(FileType.DraftBox)
                // A null or false payload only reloads the list; true also asks the parent to
                // switch focus to this tab.
                if (focus == true) {
                    onTabFocusRequest()
                }
            }
        }
    )

    LiveDataBus.with("refresh_specified_draft_files", String::class.java).observe(
        lifecycleOwner,
        remember(viewModel) {
            Observer<String> { objectId ->
                viewModel.onRefreshSpecifiedFiles(FileType.DraftBox, objectId)
            }
        }
    )

    // Sticky, so a URL posted before this screen started observing is still delivered; null or
    // empty values are skipped, which is why clearing the value stops a second import.
    LiveDataBus.withSticky("import_document_url", String::class.java).observe(
        lifecycleOwner,
        remember(onTabFocusRequest, viewModel) {
            Observer<String?> { url ->
                if (!url.isNullOrEmpty()) {
                    onTabFocusRequest()
                    // 清除粘性事件，避免重复导入
                    LiveDataBus.withSticky("import_document_url", String::class.java).value = null
                    // Import progress drives the shared loading overlay, and the trailing block
                    // reloads the draft box once the import completes.
                    DocumentDispatchers.import(
                        url,
                        showLoading = { loading, message ->
                            viewModel.updateLoadingState { copy(loading, message) }
                        }
                    ) {
                        viewModel.onRefresh(FileType.DraftBox)
                    }
                }
            }
        }
    )

    // Each array element is cast to String, so a non-string element throws ClassCastException
    // inside the observer.
    LiveDataBus.with("process_xcx_file_object_ids", JSONArray::class.java).observe(
        lifecycleOwner,
        remember(viewModel) {
            Observer<JSONArray?> { objectIds ->
                if (!objectIds.isNullOrEmpty()) {
                    DocumentDispatchers.draftBox.process(
                        objectIds.map { it as String },
                        true,
                        objectIds.size == 1,
                        { loading, message ->
                            if (objectIds.size == 1) {
                                // Only a single-id batch drives the loading overlay; larger
                                // batches are processed without it.
                                viewModel.updateLoadingState { copy(loading, message) }
                            }
                        }
                    ) {
                        viewModel.onRefresh(FileType.DraftBox)
                    }
                }
            }
        }
    )

    // Downloads one file, then opens it.
    val prepareFile: PrepareFile = remember(viewModel) {
        { file ->
            DocumentDispatchers.draftBox.process(
                listOf(file.objectId),
                openDocument = true,
                showLoading = { loading, message ->
                    viewModel.updateLoadingState { copy(loading, message) }
                }
            )
        }
    }

    // convPDFstatus 0 or 1 permits opening; any other value, including a missing field (null),
    // only shows the wait toast, e.g. status 2 never opens the file.
    val openFile: OpenFile = remember(viewModel, prepareFile) {
        { file ->
            when (file.getNumber("convPDFstatus")?.toInt()) {
                0, 1 -> {
                    val boxModeType = file.getNumber("boxModeType")?.toInt()
                    // boxModeType 为 1 时直接打开，其余文件先更新再处理
                    if (boxModeType == 1) {
                        // This branch raises showOpenSignGridFileDeniedDialog and does not call
                        // prepareFile, so the file is not opened here.
                        viewModel.updateUiState { copy(showOpenSignGridFileDeniedDialog = true) }
                    } else {
                        // prepareFile runs only inside this callback, so the download and open
                        // start after onUpdateOldVersionObject has handled the object.
                        viewModel.onUpdateOldVersionObject(file) {
                            prepareFile(file)
                        }
                    }
                }

                else -> {
                    TipsToast.warnings.show("请耐心等待，\n不要离开当前页面")
                }
            }
        }
    }

    // A file with a null objectId does nothing; otherwise it is downloaded without opening.
    val downloadFile: DownloadFile = remember(viewModel) {
        { file ->
            file.objectId?.let {
                DocumentDispatchers.draftBox.process(
                    listOf(it),
                    openDocument = false,
                    showLoading = { loading, message ->
                        viewModel.updateLoadingState { copy(loading, message) }
                    },
                    successBlock = { success ->
                        if (success) {
                            // Setting showDraftBoxOperationSheet to this file is what
                            // DraftBoxOperationSheet reads, so the options sheet appears only
                            // after a successful download.
                            viewModel.updateUiState {
                                copy(showDraftBoxOperationSheet = file)
                            }
                        } else {
                            TipsToast.warnings.show("文件下载失败")
                        }
                    }
                )
            }
        }
    }

    // Only the first attachment is used; a file with no attachments does nothing.
    val moveToFinished: MoveToFinished = remember(mainVm, exportViewModel, lifecycleOwner) {
        { file ->
            file.attachments?.firstOrNull()?.let { fileObj ->
                val haveTeamSeal = WellSign.checkHaveTeamSeal(mainVm, fileObj.sequenceId)
                // The third argument is true when the attachment has a team seal or is CA-signed,
                // e.g. no seal but caSigned true still gives true.
                val single = ExportContent.SingleFile(file, fileObj, haveTeamSeal || fileObj.caSigned)
                // The trailing block runs when the export reports completion, so the folder move
                // is dispatched only after the move-to-finished export.
                exportViewModel.export(mainVm, ExportRequest.MoveToFinishedFiles(single)) {
                    // 取得作用域 "FoldersViewModel" 共享的 ViewModelStore
                    val store: VMStore
                    // vMStores is a shared map keyed by name; reusing an existing entry means this
                    // call reaches the same FoldersViewModel instance as any other code that uses
                    // the "FoldersViewModel" key.
                    if (vMStores.keys.contains("FoldersViewModel")) {
                        store = vMStores["FoldersViewModel"]!!
                    } else {
                        store = VMStore()
                        vMStores["FoldersViewModel"] = store
                    }
                    store.register(lifecycleOwner)
                    // Resolved lazily from the shared store with NewInstanceFactory, so
                    // FoldersViewModel must have a no-argument constructor; the instance is
                    // obtained on first access in the next line.
                    val foldersViewModel by ViewModelLazy(
                        FoldersViewModel::class,
                        { store.viewModelStore },
                        { ViewModelProvider.NewInstanceFactory() }
                    )
                    foldersViewModel.dispatchMovingFileObject(listOf(fileObj))
                }
            }
        }
    }

    // Only sets exportSheetState; the export sheet that reacts to it is driven elsewhere through
    // exportViewModel.
    val exportFile: (ExportContent.SingleFile) -> Unit = remember(exportViewModel) {
        { file ->
            exportViewModel.updateUiState { copy(exportSheetState = file) }
        }
    }

    // The footer counts the items loaded so far, not a server total: with 20 loaded it reads
    // "共20个文件".
    val config = PagingDefaults.config.copy(
        emptyText = "暂无文件",
        noMoreText = "共" + uiState.draftPaginationState.items.size + "个文件",
    )

    // The swipe state is passed through to the view model together with the type, so refresh and
    // load-more follow the type parameter rather than a fixed draft box.
    val onRefresh: (UltraSwipeRefreshState) -> Unit = remember(viewModel, type) {
        { callback -> viewModel.onRefresh(type, callback) }
    }

    val onLoadMore: (UltraSwipeRefreshState) -> Unit = remember(viewModel, type) {
        { callback -> viewModel.onLoadMore(type, callback) }
    }

    // The key joins objectId, fileName and updatedAt in milliseconds, e.g. "abc_a.pdf_1000", so a
    // rename or update yields a new key and the row is treated as a new item; a null updatedAt
    // becomes the text "null".
    val itemKey: (Int, ParseObject) -> Any = remember {
        { _, item ->
            "${item.objectId}_${item.getString("fileName")}_${item.updatedAt?.time}"
        }
    }

    PaginationColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background),
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        pagingState = uiState.draftPaginationState,
        config = config,
        keyProvider = itemKey,
        emptyContent = {
            EmptyFileList(isNotPersonalIdentity.value)
        },
    ) { index, fileObject ->
        Box(modifier = Modifier.fillMaxWidth().background(Color.White)) {
            // Tapping the row goes through openFile's status checks, while the more button
            // downloads first and then opens the options sheet.
            DraftBoxFileItem(
                fileObject = fileObject,
                onOpen = { openFile(fileObject) },
                onMore = { downloadFile(fileObject) },
            )
            // 分割线
            if (index < uiState.draftPaginationState.items.size - 1) {
                // The divider is skipped for the last row: with 3 items, only indices 0 and 1 get
                // one.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 50.dp)
                        .align(Alignment.BottomStart),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )
            }
        }
    }

    // Always composed; it decides from uiState.showDraftBoxOperationSheet whether it shows and
    // uses the remembered actions for its options.
    DraftBoxOperationSheet(
        uiState = uiState,
        viewModel = viewModel,
        exportFile = exportFile,
        prepareFile = prepareFile,
        moveToFinished = moveToFinished,
    )

    // Also always composed, with its visibility driven by uiState.
    RenameDraftFileDialog(uiState, viewModel)
}


/**
 * Draws one 78dp row: file-type icon, name, an optional CA badge with the time line, and a
 * trailing more button.
 */
@Composable
private fun DraftBoxFileItem(
    fileObject: ParseObject,
    onOpen: () -> Unit,
    onMore: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .ofButton(Theme.button.transparent, onClick = onOpen)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The ossUrl value is used only to pick the icon; when it is missing, the PDF extension
        // string is passed to fromUrl instead.
        val fileExtension = fileObject.getString("ossUrl") ?: FileFormat.PDF.extension
        Image(
            painter = painterResource(FileFormat.fromUrl(fileExtension).getIconResource()),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 6.dp, top = 12.5.dp, end = 16.dp, bottom = 13.5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = fileObject.getString("fileName") ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17,
            )
            // 副标题：有CA标识+时间
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // CA 签署标识
                if ((if (fileObject.containsKey("caSigned")) fileObject.getBoolean("caSigned") else null) == true) {
                    // The containsKey guard makes a missing caSigned field count as unsigned, so
                    // the badge shows only for an explicit true.
                    Image(
                        painter = painterResource(R.drawable.icon_real_name_file),
                        contentDescription = null,
                        modifier = Modifier.size(width = 48.dp, height = 20.dp)
                    )
                }
                fileObject.updatedAt.time.let {
                    // Files updated today show only a short time, and older ones show the date
                    // with the time.
                    val dateText = if (it.isToday()) {
                        it.format(DateFormat.ShortTime)
                    } else {
                        it.format(DateFormat.ShortDateWithTime)
                    }
                    // A signStatus of 2 appends a signed label to the time text; any other value,
                    // or a missing field, adds nothing.
                    val timeText = dateText + if (fileObject.getNumber("signStatus")?.toInt() == 2) {
                        " 已签署"
                    } else {
                        ""
                    }
                    Text(
                        text = timeText,
                        color = Theme.color.basicText,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.fontSize14,
                    )
                }
            }
        }

        // Gives the 24dp icon a 40dp tap target, with its own click that runs onMore rather than
        // the row's onOpen.
        Box(
            modifier = Modifier
                .size(40.dp)
                .ofButton(onClick = onMore),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Theme.color.secondaryText
            )
        }
    }
}
