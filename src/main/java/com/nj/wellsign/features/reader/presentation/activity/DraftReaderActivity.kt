/*
 * Shows a draft PDF in the reader and ties the PDF view in mBinding to DraftReaderViewModel's
 * ReaderUiState, with ExportViewModel and PdfEditorViewModel handling export, encryption and
 * decryption. init first hands the intent's files to the view model, then registers PDF-view
 * callbacks that write page counts, requested sheets and form actions into the UI state. The
 * composable sections read that state and show each sheet or dialog while its field is set, and
 * clear the field when it closes. Page edits, riding seals, editor launches and exit save the
 * local sign objects first. onLocalSignObjectSaved then reloads or refreshes the view and posts
 * the draft's objectId on the "refresh_specified_draft_files" bus.
 */
package com.nj.wellsign.features.reader.presentation.activity

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.export.fileObject
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.pdfeditor.ov.Encryption
import com.nj.wellsign.features.pdfeditor.ov.FileDecryptionDialog
import com.nj.wellsign.features.pdfeditor.ov.FileEncryptionDialog
import com.nj.wellsign.features.pdfeditor.ov.PdfEditorActivity
import com.nj.wellsign.features.pdfeditor.ov.PdfEditorViewModel
import com.nj.wellsign.features.pdfeditor.ov.verifyPwd
import com.nj.wellsign.features.reader.domain.model.FormStateDefaults
import com.nj.wellsign.databinding.ActivityReaderBinding
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToContact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToFormState
import com.nj.wellsign.features.reader.domain.model.setFormImageChangeCallBack
import com.nj.wellsign.features.reader.domain.model.setPDFEventCallback
import com.nj.wellsign.features.reader.domain.usecase.ICloneSignGridWindowService
import com.nj.wellsign.features.reader.presentation.component.DeletePDFPageSheet
import com.nj.wellsign.features.reader.presentation.component.DeleteRepeatHqFormDialog
import com.nj.wellsign.features.reader.presentation.component.DraftReaderBottomBar
import com.nj.wellsign.features.reader.presentation.component.DraftReaderOperationSheet
import com.nj.wellsign.features.reader.presentation.component.DraftReaderTopBar
import com.nj.wellsign.features.reader.presentation.component.FillAllFormContentDialog
import com.nj.wellsign.features.reader.presentation.component.FillHqFormTextSheet
import com.nj.wellsign.features.reader.presentation.component.FormSettingsSheet
import com.nj.wellsign.features.reader.presentation.component.FormTypeSelectionSheet
import com.nj.wellsign.features.reader.presentation.component.MediaSelectionSheet
import com.nj.wellsign.features.reader.presentation.component.MiniZoomSheet
import com.nj.wellsign.features.reader.presentation.component.MoveSavedObjectDialog
import com.nj.wellsign.features.reader.presentation.component.PdfWorkshopSheet
import com.nj.wellsign.features.reader.presentation.component.RealNameFeatureDeniedDialog
import com.nj.wellsign.features.reader.presentation.component.RemovePDFPageDialog
import com.nj.wellsign.features.reader.presentation.component.RidingSealPanel
import com.nj.wellsign.features.reader.presentation.component.StartSignHaveUnInputFormObjectDialog
import com.nj.wellsign.features.reader.presentation.component.ExportHaveUnInputFormObjectDialog
import com.nj.wellsign.features.reader.presentation.component.SymbolSelectionSheet
import com.nj.wellsign.features.reader.presentation.dialog.CloneSignGridWindow
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState.DraftBox
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.signflow.FlowSettingsCacheUtils
import com.nj.wellsign.sdko.components.handwriter.HandwriterEvent
import com.nj.wellsign.sdko.components.handwriter.Handwriter
import com.nj.wellsign.sdko.components.handwriter.handleHandwriterEvent
import com.nj.wellsign.sdko.components.handwriter.rememberHandwriterState
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint

/**
 * Implements ICloneSignGridWindowService and passes itself to the lazily built
 * CloneSignGridWindow, so the window can reach cloneSignGrid on this activity.
 */
@AndroidEntryPoint
class DraftReaderActivity : Hilt_DraftReaderActivity<ActivityReaderBinding, DraftBox, DraftReaderViewModel>(), ICloneSignGridWindowService {

    /**
     * 我的草稿阅读 ViewModel
     */
    override val viewModel by viewModels<DraftReaderViewModel>()

    /**
     * 导出文件 ViewModel
     */
    private val exportViewModel by viewModels<ExportViewModel>()

    /**
     * PDF编辑器 ViewModel
     */
    private val pdfEditorViewModel by viewModels<PdfEditorViewModel>()

    /**
     * 克隆签署域窗口
     */
    private val cloneSignGridWindow by lazy { CloneSignGridWindow(this) }

    @Composable
    override fun ConfigurationTopBar(uiState: ReaderUiState<DraftBox>) {
        DraftReaderTopBar(uiState, viewModel, mBinding.pdfView)
    }

    @Composable
    override fun ConfigurationBottomBar(uiState: ReaderUiState<DraftBox>) {
        // The handwriter state is remembered across recompositions, and every event it raises goes
        // through handleEvent.
        val handwriterState = rememberHandwriterState(
            { event -> handleEvent(event) }
        )
        // The three callbacks, in order, open the handwriter, save and then refresh, and show the
        // search bar.
        DraftReaderBottomBar(
            uiState,
            viewModel,
            mBinding.pdfView,
            {
                handwriterState.show()
            },
            {
                saveAndRefresh()
            },
            {
                viewModel.updateUiState { it.copy(isSearchBarVisible = true) }
            },
        )
        // Handwriter is driven by the same state object that the bottom bar's first callback
        // shows.
        Handwriter(handwriterState)
    }

    /**
     * Visibility changes only update isHandwriterVisible in the UI state; every other handwriter
     * event is applied to the PDF view.
     */
    private fun handleEvent(event: HandwriterEvent) {
        if (event is HandwriterEvent.HandwriterVisibleChanged) {
            viewModel.updateUiState { it.copy(isHandwriterVisible = event.visible) }
        } else {
            mBinding.pdfView.handleHandwriterEvent(event)
        }
    }

    /**
     * Refreshing the view and opening the form type selection sheet happen only in the save callback, after
     * saving has finished.
     */
    private fun saveAndRefresh() {
        viewModel.saveLocalSignObject(mBinding.pdfView) {
            viewModel.updateUiState { it.copy(readerPermission = it.readerPermission) }
            // The view is refreshed before the form type sheet is requested, so the sheet opens
            // over content that already holds the saved objects.
            mBinding.pdfView.refreshView()
            viewModel.updateUiState { it.copy(showFormTypeSelectionSheet = true) }
        }
    }

    @Composable
    override fun ConfigurationContent(uiState: ReaderUiState<DraftBox>) {
        super.ConfigurationContent(uiState)
        ReaderCoreSheets(uiState)
        ReaderTemplateSheets(uiState)
        ReaderPdfOperationSheets(uiState)
    }

    /**
     * Appends emptyPageCount blank pages and, once they exist, clones the sign grid into them. The
     * start index is the totalPageCount held in the UI state when the callback runs. For example,
     * with 3 pages and emptyPageCount 2, cloneMultiSign gets 3 and 5, and totalPageCount becomes
     * 5.
     */
    override fun cloneSignGrid(
        emptyPageCount: Int,
        coverPage: Boolean,
        gridFormId: String
    ) {
        viewModel.onAppendBlankPage(mBinding.pdfView, emptyPageCount, false) {
            val currentPageIndex = viewModel.uiState.value.totalPageCount
            val targetPageIndex = viewModel.uiState.value.totalPageCount + emptyPageCount
            mBinding.pdfView.cloneMultiSign(gridFormId, currentPageIndex, targetPageIndex, coverPage)
            viewModel.updateUiState { it.copy(totalPageCount = targetPageIndex) }
        }
    }

