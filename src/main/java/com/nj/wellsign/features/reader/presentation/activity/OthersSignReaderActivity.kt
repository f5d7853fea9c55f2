/*
 * Runs the reader screen for a document that someone else sent to be signed. It links the PDF
 * view's touch and event callbacks to one shared view model. init builds the reader state from the
 * launching intent. It then registers PDF, form and riding-seal callbacks on mBinding.pdfView.
 * Each callback checks the current file state and the user's rights, then sets a field on the UI
 * state. The composable overrides read that state to show sheets and dialogs, and their dismiss
 * lambdas set the same fields back to null, so what is on screen follows the state.
 */
package com.nj.wellsign.features.reader.presentation.activity

import android.os.Build
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthDialog
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.databinding.ActivityReaderBinding
import com.nj.wellsign.features.consume.DeductionSheet
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.TemplateSource
import com.nj.wellsign.features.reader.CloseSignDialog
import com.nj.wellsign.features.reader.IncompleteFormDialog
import com.nj.wellsign.features.reader.RevokeSignDialog
import com.nj.wellsign.features.reader.SubmitSignMessageSheet
import com.nj.wellsign.features.reader.UnsignedFilesSubmitConfirmDialog
import com.nj.wellsign.features.reader.UnsignedFilesSubmitConfirmSheet
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToContact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToFormState
import com.nj.wellsign.features.reader.domain.model.setFormImageChangeCallBack
import com.nj.wellsign.features.reader.domain.model.setPDFEventCallback
import com.nj.wellsign.features.reader.presentation.component.DragSignToSwapTips
import com.nj.wellsign.features.reader.presentation.component.ExitReaderCommitDialog
import com.nj.wellsign.features.reader.presentation.component.FillAllFormContentDialog
import com.nj.wellsign.features.reader.presentation.component.FillHqFormTextSheet
import com.nj.wellsign.features.reader.presentation.component.FormSettingsSheet
import com.nj.wellsign.features.reader.presentation.component.MediaSelectionSheet
import com.nj.wellsign.features.reader.presentation.component.MiniZoomSheet
import com.nj.wellsign.features.reader.presentation.component.MoveSavedObjectDialog
import com.nj.wellsign.features.reader.presentation.component.OthersSignReaderBottomBar
import com.nj.wellsign.features.reader.presentation.component.ReaderSwitchFileTabRow
import com.nj.wellsign.features.reader.presentation.component.RealNameFeatureDeniedDialog
import com.nj.wellsign.features.reader.presentation.component.RidingSealPanel
import com.nj.wellsign.features.reader.presentation.component.SymbolSelectionSheet
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel
import com.nj.wellsign.sdko.components.handwriter.Handwriter
import com.nj.wellsign.sdko.components.handwriter.HandwriterEvent
import com.nj.wellsign.sdko.components.handwriter.handleHandwriterEvent
import com.nj.wellsign.sdko.components.handwriter.rememberHandwriterState
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject

/**
 * 他人签署页面
 */
class OthersSignReaderActivity : Hilt_OthersSignReaderActivity<ActivityReaderBinding, ReaderFileState.OthersSign, OthersSignReaderViewModel>() {

  /**
   * viewModels() gives an activity-scoped instance that is kept across configuration changes, so
   * the reader state lasts through rotation.
   */
  override val viewModel: OthersSignReaderViewModel by viewModels()

  companion object {
    // The extra keys written here must match the ones initReaderState reads. fileIndex defaults to
    // 0, which selects the first file.
    fun start(parseObject: ParseObject, fileIndex: Int = 0) {
      startActivityCompat(OthersSignReaderActivity::class.java) {
        it.putExtra("extra_parse_object", parseObject)
        it.putExtra("extra_file_index", fileIndex)
      }
    }
  }

