/*
 * Base screen for reading and signing PDF files: it passes events from the PDF view to a view
 * model and inserts signatures, images and seals into the open document. init wires the view's
 * engine callbacks, the file-switch listener and back handling. setupViews hosts four Compose
 * surfaces, and each one collects the view model's uiState on its own. User choices made in
 * Compose sheets reach the selection methods, which branch on the MediaSpec.InsertImage kind and
 * call a PDF view insert helper. Work that can fail goes through launchSafelyJob, which sets the
 * loading state around the block and reports errors. Subclasses supply viewModel, onNavigation and
 * the top and bottom bars.
 */
package com.nj.wellsign.features.reader.presentation.activity

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson2.JSONArray
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.LoadingDialog
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.core.utils.ov.FileUtil
import com.nj.wellsign.databinding.ActivityReaderBinding
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.PdfTextSearchBar
import com.nj.wellsign.features.reader.domain.model.FormType
import com.nj.wellsign.features.reader.ov.IPageNavigateService
import com.nj.wellsign.features.reader.ov.PageNavigateWindow
import com.nj.wellsign.features.reader.presentation.component.FloatActions
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.FillAllFormState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.sdko.components.templateselector.TemplateSelector
import com.nj.wellsign.sdko.dialogs.DeleteSameRootImageDialog
import com.nj.wellsign.sdko.dialogs.DeleteServerSavedSignObjectDialog
import com.nj.wellsign.sdko.dialogs.SignObjectTextColor
import com.nj.wellsign.sdko.dialogs.SignObjectTextInputSheet
import com.nj.wellsign.sdko.dialogs.SpecifyCloneScopeSheet
import com.nj.wellsign.sdko.dialogs.TextEditorState
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json
import com.nj.wellsign.young.wellsignsdk.bean.HqFormSealInfo
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEngine
import com.nj.wellsign.young.wellsignsdk.bridge.findTextMatches
import com.nj.wellsign.young.wellsignsdk.bridge.setTextMatches
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Implements IPageNavigateService so that the page navigation window can hand the chosen page back
 * through navigatePage.
 */