    /**
     * When export finishes it is treated like a local save, so the view is refreshed and the draft
     * box is notified.
     */
    @Composable
    private fun ReaderCoreSheets(uiState: ReaderUiState<DraftBox>) {
        MiniZoomSheet(uiState, viewModel)
        ExportComposable(exportViewModel) { onLocalSignObjectSaved() }
        MoveSavedObjectDialog(uiState, viewModel)
        RealNameFeatureDeniedDialog(uiState, viewModel)
        DeleteRepeatHqFormDialog(mBinding.pdfView, uiState, viewModel)
        StartSignHaveUnInputFormObjectDialog(uiState, viewModel, mBinding.pdfView)
        ExportHaveUnInputFormObjectDialog(uiState, viewModel, mBinding.pdfView)
        DraftReaderOperationSheet(uiState, viewModel, mBinding.pdfView)
        FillAllFormContentDialog(
            uiState.showFillAllFormContentDialog,
            { onFillAllFormDone() },
            mBinding.pdfView
        )
        // The sheet's page range goes through deletePage, which can refuse it before any dialog is
        // shown.
        DeletePDFPageSheet(uiState, viewModel) { startPosition, endPosition ->
            deletePage(startPosition, endPosition)
        }
        FormTypeSelectionSheet(uiState, viewModel)
        // Dismissing the sheet clears showFormSettingsSheet through onFormSettingsDone.
        FormSettingsSheet(
            uiState = uiState.showFormSettingsSheet,
            pdfView = mBinding.pdfView,
            onDismiss = { onFormSettingsDone() }
        )
    }

    @Composable
    private fun ReaderTemplateSheets(uiState: ReaderUiState<DraftBox>) {
        MediaSelectionSheet(uiState, viewModel, ::onImageSelection)
        FillHqFormTextSheet(uiState, viewModel, mBinding.pdfView)
        SymbolSelectionSheet(uiState, viewModel, mBinding.pdfView)
    }

    @Composable
    private fun ReaderPdfOperationSheets(uiState: ReaderUiState<DraftBox>) {
        RemovePDFPageDialog(uiState, viewModel, mBinding.pdfView)
        RidingSealPanel(uiState, viewModel, mBinding.pdfView)
        // The first callback starts decryption and the second starts encryption.
        PdfWorkshopSheet(
            uiState,
            viewModel,
            {
                onFileDecryption()
            },
            {
                onFileEncryption()
            }
        )
    }

    /**
     * Refuses a range that covers the whole file, so at least one page always remains. With 5
     * pages, 1..5 counts 5, which is at least 5, so it is rejected with a toast. 2..5 counts 4 and
     * becomes the inclusive range held in showRemovePDFPageDialog, which opens the confirm dialog.
     */
    fun deletePage(startPosition: Int, endPosition: Int) {
        val totalPageCount = viewModel.uiState.value.totalPageCount
        if ((endPosition - startPosition + 1) >= totalPageCount) {
            TipsToast.warning("当前操作不支持")
            return
        }
        viewModel.updateUiState {
            it.copy(
                showRemovePDFPageDialog = startPosition..endPosition,
            )
        }
    }

    /**
     * The cached form state is cleared before super.finish, every time the activity finishes.
     */
    override fun finish() {
        // 清除缓存表单数据
        FormStateDefaults.clearCacheFormState()
        super.finish()
    }

    /**
     * initPdfCallbacks reads readerPermission from the UI state when it runs, so initReaderState
     * must hand the intent data to the view model before it.
     */
    override fun init() {
        super.init()
        initReaderState()
        initPdfCallbacks()
        initFormCallbacks()
        initRidingSealCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        FlowSettingsCacheUtils.clearTemporaryFlowSettings()
    }

