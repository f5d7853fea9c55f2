/*
 * Displays a completed-signing document in a reader built on a PDF view, driven by
 * FinishedReaderViewModel. init reads the ParseObject and file index from the intent, picks a
 * reader mode from shared preferences, initialises the view model, copies its permission onto the
 * PDF view and pushes page changes back into the UI state. The Compose slots draw a top bar with
 * file tabs, a bottom bar and an operation sheet. Export requests go to a separate
 * ExportViewModel, which gets either the current file or all attachments merged.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.databinding.ActivityReaderBinding
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.reader.domain.model.setPDFEventCallback
import com.nj.wellsign.features.reader.presentation.component.FinishedOperationSheet
import com.nj.wellsign.features.reader.presentation.component.FinishedReaderBottomBar
import com.nj.wellsign.features.reader.presentation.component.ReaderSwitchFileTabRow
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel
import com.nj.wellsign.features.signflow.FlowSettingsCacheUtils
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint

/**
 * 已完成签署文档阅读
 */
@AndroidEntryPoint
class FinishedReaderActivity : Hilt_FinishedReaderActivity<ActivityReaderBinding, ReaderFileState.Finished, FinishedReaderViewModel>() {
    companion object {
        /**
         * Writes the object and index under the same keys init reads back. It never sets
         * extra_user_identity, so userIdentity stays null for launches made through here.
         */
        fun start(parseObject: ParseObject, fileIndex: Int = 0) {
            startActivityCompat(FinishedReaderActivity::class.java) {
                it.putExtra("extra_parse_object", parseObject)
                it.putExtra("extra_file_index", fileIndex)
            }
        }
    }

    /**
     * Overrides the base class's view model. Both view models are scoped to this activity.
     */
    override val viewModel: FinishedReaderViewModel by viewModels()
    /**
     * Kept apart from the reader state and only holds export sheet state, which ExportComposable
     * observes.
     */
    private val exportViewModel: ExportViewModel by viewModels()

    /** 当前的用户身份 */
    private var userIdentity: AccountIdentity? = null

    override fun init() {
        super.init()
        // API 33 and later use the typed getParcelableExtra, older versions the untyped form. With
        // no object, init returns right after super.init, so the view model is never initialised
        // and no page callback is set.
        val parseObject = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_parse_object", ParseObject::class.java)
        } else {
            intent.getParcelableExtra<ParseObject>("extra_parse_object")
        }) ?: return
        // Falls back to the first file, index 0, when the extra is missing.
        val index = intent.getIntExtra("extra_file_index", 0)
        userIdentity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_user_identity", AccountIdentity::class.java)
        } else {
            intent.getParcelableExtra("extra_user_identity")
        }

        // 阅读模式，未保存时默认为 6
        val preferences = AppHelper.createSharedPreferences()
        // Reads the raw stored value and falls back to 6 when the key is absent, e.g. on first
        // launch with no saved mode.
        val readerType = (if (preferences.contains("sp_reader_type")) {
            preferences.all["sp_reader_type"] as Int?
        } else {
            null
        }) ?: 6

        // Passes a one-element list, so this reader opens a single ParseObject, with the intent's
        // index as the starting file.
        viewModel.initReaderUiState(
            pdfView = mBinding.pdfView,
            parseObjects = listOf(parseObject),
            fileIndex = index,
            readerType = readerType,
        )

        // 更新权限
        mBinding.pdfView.setReaderPermission(viewModel.uiState.value.readerPermission)

        // Each page change copies the new page index and total count into the UI state, which the
        // Compose bars recompose from.
        mBinding.pdfView.setPDFEventCallback(
            onPageIndexChanged = { page, totalPage ->
                viewModel.updateUiState {
                    copy(
                        currentPageIndex = page,
                        totalPageCount = totalPage,
                    )
                }
            },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and clears the temporary flow settings on every destroy, not
        // just when the user leaves with back.
        FlowSettingsCacheUtils.clearTemporaryFlowSettings()
    }

    //----------------------顶部栏----------------------

    @Composable
    override fun ConfigurationTopBar(uiState: ReaderUiState<ReaderFileState.Finished>) {
        // White background behind both the back bar and the file tabs, which share the PDF view to
        // switch files.
        Column(modifier = Modifier.background(Color.White)) {
            // 顶部栏
            SimpleTopbar(
                onBack = { finish() },
            )

            // 多文件切换
            ReaderSwitchFileTabRow(
                uiState = uiState,
                viewModel = viewModel,
                pdfView = mBinding.pdfView,
            )
        }
    }

    //----------------------底部栏----------------------

    @Composable
    override fun ConfigurationBottomBar(uiState: ReaderUiState<ReaderFileState.Finished>) {
        // Hides the bottom bar while search is open. onSearch in the operation sheet is what sets
        // this flag.
        if (uiState.isSearchBarVisible) return
        FinishedReaderBottomBar(
            // 导出
            onExportFile = {
                onExportFile(uiState)
            },
            // 更多操作
            onShowMoreWindow = {
                viewModel.updateUiState { copy(showReaderOperationSheet = true) }
            }
        )
    }

    //----------------------ContentView----------------------

    @Composable
    override fun ConfigurationContent(uiState: ReaderUiState<ReaderFileState.Finished>) {
        // Draws the base content first, so the export UI and operation sheet are laid over it.
        super.ConfigurationContent(uiState)

        // 导出
        ExportComposable(
            viewModel = exportViewModel,
            onSelectionDismiss = { onExportCurrentFile() },
            onSelectionConfirm = { onExportUnionFile() },
        )

        // 底部按钮控制区
        FinishedOperationSheet(
            uiState = uiState,
            viewModel = viewModel,
            pdfView = mBinding.pdfView,
            onExportFile = { onExportFile(uiState) },
            onSearch = { viewModel.updateUiState { copy(isSearchBarVisible = true) } },
        )
    }

    /** 不处理文档事件 */
    override fun onNavigation(event: ReaderEvent) {}

    //----------------------导出----------------------

    /** 1.导出当前文件 */
    private fun onExportCurrentFile() {
        // Does nothing when the view model has no current file state.
        val fileState = viewModel.getFileState() ?: return
        // Exports the active attachment with its parent object, passing the attachment's caSigned
        // flag on.
        val content = ExportContent.SingleFile(fileState.parseObject, fileState.attachment, fileState.attachment.caSigned)
        exportViewModel.updateUiState { copy(exportSheetState = content) }
    }

    /** 多个附件时弹出导出选项，否则直接导出当前文件 */
    private fun onExportFile(uiState: ReaderUiState<ReaderFileState.Finished>) {
        // With three attachments the selection sheet opens, where dismiss exports the current file
        // and confirm merges all. With one it exports straight away.
        if (uiState.fileState.meta.attachments.size > 1) {
            exportViewModel.updateUiState { copy(showExportSelectionSheet = true) }
        } else {
            onExportCurrentFile()
        }
    }

    /** 2.合并所有文件进行导出文件 */
    private fun onExportUnionFile() {
        // Uses every attachment of the current file state, whatever file tab is selected.
        val content = ExportContent.MergedFiles(viewModel.uiState.value.fileState.meta.attachments)
        exportViewModel.updateUiState { copy(exportSheetState = content) }
    }
}