abstract class ReaderActivity<VB : ViewBinding, T : ReaderFileState, VM : ReaderViewModel<T>> : BaseViewBindingActivity<ActivityReaderBinding>(),
    IPageNavigateService {

    /**
     * Supplied by the subclass; every UI state and loading state read or update in this class goes
     * through it.
     */
    abstract val viewModel: VM

    abstract fun onNavigation(event: ReaderEvent)

    /**
     * Lazy, so the window is only built on the first tap of the page label; this activity is
     * passed both as the host and as the IPageNavigateService that receives the chosen page.
     */
    private val pageNavigateWindow by lazy { PageNavigateWindow(this, this) }

    override fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * repeatOnLifecycle restarts collection each time the activity reaches STARTED and cancels it
     * when the activity drops below that, so events are not collected while the screen is stopped.
     */
    private fun observeNavigationEvent() = lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            NavigationEventsCollectionAction(this@ReaderActivity).execute()
        }
    }

    override fun init() {
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        observeNavigationEvent()
        // The listener gets a file id, and its position in the current fileIdList becomes the
        // index for onSwitchFile; an id missing from the list gives -1, which is passed on
        // unchanged.
        mBinding.pdfView.setSwitchFileListener {
            val currentFileIdList = viewModel.uiState.value.fileState.meta.fileIdList
            onSwitchFile(currentFileIdList.indexOf(it))
        }
        // Back presses go through onExit, which subclasses may override; by default it closes the
        // file and then finishes.
        onBackPressedDispatcher.addCallback {
            onExit()
        }
        mBinding.pdfView.setPdfViewEngine(object : PDFViewEngine {
            // While an earlier clone job is still active, new requests are dropped, so repeated
            // taps cannot start overlapping clones; a loading indicator is shown while the clone
            // runs.
            override fun onCloneableImageEffect(graphics: GraphicsImage) {
                val job = cloneableImageEffectJob
                if (job != null && job.isActive) return
                val currentJob = launchSafelyJob(loadingState = LoadingState(true)) {
                    DelayedCloneGraphicsAction(
                        this@ReaderActivity, graphics,
                    ).execute()
                }
                cloneableImageEffectJob = currentJob
                // The field is cleared only if it still holds this job, so a late completion
                // cannot erase a reference that was since replaced.
                currentJob.invokeOnCompletion {
                    if (cloneableImageEffectJob == currentJob) {
                        cloneableImageEffectJob = null
                    }
                }
            }

            // A non-null value opens the clone-scope sheet in ConfigurationContent, and confirming
            // that sheet runs CloneImageAction with the chosen scope.
            override fun onSpecifyRepeatPages(graphics: GraphicsImage) {
                viewModel.updateUiState { it.copy(showCloneScopeSelectionSheet = graphics) }
            }

            override fun onCopyGraphicsForm(copyForm: GraphicsHqForm) {
                launchSafely {
                    CopyGraphicsFormAction(this@ReaderActivity, copyForm).execute()
                }
            }

            // The sheet receives the current text, the timestamp flag and the callback that writes
            // the edited text back; its dismiss handler resets the field to null.
            override fun onInputText(text: String, isTimestamp: Boolean, onComplete: (String, Int, Int) -> Unit) {
                viewModel.updateUiState {
                    it.copy(
                        showSignObjectTextInputSheet = TextEditorState(
                            text,
                            isTimestamp,
                            onComplete,
                        ),
                    )
                }
            }

            // Timestamps and other sign-object text use separate preference keys. If the key is
            // absent or holds null, the colour falls back to Neutral900.
            override fun getDefaultTextColor(isTimestamp: Boolean): Int {
                val preference = AppHelper.createSharedPreferences()
                return (
                    if (isTimestamp) {
                        if (preference.contains("com.nj.wellsign.persistence.timestampTextColor")) {
                            preference.all["com.nj.wellsign.persistence.timestampTextColor"] as Int?
                        } else {
                            null
                        }
                    } else {
                        if (preference.contains("com.nj.wellsign.persistence.signObjectTextColor")) {
                            preference.all["com.nj.wellsign.persistence.signObjectTextColor"] as Int?
                        } else {
                            null
                        }
                    }
                ) ?: SignObjectTextColor.Neutral900.value.toArgb()
            }

            // A non-null value shows the dialog; its confirm calls deletesSavedObject on the view
            // directly, without the loading wrapper.
            override fun onDeleteServerSavedSignObject(graphics: GraphicsControlPoint) {
                viewModel.updateUiState { it.copy(showDeleteServerSavedSignObjectDialog = graphics) }
            }

            // A non-null value shows DeleteSameRootImageDialog, whose confirm runs
            // DeleteGraphicsAction with a loading indicator.
            override fun onDeleteSameRootImage(graphics: GraphicsImage) {
                viewModel.updateUiState { it.copy(showDeleteSameRootImageDialog = graphics) }
            }
        })
    }

    @Volatile
    private var cloneableImageEffectJob: Job? = null

    /**
     * Runs the block the same way as launchSafelyJob but discards the Job, for callers that never
     * need to check or cancel it.
     */
    protected fun launchSafely(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        loadingState: LoadingState? = null,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        launchSafelyJob(dispatcher, loadingState, block)
    }

    /**
     * Runs block in lifecycleScope, so it is cancelled when the activity is destroyed. If a
     * loadingState is given, it is set before the block and replaced by LoadingState(false) after
     * the block returns. When the block throws, the handler resets loading (only if a state was
     * given) and shows the message, or the throwable's toString when the message is null. Example:
     * LoadingState(true) with a block that throws sets loading to true, then to false, then shows
     * the error.
     */
    protected fun launchSafelyJob(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        loadingState: LoadingState? = null,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            if (loadingState != null) {
                viewModel.updateLoadingState { LoadingState(false) }
            }
            errors(throwable.message ?: throwable.toString())
        }
        return lifecycleScope.launch(dispatcher + exceptionHandler) {
            loadingState?.let { state -> viewModel.updateLoadingState { state } }
            block()
            if (loadingState != null) {
                viewModel.updateLoadingState { LoadingState(false) }
            }
        }
    }

    /**
     * Open so subclasses can run their own steps before leaving; the default closes the file right
     * away.
     */
    open fun onExit() = onExitImmediately()

    fun onExitImmediately() {
        // finish runs in the result callback whatever success flag the view reports, so the
        // activity closes even when closeFile fails.
        mBinding.pdfView.closeFile(false, object : WSCallBack {

            override fun result(p0: Boolean, result: WSResult?) {
                finish()
            }

            override fun onProgress(p0: Int) {}
        })
    }

    /**
     * Draws every overlay dialog and sheet. Each one is driven by a nullable field in uiState, and
     * each clears that field through the view model when it closes.
     */
    @Composable
    protected open fun ConfigurationContent(uiState: ReaderUiState<T>) {
        // Loading is a separate flow from uiState, so the dialog can update without a uiState
        // change.
        val loadingState by viewModel.loadingState.collectAsStateWithLifecycle()
        LoadingDialog(loadingState)
        // The dismiss lambda only clears the sheet state; the text itself is returned through the
        // TextEditorState callback.
        SignObjectTextInputSheet(uiState.showSignObjectTextInputSheet) {
            viewModel.updateUiState { it.copy(showSignObjectTextInputSheet = null) }
        }
        SpecifyCloneScopeSheet(uiState, viewModel, onConfirm = { scope, graphics ->
            // 直接服务器复制 显示加载框;
            launchSafely(
                loadingState = if (graphics.serverSaved) {
                    LoadingState(true)
                } else {
                    null
                },
            ) {
                CloneImageAction(this@ReaderActivity, graphics, scope).execute()
            }
        })
        DeleteSameRootImageDialog(uiState, viewModel, onDeleteSameRootImage = { graphics ->
            launchSafely(loadingState = LoadingState(true)) {
                DeleteGraphicsAction(this@ReaderActivity, graphics).execute()
            }
        })
        DeleteServerSavedSignObjectDialog(uiState, viewModel, onDeleteServerSavedObject = { graphics ->
            mBinding.pdfView.deleteSavedObject(graphics)
        })
        // The floating actions receive the PDF view directly, so they can act on it without going
        // through this activity.
        FloatActions(uiState, viewModel, uiState.isHandwriterVisible, mBinding.pdfView)
        val templateSelectorState = uiState.showSignTemplateSelectionSheet
        val isDraftBox = uiState.fileState is ReaderFileState.DraftBox
        val sealTemplateState = uiState.showSealTemplateSelectionSheet
        // One selector serves signatures, seals and images. The selected flag is true only for
        // draft-box files, templateIds lists the seal ids already used as riding seals (empty when
        // there are none), and index is the total page count.
        TemplateSelector(
            image = templateSelectorState,
            selected = isDraftBox,
            onSelectSignature = this@ReaderActivity::onSignTemplateSelection,
            onSelectSeal = this@ReaderActivity::onImageSelection,
            stampImage = sealTemplateState,
            templateIds = uiState.ridingSealList?.map { it.sealId } ?: emptyList(),
            index = uiState.totalPageCount,
            onSelectStamp = this@ReaderActivity::onSealTemplateSelection,
            onRequirePermission = { permissions: Permission, sureCallback: () -> Unit ->
                withPermission(permissions, onPermissionGranted = sureCallback)
            },
            onDismissRequest = {
                viewModel.updateUiState {
                    // Closing the selector clears both the signature and seal sheet states,
                    // whichever one was open.
                    it.copy(showSignTemplateSelectionSheet = null, showSealTemplateSelectionSheet = null)
                }
            },
        )
    }

    /**
     * Only normal files and HQ form files take seal templates; the riding-seal flag applies to
     * normal files only, and any other insert kind is ignored.
     */
    fun onSealTemplateSelection(insertImage: MediaSpec.InsertImage, sealTemplate: LocalSealTemplate, ridingSealStatus: Boolean) {
        when (insertImage) {
            is MediaSpec.InsertImage.NormalFile -> {
                insertSealTemplate(sealTemplate, ridingSealStatus)
            }

            is MediaSpec.InsertImage.HqFormFile -> {
                insertFormSealTemplate(insertImage, sealTemplate)
            }

            else -> {

            }
        }
    }

    /**
     * True only when the current file meta has two or more attachments.
     */
    fun hasMultipleAttachments() = viewModel.uiState.value.fileState.meta.attachments.size > 1

    fun onSwitchUnsignFile(position: Int) {
        // Tapping the file already shown does nothing. The position must be a valid index into
        // attachments.
        if (viewModel.uiState.value.fileState.meta.currentFileIndex == position) return
        val unsignFile = viewModel.uiState.value.fileState.meta.attachments[position]
        // The view always opens the new file at page 0, which matches the page index reset in
        // updateUiStateForSwitch.
        mBinding.pdfView.switchFile(unsignFile.sequenceId, 0, object : WSCallBack {
            override fun onProgress(p0: Int) {

            }

            // The switch is finished only when the view reports success, so a failed switch keeps
            // the state on the file still shown.
            override fun result(p0: Boolean, result: WSResult?) {
                if (p0) onSwitchFile(position)
            }
        })
    }

    open fun onSwitchFile(position: Int) {
        // Does nothing when the view model has no file state for this position. The page count is
        // read from the PDF on disk using the file's password, then the index and riding-seal list
        // are rebuilt and written in one uiState update.
        val fileState = viewModel.getFileState(position) ?: return
        updateUiStateForSwitch(
            FileUtil.getPdfFilePageNum(fileState.filePath, fileState.pwd),
            updateCurrentFileIndex(position),
            fetchRidingSealList(fileState.fileId),
        )
        // Runs after the state update, so permissions are worked out for the newly selected file.
        viewModel.updateReaderPermission()
    }

    /**
     * Resets currentPageIndex to 0, because the newly opened file starts on its first page.
     */
    private fun updateUiStateForSwitch(totalPageCount: Int, fileState: T, ridingSealList: List<RidingSeal>?) {
        viewModel.updateUiState {
            it.copy(
                fileState = fileState,
                currentPageIndex = 0,
                totalPageCount = totalPageCount,
                ridingSealList = ridingSealList,
            )
        }
    }

    /**
     * Copies only the meta with the new currentFileIndex and rebuilds the state through withMeta;
     * the result is cast back to T.
     */
    private fun updateCurrentFileIndex(position: Int): T {
        val fileStateValue = viewModel.uiState.value.fileState
        val newMeta = fileStateValue.meta.copy(currentFileIndex = position)
        return fileStateValue.withMeta(newMeta) as T
    }

    /**
     * Asks WellSign for the riding seals of one file id and returns that file's entry, or null if
     * the map has none.
     */
    private fun fetchRidingSealList(fileId: String): List<RidingSeal>? {
        return WellSign.getRidingSealInfo(
            this, listOf(
                fileId,
            ),
        )[fileId]
    }

    // region 电子签章
    fun onSignTemplateSelection(insertImage: MediaSpec.InsertImage, signTemplate: LocalSignTemplate) {
        // Each insert kind goes to its own helper: a free signature, an HQ form field, a PDF form
        // field or a sign grid.
        when (insertImage) {
            is MediaSpec.InsertImage.NormalFile -> {
                insertSignTemplate(signTemplate)
            }

            is MediaSpec.InsertImage.HqFormFile -> {
                insertHqFormSignTemplate(insertImage, signTemplate)
            }

            is MediaSpec.InsertImage.PdfFormFile -> {
                insertPdfFormSignTemplate(insertImage, signTemplate)
            }

            is MediaSpec.InsertImage.SignGridCompat -> {
                insertHqGridSignTemplate(insertImage, signTemplate)
            }
        }
    }

    private fun insertHqGridSignTemplate(insertImage: MediaSpec.InsertImage.SignGridCompat, signTemplate: LocalSignTemplate) {
        val fileStateValue = viewModel.getFileState() ?: return
        // With formType 2 the template is placed as a free signature at a position the view
        // chooses. Any other form type fills the grid's form object as a SIGN_AREA with the
        // template image.
        if (fileStateValue.formType == 2) {
            mBinding.pdfView.insertSign(
                signTemplate.imageFilePath,
                signTemplate.bezierFilePath,
                signTemplate.templateId,
                (signTemplate.tmplSize),
            )
        } else {
            mBinding.pdfView.insertHqFormContent(
                insertImage.formObjectId,
                FormType.SIGN_AREA.type,
                signTemplate.imageFilePath,
                null,
                false,
                false,
                true,
            )
        }
    }

    /**
     * Same call as insertPdfFormSignTemplate, except that the image path comes from the picked
     * media.
     */
    private fun insertPdfFormImage(insertImage: MediaSpec.InsertImage.PdfFormFile, file: String) {
        mBinding.pdfView.insertFormImageOrSignature(
            insertImage.formType,
            insertImage.fieldName,
            file,
            insertImage.quickInput,
        )
    }

    private fun insertPdfFormSignTemplate(insertImage: MediaSpec.InsertImage.PdfFormFile, signTemplate: LocalSignTemplate) {
        mBinding.pdfView.insertFormImageOrSignature(
            insertImage.formType,
            insertImage.fieldName,
            signTemplate.imageFilePath,
            insertImage.quickInput,
        )
    }

    /**
     * Passes the template's image, its bezier path data, its id and its size, so the view can
     * place the signature as a template-based object.
     */
    private fun insertSignTemplate(signTemplate: LocalSignTemplate) {
        mBinding.pdfView.insertSign(
            signTemplate.imageFilePath,
            signTemplate.bezierFilePath,
            signTemplate.templateId,
            signTemplate.tmplSize,
        )
    }

    /**
     * Works out how many unfilled form objects this signature would apply to. With signType 1 it
     * counts every unfilled object of this type and signer. Otherwise each object's localContent
     * is parsed as HqForm2Json entries; those with a non-empty assigned userId are kept and the
     * ones matching the current user are counted. Example: two objects, one assigned to [me,
     * another user] and one with no assignees, give 1 + 0 = 1. A null lookup counts as zero
     * objects.
     */
    private fun insertHqFormSignTemplate(insertImage: MediaSpec.InsertImage.HqFormFile, signTemplate: LocalSignTemplate) {
        val fileStateValue = viewModel.getFileState() ?: return
        var unInputObjectByTypes = WellSign.getHqFormUnInputObjectByType(
            this,
            fileStateValue.fileId,
            insertImage.formType,
            insertImage.signerId,
        ) ?: emptyList()
        val isSealLock = fileStateValue.parseObject.getNumber("signType")?.toInt()
        val needFillSize = if (isSealLock == 1) {
            unInputObjectByTypes.size
        } else {
            unInputObjectByTypes.sumOf { signObj ->
                (JSONArray.parseArray(signObj.localContent, HqForm2Json::class.java) ?: emptyList())
                    .map { form2Json ->
                        form2Json.hqFormDetail.assignUser
                            ?.takeIf { assignUser -> !assignUser.userId.isNullOrEmpty() }
                    }
                    .filterNotNull()
                    .takeIf { assignUserList -> assignUserList.isNotEmpty() }
                    ?.sumOf { assign -> if (assign.userId == UserInfoManager.getUserId()) 1 else 0 }
                    ?: 0
            }
        }
        // With more than one target the fill-all dialog is opened with the count, and nothing is
        // inserted here.
        if (needFillSize > 1) {
            val formSign = FillAllFormState.FormSign(insertImage, signTemplate, needFillSize)
            viewModel.updateUiState {
                it.copy(showFillAllFormContentDialog = formSign)
            }
            return
        }
        // With zero or one target the tapped form object is filled directly; the last flag is true
        // only for the multi-sign type.
        mBinding.pdfView.insertHqFormContent(
            insertImage.formObjectId,
            insertImage.formType,
            signTemplate.imageFilePath,
            null,
            insertImage.quickInput,
            false,
            insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN,
        )
    }

    fun fillFormQuickly() {
        val fileStateValue = viewModel.getFileState() ?: return
        // formType 1 opens the HQ form quick-input window, and any other value opens the PDF form
        // window.
        if (fileStateValue.formType == 1) {
            mBinding.pdfView.showHqFormQuickInputWindow()
        } else {
            mBinding.pdfView.showFormQuickInputWindow()
        }
    }
    // endregion

    // region 图片
    fun onImageSelection(insertImage: MediaSpec.InsertImage, localMedia: LocalMedia) {
        // Uses the first of availablePath and realPath that names an existing file. If neither
        // does, nothing is inserted.
        val fullPath = localMedia.availablePath.takeIf { FileUtils.isFileExists(it) }
            ?: localMedia.realPath.takeIf { FileUtils.isFileExists(it) }
            ?: return
        // Normal files get a free picture, while form files fill the tapped field; any other
        // insert kind is ignored.
        when (insertImage) {
            is MediaSpec.InsertImage.NormalFile -> insertImage(fullPath)

            is MediaSpec.InsertImage.HqFormFile -> insertHqFormImage(insertImage, fullPath)

            is MediaSpec.InsertImage.PdfFormFile -> insertPdfFormImage(insertImage, fullPath)

            else -> {}
        }
    }

    /**
     * Unlike signatures and seals, images are inserted with no fill-all count, so only the tapped
     * HQ form object is filled.
     */
    private fun insertHqFormImage(insertImage: MediaSpec.InsertImage.HqFormFile, imageFilePath: String) {
        mBinding.pdfView.insertHqFormContent(
            insertImage.formObjectId,
            insertImage.formType,
            imageFilePath,
            null,
            insertImage.quickInput,
            false,
            insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN,
        )
    }

    private fun insertImage(file: String) {
        // If the file cannot be decoded to a bitmap, nothing is inserted and no error is shown.
        ImageUtils.getBitmap(file)?.let { mBinding.pdfView.insertPicture(it) }
    }
    // endregion

    // region 印章
    private fun insertSealTemplate(seal: LocalSealTemplate, isRidingSeal: Boolean) {
        // Team checks run first; a failed check has already shown its error, so the method just
        // returns.
        if (!validateTeamSeal(seal)) return
        if (isRidingSeal) insertRidingSealWithCheck(seal) else insertNormalSeal(seal)
    }

    /**
     * Personal seals, those with an empty teamId, always pass. A team seal is rejected when the
     * view reports a different team, when any file in the list already has a seal from another
     * team, or when the file source is 1. It also returns false without a message when there is no
     * current file state.
     */
    private fun validateTeamSeal(seal: LocalSealTemplate): Boolean {
        if (!seal.teamId.isNullOrEmpty()) {
            val fileState = viewModel.uiState.value.fileState
            if (!mBinding.pdfView.checkSameTeamSeal(seal.teamId)) {
                errors("只能选择同一团队印章")
                return false
            }
            // Only the first seal of each file's team-seal list is compared; empty lists are
            // skipped.
            if (WellSign.getTeamSealInfo(this, fileState.meta.fileIdList).values
                    .any { teamSealList ->
                        teamSealList.isNotEmpty() && teamSealList.first().teamId != seal.teamId
                    }
            ) {
                errors("只能选择同一团队印章")
                return false
            }
            val fileStateValue = viewModel.getFileState() ?: return false
            if (fileStateValue.attachment.fileSource == 1) {
                errors("当前操作不支持放入实名团队印章")
                return false
            }
        }
        return true
    }

    private fun insertNormalSeal(seal: LocalSealTemplate) {
        // Personal seals are sent with type 1 and no team or cert id; team seals use type 2 and
        // carry both. physicsWidth is truncated to an Int.
        val personal = seal.teamId.isNullOrEmpty()
        mBinding.pdfView.insertSeal(
            seal.imageFilePath,
            seal.templateId,
            seal.sealName,
            seal.physicsWidth.toInt(),
            null,
            if (personal) 1 else 2,
            if (personal) null else seal.teamId,
            if (personal) null else seal.certId,
        )
    }

    private fun insertFormSealTemplate(insertImage: MediaSpec.InsertImage.HqFormFile, seal: LocalSealTemplate) {
        val fileStateValue = viewModel.getFileState() ?: return
        // A team seal needs caSigned to be true in the parse object; a missing key or a false
        // value rejects it with an error.
        if (!seal.teamId.isNullOrEmpty()) {
            val parseObject = fileStateValue.parseObject
            val caSigned = if (parseObject.containsKey("caSigned")) parseObject.getBoolean("caSigned") else null
            if (caSigned != true) {
                errors("普通签署不支持实名团队印章")
                return
            }
        }
        // Same target count as insertHqFormSignTemplate: signType 1 counts all unfilled objects,
        // and otherwise only those assigned to the current user are counted.
        var unInputObjectByTypes = WellSign.getHqFormUnInputObjectByType(
            this,
            fileStateValue.fileId,
            insertImage.formType,
            insertImage.signerId,
        ) ?: emptyList()
        val isSealLock = fileStateValue.parseObject.getNumber("signType")?.toInt()
        val needFillSize = if (isSealLock == 1) {
            unInputObjectByTypes.size
        } else {
            unInputObjectByTypes.sumOf { signObj ->
                (JSONArray.parseArray(signObj.localContent, HqForm2Json::class.java) ?: emptyList())
                    .map { form2Json ->
                        form2Json.hqFormDetail.assignUser
                            ?.takeIf { assignUser -> !assignUser.userId.isNullOrEmpty() }
                    }
                    .filterNotNull()
                    .takeIf { assignUserList -> assignUserList.isNotEmpty() }
                    ?.sumOf { assign -> if (assign.userId == UserInfoManager.getUserId()) 1 else 0 }
                    ?: 0
            }
        }
        if (needFillSize > 1) {
            val formSeal = FillAllFormState.FormSeal(insertImage, seal, needFillSize)
            viewModel.updateUiState {
                it.copy(showFillAllFormContentDialog = formSeal)
            }
            return
        }
        // Team fields are set only for team seals, so a personal seal passes an empty
        // HqFormSealInfo.
        val hqFormSealInfo = HqFormSealInfo().apply {
            if (!seal.teamId.isNullOrEmpty()) {
                teamId = seal.teamId
                sealId = seal.templateId
                sealName = seal.sealName
            }
        }
        mBinding.pdfView.insertHqFormContent(
            insertImage.formObjectId,
            insertImage.formType,
            seal.imageFilePath,
            hqFormSealInfo,
            insertImage.quickInput,
            false,
            insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN,
        )
    }
    // endregion

    // region 骑缝章

    private fun insertRidingSealWithCheck(seal: LocalSealTemplate) {
        // The riding seal is inserted only inside the callback given to saveLocalSignObject, so
        // the local sign objects are saved before it is added.
        viewModel.saveLocalSignObject(mBinding.pdfView) {
            insertRidingSeal(seal)
        }
    }

    private fun insertRidingSeal(seal: LocalSealTemplate) {
        // linePercent is fixed at 0.5f for every riding seal inserted here.
        mBinding.pdfView.insertRidingSeal(
            /* filePath = */
            seal.imageFilePath,
            /* sealId = */
            seal.templateId,
            /* sealName = */
            seal.sealName,
            /* linePercent = */
            0.5f,
            /* physicsWidth = */
            seal.physicsWidth.toInt(),
            /* teamId = */
            seal.teamId,
            /* certId = */
            seal.certId,
        )
        // The view is redrawn before the seal list is fetched again, so the new seal is on screen
        // at once.
        mBinding.pdfView.refreshView()
        val fileStateValue = viewModel.getFileState() ?: return
        // The list is fetched again so that the selector's templateIds include the seal just
        // placed; riding seals are also marked visible.
        val ridingSealList = WellSign.getRidingSealInfo(
            this, listOf(
                fileStateValue.fileId,
            ),
        )[fileStateValue.fileId]
        viewModel.updateUiState { uiState ->
            uiState.copy(isRidingSealVisible = true, ridingSealList = ridingSealList)
        }
    }
    // endregion

    override fun navigatePage(page: Int) {
        // The page number from the navigation window is passed straight to the view with no
        // conversion.
        mBinding.pdfView.jumpToPage(page)
    }

    override fun setupViews() {
        // Each of the four Compose surfaces collects uiState itself, and collection stops while
        // the activity is below STARTED.
        mBinding.topBar.setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            Theme {
                ConfigurationTopBar(uiState)
            }
        }

        mBinding.searchBar.setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            Theme {
                ConfigurationSearchBar(uiState)
            }
        }

        mBinding.pdfOverlay.setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            Theme {
                ConfigurationContent(uiState)
            }
            // Called during composition, so the page label is refreshed each time the overlay
            // recomposes for a new uiState.
            updatePageIndex(uiState)
        }

        mBinding.bottomBar.setContent {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            Theme {
                ConfigurationBottomBar(uiState)
            }
        }
        // The window shows the page 1-based: currentPageIndex 0 appears as page 1 out of
        // totalPageCount.
        mBinding.tvPageIndex.onClick {
            val state = viewModel.uiState.value
            pageNavigateWindow.show(state.currentPageIndex + 1, state.totalPageCount)
        }
    }

    @Composable
    abstract fun ConfigurationTopBar(uiState: ReaderUiState<T>)

    @Composable
    abstract fun ConfigurationBottomBar(uiState: ReaderUiState<T>)

    /**
     * The label is shown only when readerType is 6. The current page is tinted and the total is
     * plain; for example index 4 of 12 pages reads "5/12".
     */
    private fun updatePageIndex(uiState: ReaderUiState<T>) {
        mBinding.tvPageIndex.isVisible = uiState.fileState.meta.readerType == 6
        mBinding.tvPageIndex.text = buildSpannedString {
            color(Color(0xFFDD444C).toArgb()) {
                append((uiState.currentPageIndex + 1).toString())
            }
            append("/" + uiState.totalPageCount)
        }
    }

    @Composable
    fun ConfigurationSearchBar(uiState: ReaderUiState<T>) {
        // Matching runs on Dispatchers.Default so long documents do not block the UI; the final
        // lambda gives the results to the view for highlighting.
        PdfTextSearchBar(uiState.isSearchBarVisible, onDismissRequest = {
            viewModel.updateUiState { it.copy(isSearchBarVisible = false) }
        }, onSearchRequested = { query ->
            withContext(Dispatchers.Default) {
                mBinding.pdfView.findTextMatches(query)
            }
        }) { result ->
            mBinding.pdfView.setTextMatches(result)
        }
    }

    companion object {
        /**
         * Keys for intent extras and shared-preference entries.
         */
        const val EXTRA_PARSE_OBJECT = "extra_parse_object"
        const val EXTRA_PARSE_OBJECT_LIST = "extra_parse_object_list"
        const val EXTRA_FILE_INDEX = "extra_file_index"
        const val EXTRA_USER_IDENTITY = "extra_user_identity"
        const val SP_SHOW_MOVE_SAVED_OBJECT_DIALOG = "sp_show_move_saved_object_dialog"
        const val SP_READER_TYPE = "sp_reader_type"
    }

    private val verticalTolerance = 50F // 容错垂直距离（像素）
    private val horizontalTolerance = 100F // 容错水平距离（像素）
    /**
     * Touch-down point of the current gesture, read again on touch-up to measure the swipe.
     */
    private var thumbStartX = 0F
    private var thumbStartY = 0F
    /**
     * Every touch is checked for the thumbnail swipe before normal dispatch, and it is never
     * consumed, so child views still get the whole gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        handleThumbnailSwipe(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 处理缩略图滑动事件
     */
    private fun handleThumbnailSwipe(ev: MotionEvent) {
        // Only a rightward swipe counts. For example, down at (10, 200) and up at (150, 230) gives
        // a horizontal move of 140, which is over 100, and a vertical move of 30, which is under
        // 50, so the thumbnail strip is dismissed; any leftward move is ignored.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                thumbStartX = ev.x
                thumbStartY = ev.y
            }

            MotionEvent.ACTION_UP -> {
                val endX = ev.x
                val endY = ev.y
                val deltaX = endX - thumbStartX

                // 向右滑动 (正向滑动)
                if (deltaX > 0) {
                    val absDeltaX = abs(deltaX)
                    val absDeltaY = abs(endY - thumbStartY)
                    if (absDeltaX > horizontalTolerance && absDeltaY < verticalTolerance) {
                        mBinding.pdfView.dismissPdfThumbnail()
                    }
                }
            }
        }
    }
}