  /**
   * Handwriter visibility events are copied into isHandwriterVisible. All other events go to the
   * PDF view, so strokes land on the document.
   */
  @Composable
  override fun ConfigurationBottomBar(uiState: ReaderUiState<ReaderFileState.OthersSign>) {
    // 手写板事件：可见性变化同步到 UI 状态，其余交给 PDF 视图处理
    val handwriterState = rememberHandwriterState({ event ->
      when (event) {
        is HandwriterEvent.HandwriterVisibleChanged -> {
          viewModel.updateUiState { it.copy(isHandwriterVisible = event.visible) }
        }

        else -> mBinding.pdfView.handleHandwriterEvent(event)
      }
    })

    // The lambdas are passed by position. In order they open the handwriter, open the insert-form
    // grid, submit the signature and show the search bar, and that order must match the bar's
    // parameters.
    OthersSignReaderBottomBar(
      uiState,
      viewModel,
      mBinding.pdfView,
      handwriterState::show,
      { showInsertFormGridSheet() },
      // 提交签名
      { viewModel.commitSignLink(this@OthersSignReaderActivity, mBinding.pdfView) },
      { viewModel.updateUiState { it.copy(isSearchBarVisible = true) } }
    )

    // Composed after the bar and sharing handwriterState, so the bar's show call opens this same
    // handwriter.
    Handwriter(handwriterState)
  }

  /**
   * Each component reads its own flag from uiState and shows itself only while that flag is set.
   */
  @Composable
  private fun ReaderCoreSheets(uiState: ReaderUiState<ReaderFileState.OthersSign>) {
    // 核心交互面板 (Core Interactive Panels)
    MiniZoomSheet(uiState, viewModel)
    MoveSavedObjectDialog(uiState, viewModel)
    RealNameFeatureDeniedDialog(uiState, viewModel)
    // Dismissing sets showFillAllFormContentDialog back to null, which hides the dialog on the
    // next recomposition.
    FillAllFormContentDialog(uiState.showFillAllFormContentDialog, { viewModel.updateUiState { state -> state.copy(showFillAllFormContentDialog = null) } }, mBinding.pdfView)

    // 离开/退出确认面板 (Exit Confirmation Panels)
    ExitReaderCommitDialog(uiState, viewModel, this@OthersSignReaderActivity, mBinding.pdfView)

    // 操作撤销/关闭确认 (Revoke/Close Confirmation)
    RevokeSignDialog(uiState, viewModel)
    CloseSignDialog(uiState, viewModel)

    // 表单设置面板 (Form Settings)
    FormSettingsSheet(uiState.showFormSettingsSheet, pdfView = mBinding.pdfView, onDismiss = { viewModel.updateUiState { state -> state.copy(showFormSettingsSheet = null) } })

    // 统一实名认证框 (Unified Real Name Auth Dialog)
    RealNameSignAuthDialog(uiState.showRealNameSignAuthDialog != null, { viewModel.updateUiState { it.copy(showRealNameSignAuthDialog = null) } }, { code ->
      uiState.showRealNameSignAuthDialog?.invoke(code)
      // A non-null showRealNameSignAuthDialog both opens the dialog and holds the callback. The
      // callback runs with the code first, then the field is cleared to close the dialog.
      viewModel.updateUiState { it.copy(showRealNameSignAuthDialog = null) }
    })

    // 提交流程相关面板 (Submission Flow Sheets)
    IncompleteFormDialog(uiState, viewModel)
    UnsignedFilesSubmitConfirmSheet(uiState, viewModel)
    UnsignedFilesSubmitConfirmDialog(uiState, viewModel)
    SubmitSignMessageSheet(uiState, viewModel)

    // 消费抵扣面板 (Deduction Sheet)
    DeductionSheet(uiState.showDeductionSheet) { viewModel.updateUiState { it.copy(showDeductionSheet = null) } }
  }

  /**
   * Shows the riding-seal panel, which initRidingSealCallback opens by setting
   * isRidingSealVisible.
   */
  @Composable
  private fun ReaderPdfOperationSheets(uiState: ReaderUiState<ReaderFileState.OthersSign>) {
    // 骑缝章管理入口 (Riding Seal Panel)
    RidingSealPanel(uiState, viewModel, mBinding.pdfView)
  }