    /**
     * Runs under a loading state. The save is awaited before the activity exits, and the draft box
     * is notified only when a file state exists.
     */
    override fun onExit() {
        // 保存本地签署对象后退出，并通知草稿箱刷新该文件
        launchSafely(loadingState = LoadingState(true)) {
            viewModel.onSaveLocalSignObject(mBinding.pdfView)
            onExitImmediately()
            val fileState = viewModel.getFileState() ?: return@launchSafely
            LiveDataBus.with("refresh_specified_draft_files", String::class.java)
                .setValue(fileState.parseObject.objectId)
        }
    }

    /**
     * Events not listed here are ignored by this reader.
     */
    override fun onNavigation(event: ReaderEvent) {
        when (event) {
            is ReaderEvent.LocalSignObjectSaved -> onLocalSignObjectSaved()
            is ReaderEvent.ExportFile -> exportViewModel.updateUiState {
                // The event's content goes into the export view model's state, which
                // ExportComposable is given.
                it.copy(exportSheetState = event.content)
            }
            /**
             * 阅读 PDF 编辑器
             */
            is ReaderEvent.PdfEditor -> onPdfEditor(event)
            /**
             * 页面追加空白页
             */
            is ReaderEvent.AppendBlankPage -> onAppendBlankPage()
            /**
             * 页面移除末页
             */
            is ReaderEvent.RemoveEndPage -> onRemoveEndPage()
            else -> Unit
        }
    }

    /**
     * 初始化 PDF 回调
     */
    private fun initPdfCallbacks() {

        // 设置阅读控制权限
        mBinding.pdfView.setReaderPermission(viewModel.uiState.value.readerPermission)

        // 设置当前页与总页数变化回调
        mBinding.pdfView.setPDFEventCallback { currentPageIndex, totalPageCount ->
            viewModel.updateUiState {
                // Both values come from the PDF view, so the UI state follows the view's own
                // paging and page count.
                it.copy(
                    currentPageIndex = currentPageIndex,
                    totalPageCount = totalPageCount,
                )
            }
        }

        // 缩放窗口
        mBinding.pdfView.setMiniZoomCallBack {
            viewModel.updateUiState {
                it.copy(
                    showMiniZoomSheet = true,
                )
            }
        }

        // 移动已保存的控件回调
        mBinding.pdfView.setSavedMoveCallBack {
            // The moved object is passed to the view model, which decides what to show.
            viewModel.onMoveSavedObject(it)
        }

        mBinding.pdfView.setDeleteSavedCallback {
            // Deleting a saved object resets the file's pay status through the view model.
            viewModel.onResetFilePayStatus()
        }
    }

    /**
     * 初始化表单回调
     */
    private fun initFormCallbacks() {
        // 设置图片改变回调
        mBinding.pdfView.setFormImageChangeCallBack(
            { pdfFormFile ->
                onFillPdfFormObject(pdfFormFile)
            },
            {
                // The second callback runs the locked-form check after an image change.
                initFormCallbacksImageDone()
            }
        )
        mBinding.pdfView.setOnFormSettingsClickListener { onFormSettingsClick(it) }
        mBinding.pdfView.setOnSignGridCloneClickListener { onSignGridCloneClick(it) }
        mBinding.pdfView.setDeleteRepeatHqFormCallBack { form ->
            viewModel.updateUiState {
                // The form reported by the view is held in state, and DeleteRepeatHqFormDialog
                // shows while it is set.
                it.copy(showDeleteRepeatHqFormDialog = form)
            }
        }
    }

    /**
     * 表单文件锁定时提示不可更改
     */
    private fun initFormCallbacksImageDone() {
        val currentFile = viewModel.getFileState() ?: return
        // Only pdfFormType 6 produces the warning; other types pass silently.
        if (currentFile.pdfFormType == 6) {
            warnings("表单文件已被锁定，不可更改")
        }
    }

    /**
     * 初始化骑缝章回调
     */
    private fun initRidingSealCallback() {
        mBinding.pdfView.setShowRidingSealListener {
            showRidingSeal()
        }
    }