  /**
   * The media sheet reports picked images back through onImageSelection.
   */
  @Composable
  private fun ReaderTemplateSheets(uiState: ReaderUiState<ReaderFileState.OthersSign>) {
    // 媒体素材选择面板 (Media Selection)
    MediaSelectionSheet(uiState, viewModel, ::onImageSelection)

    // 非标表单文本填写 (HQ Form Text)
    FillHqFormTextSheet(uiState, viewModel, mBinding.pdfView)

    // 符号库 (Symbol Library)
    SymbolSelectionSheet(uiState, viewModel, mBinding.pdfView)
  }

  /** 处理普通表单填充逻辑 */
  private fun handlePdfFormFill(file: MediaSpec.InsertImage.PdfFormFile) {
    // Example: a file whose formType is "7" opens the symbol sheet and returns. Any other value
    // stores the file in showMediaSelectionSheet instead.
    if (file.formType == "7") {
      viewModel.updateUiState { it.copy(showSymbolSelectionSheet = true) }
      return
    }

    viewModel.updateUiState { it.copy(showMediaSelectionSheet = file) }
  }

  /**
   * Inside with(pdfView), a plain this is the view, so the handlers use
   * this@OthersSignReaderActivity to reach the activity's methods.
   */
  private fun initFormCallbacks() {
    with(mBinding.pdfView) {
      // 1. 普通 PDF 表单填充
      setFormImageChangeCallBack(
        onImageChange = { file -> onFillPdfFormObject(file) },
        onFormAreaTouch = {
          val fileState = viewModel.getFileState()
          if (fileState != null && fileState.pdfFormType == 6) {
            // For a file whose pdfFormType is 6, touching a form area shows only this warning.
            warnings("表单文件已被锁定，不可更改")
          }
        }
      )

      // 2. 非标表单
      setHqFormTouchCallback { objectId, formDetail, quickInput ->
        this@OthersSignReaderActivity.onFillHqFormObject(objectId, formDetail, quickInput)
      }

      // 3. 签名区域
      setSignAreaTouchCallback {
        this@OthersSignReaderActivity.onSignAreaTouch()
      }

      // 4. 表单设置
      setOnFormSettingsClickListener { form ->
        this@OthersSignReaderActivity.onFormSettingsClick(form)
      }

      // 5. 非标表单文本
      setHqFormEngine { form ->
        this@OthersSignReaderActivity.onFillHqFormText(form)
      }
    }
  }

  /**
   * readerPermission is read once from the current state, so init calls this after initReaderState
   * has set up that state.
   */
  private fun initPdfCallbacks() {
    // 设置阅读器权限
    val state = viewModel.uiState.value
    mBinding.pdfView.setReaderPermission(state.readerPermission)

    // 页码变化时同步 UI
    mBinding.pdfView.setPDFEventCallback(
      onPageIndexChanged = { currentPageIndex, totalPageCount ->
        viewModel.updateUiState { it.copy(currentPageIndex = currentPageIndex, totalPageCount = totalPageCount) }
      }
    )

    // The mini-zoom request from the view only sets the flag that MiniZoomSheet watches.
    mBinding.pdfView.setMiniZoomCallBack {
      viewModel.updateUiState { it.copy(showMiniZoomSheet = true) }
    }

    // Moving an already saved object is passed to the view model together with the object the view
    // reports.
    mBinding.pdfView.setSavedMoveCallBack {
      viewModel.onMoveSavedObject(it)
    }

    // Deleting a saved object removes its sign record by signFlowId.
    mBinding.pdfView.setDeleteSavedCallback { signFlowId ->
      viewModel.deleteSignObjectRecord(signFlowId)
    }
  }

  /** 初始化阅读状态 */
  private fun initReaderState() {
    // API 33 and later use the typed getParcelableExtra. Older versions use the deprecated untyped
    // call and then cast. If the extra is missing, the method returns and the view model is never
    // initialised.
    val parseObject = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra("extra_parse_object", ParseObject::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra<Parcelable>("extra_parse_object")
    }) as ParseObject? ?: return

    // 文件索引，默认第一个文件
    val initialFileIndex = intent.getIntExtra("extra_file_index", 0)

    // 阅读模式，未保存时默认为 6
    val preferences = AppHelper.createSharedPreferences()
    // The contains check makes a missing key give null. Example: with no saved key the mode is 6,
    // and a saved 3 gives 3.
    val savedReaderType = if (preferences.contains("sp_reader_type")) preferences.all["sp_reader_type"] as Int? else null
    // The single ParseObject is wrapped in a one-item list, because initReaderUiState takes a list
    // of files.
    val initialReaderType = savedReaderType ?: 6

    // UI 状态初始化模型
    viewModel.initReaderUiState(
      mBinding.pdfView,
      listOf(parseObject),
      initialFileIndex,
      initialReaderType
    )
  }

  /** 初始化骑缝章监听逻辑 */
  private fun initRidingSealCallback() {
    // The local sign objects are saved first. The seal info is loaded only in the save callback,
    // after the save has finished.
    mBinding.pdfView.setShowRidingSealListener {
      // 保存本地签名对象后加载骑缝章信息并打开骑缝章面板
      viewModel.saveLocalSignObject(mBinding.pdfView) {
        // If there is no current file state, the panel stays closed.
        val fileState = viewModel.getFileState() ?: return@saveLocalSignObject

        // Only the current file's id is requested. The map is keyed by fileId, so infoList is null
        // when that file has no entry.
        val ridingSealFileIdMap = WellSign.getRidingSealInfo(this@OthersSignReaderActivity, listOf(fileState.fileId))
        val infoList = ridingSealFileIdMap[fileState.fileId]

        viewModel.updateUiState {
          it.copy(
            isRidingSealVisible = true,
            ridingSealList = infoList
          )
        }
      }
    }
  }

  /** 追加空白页逻辑处理 */
  private fun onAppendBlankPage() {
    // Does nothing when there is no current file.
    val fileState = viewModel.getFileState() ?: return

    // 实名制文件不可操作
    if (fileState.pdfFormType == 5) {
      // pdfFormType 5 marks a real-name file, and appending a page is refused for it.
      TipsToast.warning("实名文件无法操作")
      return
    }

    // 追加空白页后总页数加一
    viewModel.onAppendBlankPage(mBinding.pdfView, 1, true) {
      // The count is taken only in the completion callback, so it stays unchanged if the append
      // never completes; the view has counted the file's pages again.
      viewModel.updateUiState { it.copy(totalPageCount = mBinding.pdfView.currentFilePageCount) }
    }
  }

  /** 处理非标表单填充逻辑 */
  private fun onFillHqFormObject(objectId: String, hqFormDetail: HqFormDetail, quickInput: Boolean) {
    // Guards run in order: file state, real-name check, text form, sign detail, sender conditions
    // and assigned user. Any failed guard returns with no change to the state.
    val fileState = viewModel.getFileState() ?: return
    val parseObject = fileState.parseObject

    // 实名文件但当前用户未实名认证时，提示实名认证
    if (parseObject.containsKey("caSigned") && parseObject.getBoolean("caSigned") && !UserInfoManager.isRealNameUser()) {
      // Only a file whose caSigned key is present and true is blocked, and only for a user who is
      // not real-name verified.
      viewModel.updateUiState { it.copy(showRealNameFeatureDeniedDialog = "当前操作须实名认证， 去认证") }
      return
    }

    // 表单类型 22 不在此处理
    val formType = hqFormDetail.formType
    // Text forms go through setHqFormEngine to onFillHqFormText instead.
    if (formType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) return

    // 检查签署详情中的用户类型
    val signDetail = viewModel.uiState.value.fileState.signDetail ?: return
    val waitSignType = parseObject.getNumber("waitSignType")?.toInt()
    val sendUserSignatoryType = signDetail.sendUserSignatoryType

    val sendType = parseObject.getNumber("sendType")?.toInt()
    // Any one of these conditions lets filling go ahead. Example: sendType 2, containWxSign 0,
    // waitSignType 1 and sendUserSignatoryType 0 are all false, so the tap does nothing.
    if (sendType == 1 || signDetail.containWxSign == 1 || waitSignType != 1 || sendUserSignatoryType == 2) {
      // 指定了签署人时，仅该用户可填写
      val assignUser = hqFormDetail.assignUser
      // A null or empty assigned userId leaves the form open to anyone. Otherwise only that user
      // gets past this point.
      if (assignUser?.userId?.isNotEmpty() == true && hqFormDetail.assignUser?.userId != UserInfoManager.getUserId()) return

      // One HqFormFile is built and shared by every branch. The seal and riding branches copy it
      // with TemplateSource.Stamp.
      val file = MediaSpec.InsertImage.HqFormFile(
        source = MediaSource.Gallery,
        formObjectId = objectId,
        formType = formType,
        signerId = hqFormDetail.assignUser?.userId,
        quickInput = quickInput
      )

      // 根据 formType 分发不同的处理逻辑
      when (hqFormDetail.formType) {
        ServerObjType.SIGN_TYPE_HQ_FORM_SIGN -> {
          // 获取当前的拖拽签名提示状态
          val isDragSignToSwapTipsVisible = viewModel.uiState.value.isDragSignToSwapTipsVisible

          // 已有内容且非快捷输入、提示未显示时，先显示拖拽签名互换提示
          if (!hqFormDetail.content.isNullOrEmpty() && !quickInput && waitSignType == 1 && !isDragSignToSwapTipsVisible) {
            viewModel.updateUiState { it.copy(isDragSignToSwapTipsVisible = true) }
          } else {
            viewModel.updateUiState { it.copy(showMediaSelectionSheet = file) }
          }
        }

        // Image forms get both the form detail and the prepared file.
        ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE -> onFillHqFormImage(hqFormDetail, file)

        ServerObjType.SIGN_TYPE_HQ_FORM_SEAL -> {
          viewModel.updateUiState { it.copy(showSignTemplateSelectionSheet = file.copy(templateSource = TemplateSource.Stamp)) }
        }

        ServerObjType.SIGN_TYPE_HQ_FORM_RIDING -> {
          viewModel.updateUiState { it.copy(showSignTemplateSelectionSheet = file.copy(templateSource = TemplateSource.Stamp)) }
        }

        // The when has no else branch, so any other form type causes no change.
        ServerObjType.SIGN_TYPE_MULTISIGN -> {
          viewModel.updateUiState { it.copy(showMediaSelectionSheet = file) }
        }
      }
    }
  }

  /** 填充非标表单文本 */
  private fun onFillHqFormText(hqForm: GraphicsHqForm) {
    viewModel.updateUiState { it.copy(showFillHqFormTextSheet = hqForm) }
  }

  /** 处理普通表单填充逻辑 */
  private fun onFillPdfFormObject(file: MediaSpec.InsertImage.PdfFormFile) {
    val fileState = viewModel.getFileState()

    // A pdfFormType of 3 ignores image changes on ordinary forms.
    if (fileState == null || fileState.pdfFormType == 3) return

    // 检查用户权限（签署权限 或 编辑权限）
    val signDetail = viewModel.uiState.value.fileState
    // This value is the file state itself. Either sign or edit permission is enough to go on.
    if (!(signDetail.haveSignPermission || signDetail.haveEditPermission)) return

    handlePdfFormFill(file)
  }

  /** 处理表单设置逻辑 */
  private fun onFormSettingsClick(formDetail: HqFormDetail) {
    // 1. 获取签署人列表
    val state = viewModel.uiState.value
    // Signers are gathered across every id in meta.fileIdList, not only the current file.
    val signerList = WellSign.getAllFormSignerList(this, state.fileState.meta.fileIdList)

    // 2. 映射到 UI Bean
    val contactList = signerList.map { it.mapToContact() }

    // 3. 构建 FormState 并更新 UI 状态
    val formSettings = FormSettingsUiState(
      formDetail.mapToFormState(state.currentPageIndex, state.totalPageCount),
      1,
      state.currentPageIndex,
      state.totalPageCount,
      contactList
    )

    // Setting showFormSettingsSheet opens FormSettingsSheet, and its dismiss sets the field back
    // to null.
    viewModel.updateUiState {
      it.copy(
        showFormSettingsSheet = formSettings
      )
    }
  }

  /** 处理签名区域触摸逻辑 */
  private fun onSignAreaTouch() {
    // Uses the same sendType and sign-detail checks as form filling, but any non-zero
    // sendUserSignatoryType is enough here.
    val fileState = viewModel.getFileState() ?: return
    val parseObject = fileState.parseObject
    val signDetail = viewModel.uiState.value.fileState.signDetail ?: return
    val sendType = parseObject.getNumber("sendType")?.toInt()

    if (sendType == 1 || signDetail.containWxSign == 1 || signDetail.sendUserSignatoryType != 0) {
      // formObjectId is null because the sign area is not tied to an existing form object.
      val signGridCompat = MediaSpec.InsertImage.SignGridCompat(
        source = MediaSource.Gallery,
        formObjectId = null
      )

      viewModel.updateUiState { it.copy(showMediaSelectionSheet = signGridCompat) }
    }
  }

  /** 显示插入表单网格页面 */
  private fun showInsertFormGridSheet() {
    // Same construction as onFormSettingsClick, but it starts from an empty SignGrid form instead
    // of a tapped form's details.
    val state = viewModel.uiState.value
    val signerList = WellSign.getAllFormSignerList(this, state.fileState.meta.fileIdList)
    val contactList = signerList.map { it.mapToContact() }

    val formSettings = FormSettingsUiState(
      FormState.SignGrid(),
      1,
      state.currentPageIndex,
      state.totalPageCount,
      contactList
    )

    viewModel.updateUiState {
      it.copy(
        showFormSettingsSheet = formSettings
      )
    }
  }

  @Composable
  override fun ConfigurationContent(uiState: ReaderUiState<ReaderFileState.OthersSign>) {
    // The base content is composed first, so the sheets below are layered above it.
    super.ConfigurationContent(uiState)

    // 核心交互面板
    ReaderCoreSheets(uiState)

    // 媒体与模板面板
    ReaderTemplateSheets(uiState)

    // PDF 操作面板
    ReaderPdfOperationSheets(uiState)
  }

  @Composable
  override fun ConfigurationTopBar(uiState: ReaderUiState<ReaderFileState.OthersSign>) {
    // The white background lies behind all three rows, so the PDF does not show through.
    Column(modifier = Modifier.background(Color.White)) {
      // 1. 顶部栏 (Top Bar)
      SimpleTopbar(onBack = { onExit() })

      // 2. 文件切换标签行 (Switch Tab Row)
      ReaderSwitchFileTabRow(uiState, viewModel, mBinding.pdfView)

      // 拖拽签名互换提示
      DragSignToSwapTips(uiState, viewModel)
    }
  }

  /**
   * initReaderState must run first, because initPdfCallbacks reads readerPermission from the state
   * it creates.
   */
  override fun init() {
    super.init()
    // 初始化阅读状态
    initReaderState()

    // PDF 核心事件监听
    initPdfCallbacks()

    // 表单交互回调
    initFormCallbacks()

    // 骑缝章管理
    initRidingSealCallback()
  }

  /**
   * RemoveEndPage is not supported on this screen and only shows a notice. Any event not handled
   * here is ignored.
   */
  override fun onNavigation(event: ReaderEvent) {
    when (event) {
      is ReaderEvent.AppendBlankPage -> onAppendBlankPage()
      is ReaderEvent.RemoveEndPage -> info("当前操作不支持")

      else -> Unit
    }
  }
}