    private fun showRidingSeal() {
        // Saves first, so the riding seal info is read from WellSign after the local objects are
        // stored. The result is a map keyed by file id, and the list for this file may be null if
        // the map has no entry for it.
        viewModel.saveLocalSignObject(mBinding.pdfView) {
            val fileState = viewModel.getFileState() ?: return@saveLocalSignObject
            val ridingSealInfo = WellSign.getRidingSealInfo(this, listOf(fileState.fileId))
            val list = ridingSealInfo[fileState.fileId]
            viewModel.updateUiState { it.copy(isRidingSealVisible = true, ridingSealList = list) }
        }
    }

    /**
     * 初始化阅读界面状态
     */
    private fun initReaderState() {
        // 读取外部传递过来的公共参数
        val parseObjectList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later use the typed getter, older versions the deprecated one; a
            // missing extra becomes an empty list through orEmpty.
            intent.getParcelableArrayListExtra("extra_parse_object_list", ParseObject::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra<ParseObject>("extra_parse_object_list")
        }.orEmpty()
        val fileIndex = intent.getIntExtra("extra_file_index", 0)
        // Without the extra, the file index is 0. The reader type comes from shared preferences
        // and is 6 when "sp_reader_type" is unset.
        val readerType = AppHelper.createSharedPreferences().getInt("sp_reader_type", 6)
        // 初始化阅读界面数据状态
        viewModel.initReaderUiState(
            mBinding.pdfView,
            parseObjectList,
            fileIndex,
            readerType,
        )
    }

    /**
     * 文件解密
     */
    fun onFileDecryption() {
        val currentFile = viewModel.getFileState() ?: return
        // The dialog gets the current attachment, and its positive button passes the entered
        // password to startDecrypting.
        FileDecryptionDialog.Builder(this)
            .setData(currentFile.attachment)
            .setPositiveListener { password -> startDecrypting(password) }
            .create()
            .show()
    }

    /**
     * 文件加密
     */
    fun onFileEncryption() {
        // The first lambda must return a Boolean: whether the open password equals the edit
        // password for this attachment, or false when there is no current file. The second lambda
        // starts encrypting.
        FileEncryptionDialog.Builder(this)
            .setOpenPasswordSameAsEditPassword { encryption, password ->
                val currentFile = viewModel.getFileState()
                    ?: return@setOpenPasswordSameAsEditPassword false
                pdfEditorViewModel.isOpenPasswordSameAsEditPassword(
                    currentFile.attachment,
                    encryption,
                    password
                )
            }
            .setPerformEncrypting { encryption, password ->
                startEncrypting(encryption, password)
            }
            .create()
            .show()
    }

    /**
     * 页面追加空白页
     */
    private fun onAppendBlankPage() {
        val currentFile = viewModel.getFileState() ?: return
        // Files whose pdfFormType is 5 are refused with a toast before any page is added.
        if (currentFile.pdfFormType == 5) {
            TipsToast.warning("实名文件无法操作")
            return
        }
        // Appends a single page, with true as the flag, unlike cloneSignGrid, which passes false.
        viewModel.onAppendBlankPage(mBinding.pdfView, 1, true) {
            // The view has counted the file's pages again, and its jump to the new page may already have told them.
            viewModel.updateUiState { it.copy(totalPageCount = mBinding.pdfView.currentFilePageCount) }
        }
    }

    /**
     * 填充 PDF 表单控件
     */
    private fun onFillPdfFormObject(pdfFormFile: MediaSpec.InsertImage.PdfFormFile) {
        val currentFile = viewModel.getFileState() ?: return
        // Files of pdfFormType 5 drop the fill request without any message.
        if (currentFile.pdfFormType == 5) return
        // 处理表单填充
        handlePdfFormFill(pdfFormFile)
    }

    /**
     * 填写全部结束
     */
    private fun onFillAllFormDone() {
        // Setting the field to null closes the fill-all dialog.
        viewModel.updateUiState {
            it.copy(
                showFillAllFormContentDialog = null
            )
        }
    }

    /**
     * 表单设置完成
     */
    private fun onFormSettingsDone() {
        viewModel.updateUiState {
            it.copy(
                showFormSettingsSheet = null
            )
        }
    }

    /**
     * 表单设置按钮点击
     * @param formDetail 表单信息
     */
    private fun onFormSettingsClick(formDetail: HqFormDetail) {
        // A single snapshot of the UI state supplies the file ids and the page numbers, so all of
        // them describe the same moment.
        val uiState = viewModel.uiState.value
        // 获取文件的所有表单签署人列表
        val formList = WellSign.getAllFormSignerList(
            this, uiState.fileState.meta.fileIdList
        )
        // 转换签署人到联系人列表
        val contactList = formList.mapTo(ArrayList<Contact>()) { it.mapToContact() }
        // 映射表单状态
        val formState = formDetail.mapToFormState(
            uiState.currentPageIndex,
            uiState.totalPageCount
        )
        // 更新表单设置UI状态
        viewModel.updateUiState {
            // The sheet opens as soon as this state is set, with 0 passed as the second
            // FormSettingsUiState argument.
            it.copy(
                showFormSettingsSheet = FormSettingsUiState(
                    formState,
                    0,
                    uiState.currentPageIndex,
                    uiState.totalPageCount,
                    contactList,
                )
            )
        }
    }

    /**
     * 本地签署对象保存完成
     */
    private fun onLocalSignObjectSaved() {
        // 获取签名信息并更新阅读权限
        mBinding.pdfView.signInfo
        // The reader permission is updated before the view is redrawn, so the reload or refresh
        // uses the new permission.
        viewModel.updateReaderPermission()
        val fileState = viewModel.getFileState() ?: return
        // 根据源文件地址重新加载或刷新PDF视图
        when (fileState.attachment.originUrl == null) {
            true -> mBinding.pdfView.reloadView()
            else -> mBinding.pdfView.refreshView()
        }
        // 通知草稿箱刷新指定文件
        val currentFile = viewModel.getFileState() ?: return
        LiveDataBus.with("refresh_specified_draft_files", String::class.java)
            .setValue(currentFile.parseObject.objectId)
    }

    /**
     * PDF编辑器
     */
    private fun onPdfEditor(pdfEditor: ReaderEvent.PdfEditor) {
        // If no file id has cached sign objects and the view has no cached data, the editor opens
        // at once. Otherwise the objects are saved and exported with the event's request, and the
        // editor starts only after the export completes, followed by the saved-object refresh. An
        // empty id list counts as having no cache.
        val ids = viewModel.uiState.value.fileState.meta.fileIdList
        val flag = ids.any { id -> WellSign.checkHaveCacheSignObject(this, id) }
        if (!flag && !mBinding.pdfView.haveCacheData()) {
            startPDFEditor(pdfEditor)
        } else {
            viewModel.saveLocalSignObject(mBinding.pdfView) {
                exportViewModel.export(
                    this,
                    pdfEditor.request,
                ) {
                    startPDFEditor(pdfEditor)
                    onLocalSignObjectSaved()
                }
            }
        }
    }

    /**
     * 页面移除末页
     */
    private fun onRemoveEndPage() {
        val currentFile = viewModel.getFileState() ?: return
        // Files of pdfFormType 5 and single-page files are both refused with a toast.
        if (currentFile.pdfFormType == 5) {
            TipsToast.warning("实名文件无法操作")
            return
        }
        if (viewModel.uiState.value.totalPageCount == 1) {
            TipsToast.warning("当前操作不支持")
            return
        }
        // The range is 1-based, as the delete sheet's last-page option sends it.
        viewModel.updateUiState { it.copy(showRemovePDFPageDialog = it.totalPageCount..it.totalPageCount) }
    }

    /**
     * 点击了克隆签署域
     */
    private fun onSignGridCloneClick(hqFormDetail: HqFormDetail?) {
        // A null form detail is ignored. Cloning is refused when the attachment is marked
        // CA-signed or the file on disk has a valid CA signature, checked with the file's
        // password.
        hqFormDetail ?: return
        val currentFile = viewModel.getFileState() ?: return
        val caSigned = currentFile.attachment.caSigned
        val caSignatureValid = WellSign.validCASignature(currentFile.filePath, currentFile.pwd)
        if (caSignatureValid || caSigned) {
            warnings("实名文件不支持克隆多人签署域")
            return
        }
        val newFormId = hqFormDetail.formId
        // The window later calls cloneSignGrid on this activity with the page count, cover flag
        // and form id.
        cloneSignGridWindow.show(newFormId)
    }

    /**
     * 开始解密
     */
    private fun startDecrypting(password: String) {
        val currentFile = viewModel.getFileState() ?: return
        // Decryption and encryption report their loading state to showLoading, and their end
        // through onLocalSignObjectSaved, which reloads or refreshes the view and notifies the
        // draft box.
        pdfEditorViewModel.performDecrypting(currentFile.attachment, password) { loading, message ->
            showLoading(loading, message as String?)
            if (!loading) onLocalSignObjectSaved()
        }
    }

    /**
     * 开始加密
     */
    private fun startEncrypting(encryption: Encryption, password: String) {
        val currentFile = viewModel.getFileState() ?: return
        // Follows the same loading and completion path as startDecrypting.
        pdfEditorViewModel.performEncrypting(currentFile.attachment, encryption, password) { loading, message ->
            showLoading(loading, message as String?)
            if (!loading) onLocalSignObjectSaved()
        }
    }

    /**
     * 启动PDF编辑器
     */
    private fun startPDFEditor(pdfEditor: ReaderEvent.PdfEditor) {
        val fileObject = pdfEditor.request.fileObject
        // Only the success branch of fileObject is handled; nothing happens otherwise.
        fileObject.onSuccess {
            // The EDIT password is verified before either editor opens. PageEditor launches
            // PdfEditorActivity by objectId, and any other editor opens the PDF workshop sheet.
            it.verifyPwd(this, Encryption.EDIT) {
                when (pdfEditor) {
                    is ReaderEvent.PdfEditor.PageEditor -> {
                        val fileObject = pdfEditor.request.fileObject
                        fileObject.onSuccess { parseObject ->
                            PdfEditorActivity.start(parseObject.objectId)
                        }
                    }
                    else ->
                        viewModel.updateUiState { it.copy(showPdfWorkshopSheet = true) }
                }
            }
        }
    }

    /**
     * 处理 PDF 表单填充
     */
    private fun handlePdfFormFill(
        mediaSpec: MediaSpec.InsertImage.PdfFormFile
    ) {
        // Form type "7" opens the symbol sheet without the real-name check. Every other type needs a
        // real-name user before the media sheet is shown.
        if (mediaSpec.formType == "7") {
            viewModel.updateUiState { it.copy(showSymbolSelectionSheet = true) }
            return
        }
        if (!UserInfoManager.isRealNameUser()) {
            // The dialog's text is the message stored in showRealNameFeatureDeniedDialog, and it
            // shows while that field is set.
            viewModel.updateUiState { it.copy(showRealNameFeatureDeniedDialog = "当前操作须实名认证， 去认证") }
            return
        }
        // The form file spec is held as the sheet's state, so MediaSelectionSheet knows which form
        // the chosen media fills.
        viewModel.updateUiState { it.copy(showMediaSelectionSheet = mediaSpec) }
    }

    companion object {

        /**
         * Writes the same two extra keys that initReaderState reads, copying the list into an
         * ArrayList for the parcelable extra; fileIndex defaults to the first file.
         */
        fun start(parseObjects: List<ParseObject>, fileIndex: Int = 0) {
            startActivityCompat(DraftReaderActivity::class.java) {
                it.putParcelableArrayListExtra("extra_parse_object_list", ArrayList(parseObjects))
                it.putExtra("extra_file_index", fileIndex)
            }
        }
    }
}
