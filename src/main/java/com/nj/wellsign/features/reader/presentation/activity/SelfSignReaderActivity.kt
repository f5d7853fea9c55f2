/*
 * Hosts the reader for one ParseObject file opened through start, filling the base reader's top
 * bar, bottom bar and content slots. init turns the intent extras and the saved reader type into
 * viewModel.initReaderUiState, then wires the PDF view so page, zoom, move and form-touch events
 * land in the ui state. Each sheet and dialog here is shown from a ReaderUiState field and closed
 * by a copy that resets it.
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
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthDialog
import com.nj.wellsign.features.consume.DeductionSheet
import com.nj.wellsign.features.reader.domain.model.setPDFEventCallback
import com.nj.wellsign.features.reader.presentation.component.ExitReaderCommitDialog
import com.nj.wellsign.features.reader.presentation.component.FillFormQuicklySheet
import com.nj.wellsign.features.reader.presentation.component.MediaSelectionSheet
import com.nj.wellsign.features.reader.presentation.component.MiniZoomSheet
import com.nj.wellsign.features.reader.presentation.component.MoveSavedObjectDialog
import com.nj.wellsign.databinding.ActivityReaderBinding
import com.nj.wellsign.features.reader.IncompleteFormDialog
import com.nj.wellsign.features.reader.RejectSignMessageSheet
import com.nj.wellsign.features.reader.ReturnSignFlowCommentSheet
import com.nj.wellsign.features.reader.SubmitSignMessageSheet
import com.nj.wellsign.features.reader.UnsignedFilesSubmitConfirmDialog
import com.nj.wellsign.features.reader.UnsignedFilesSubmitConfirmSheet
import com.nj.wellsign.features.reader.presentation.component.FlowAttachmentPrompt
import com.nj.wellsign.features.reader.presentation.component.RealNameSignDeniedDialog
import com.nj.wellsign.features.reader.presentation.component.ReaderSwitchFileTabRow
import com.nj.wellsign.features.reader.presentation.component.SelfSignReaderBottomBar
import com.nj.wellsign.features.reader.presentation.component.SelfSignReaderOperationSheet
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.sdko.components.handwriter.Handwriter
import com.nj.wellsign.sdko.components.handwriter.HandwriterEvent
import com.nj.wellsign.sdko.components.handwriter.handleHandwriterEvent
import com.nj.wellsign.sdko.components.handwriter.rememberHandwriterState
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.parse.ParseObject
import dagger.hilt.android.AndroidEntryPoint

/**
 * 待我签署页面：他人发给我的文件，在此签署、提交、退回或拒绝。
 */
@AndroidEntryPoint
class SelfSignReaderActivity :
  Hilt_SelfSignReaderActivity<ActivityReaderBinding, ReaderFileState.SelfSign, SelfSignReaderViewModel>() {

  override val viewModel: SelfSignReaderViewModel by viewModels()

  companion object {
    // The extras are read back in initReaderState; fileIndex defaults to the first file.
    fun start(parseObject: ParseObject, fileIndex: Int = 0) {
      startActivityCompat(SelfSignReaderActivity::class.java) {
        // The ParseObject goes in as a Parcelable extra, which is why initReaderState reads it
        // back with getParcelableExtra and a cast.
        it.putExtra("extra_parse_object", parseObject)
        it.putExtra("extra_file_index", fileIndex)
      }
    }
  }

  @Composable
  override fun ConfigurationTopBar(uiState: ReaderUiState<ReaderFileState.SelfSign>) {
    Column(modifier = Modifier.background(Color.White)) {
      SimpleTopbar(onBack = { onExit() })
      ReaderSwitchFileTabRow(uiState, viewModel, mBinding.pdfView)
    }
  }

  @Composable
  override fun ConfigurationBottomBar(uiState: ReaderUiState<ReaderFileState.SelfSign>) {
    // Visibility changes go to the UI state; every other handwriter event goes to the PDF view.
    val handwriterState = rememberHandwriterState({ event ->
      when (event) {
        is HandwriterEvent.HandwriterVisibleChanged -> viewModel.updateUiState { it.copy(isHandwriterVisible = event.visible) }
        else -> mBinding.pdfView.handleHandwriterEvent(event)
      }
    })

    // The bar gets two callbacks: handwriterState::show to open the handwriter, and a commit
    // action that hands this activity and the PDF view to commitSignLink.
    SelfSignReaderBottomBar(
      uiState,
      viewModel,
      mBinding.pdfView,
      handwriterState::show,
      { viewModel.commitSignLink(this@SelfSignReaderActivity, mBinding.pdfView) },
    )

    // Shares the remembered state with the bar, so show from the bar drives this instance. Its
    // visibility changes return as HandwriterVisibleChanged events.
    Handwriter(handwriterState)
  }

  @Composable
  override fun ConfigurationContent(uiState: ReaderUiState<ReaderFileState.SelfSign>) {
    super.ConfigurationContent(uiState)
    val state = uiState

    // Both onStartPreview and onDismissRequest only clear showReaderOperationSheet at this call
    // site.
    SelfSignReaderOperationSheet(
      isVisible = state.showReaderOperationSheet,
      uiState = state,
      viewModel = viewModel,
      pdfView = mBinding.pdfView,
      onStartPreview = { viewModel.updateUiState { it.copy(showReaderOperationSheet = false) } },
      onDismissRequest = { viewModel.updateUiState { it.copy(showReaderOperationSheet = false) } },
    )
    RealNameSignDeniedDialog(state, viewModel)
    FlowAttachmentPrompt(state, viewModel)
    ReturnSignFlowCommentSheet(state, viewModel)
    RejectSignMessageSheet(state, viewModel)

    // 提交流程相关面板
    IncompleteFormDialog(state, viewModel)
    UnsignedFilesSubmitConfirmSheet(state, viewModel)
    UnsignedFilesSubmitConfirmDialog(state, viewModel)
    SubmitSignMessageSheet(state, viewModel)
    // 退出、扣费、实名密码：由 CommitSignReaderActivity/CommitSignViewModel 置位的面板
    ExitReaderCommitDialog(state, viewModel, this@SelfSignReaderActivity, mBinding.pdfView)
    DeductionSheet(state.showDeductionSheet) { viewModel.updateUiState { it.copy(showDeductionSheet = null) } }
    // Open while showRealNameSignAuthDialog holds a callback. Dismissing only clears it.
    // Confirming first calls the held callback with code and then clears it, so a confirm runs it
    // at most once.
    RealNameSignAuthDialog(state.showRealNameSignAuthDialog != null, { viewModel.updateUiState { it.copy(showRealNameSignAuthDialog = null) } }, { code ->
      state.showRealNameSignAuthDialog?.invoke(code)
      viewModel.updateUiState { it.copy(showRealNameSignAuthDialog = null) }
    })
    // 表单图片、快捷填写、缩放与已保存对象移动
    MediaSelectionSheet(state, viewModel, ::onImageSelection)
    FillFormQuicklySheet(state, viewModel)
    MiniZoomSheet(state, viewModel)
    MoveSavedObjectDialog(state, viewModel)
  }

  /**
   * The order matters. initPdfCallbacks reads readerPermission from the current ui state once, so
   * it has to run after initReaderState has called initReaderUiState.
   */
  override fun init() {
    super.init()
    initReaderState()
    initPdfCallbacks()
  }

  /** 页码、缩放窗口与已保存对象移动的回调，同他人签署阅读器 */
  private fun initPdfCallbacks() {
    // Set on the view only here; a later change to readerPermission in the ui state is not pushed
    // to the view by this method.
    mBinding.pdfView.setReaderPermission(viewModel.uiState.value.readerPermission)
    // Only the page handler is given, so the solid handlers stay null and are skipped.
    mBinding.pdfView.setPDFEventCallback(
      onPageIndexChanged = { currentPageIndex, totalPageCount ->
        viewModel.updateUiState { it.copy(currentPageIndex = currentPageIndex, totalPageCount = totalPageCount) }
      }
    )
    mBinding.pdfView.setMiniZoomCallBack {
      viewModel.updateUiState { it.copy(showMiniZoomSheet = true) }
    }
    mBinding.pdfView.setSavedMoveCallBack {
      viewModel.onMoveSavedObject(it)
    }
    // a sign area of mine, tapped or picked in quick fill, asks for its picture (the media sheet), as in the others' reader
    mBinding.pdfView.setHqFormTouchCallback { objectId, formDetail, quickInput ->
      val signerId = formDetail.assignUser?.userId
      // Reacts only to sign-type forms that are unassigned or assigned to the current user. For
      // example, a sign form assigned to another user id leaves the sheet closed, and forms of any
      // other type are ignored.
      if (formDetail.formType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN && (signerId.isNullOrEmpty() || signerId == UserInfoManager.getUserId())) {
        // The sheet starts with Gallery as its source and carries the form's object id, signer and
        // quickInput flag.
        viewModel.updateUiState { it.copy(showMediaSelectionSheet = MediaSpec.InsertImage.HqFormFile(
          source = MediaSource.Gallery, formObjectId = objectId, formType = ServerObjType.SIGN_TYPE_HQ_FORM_SIGN, signerId = signerId, quickInput = quickInput)) }
      }
    }
  }

  /** 初始化阅读状态 */
  private fun initReaderState() {
    // API 33 and above uses the typed getParcelableExtra, and older versions use the deprecated
    // untyped one. A missing extra gives null, so no reader state is set, but init still runs
    // initPdfCallbacks afterwards.
    val parseObject = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra("extra_parse_object", ParseObject::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra<Parcelable>("extra_parse_object")
    }) as ParseObject? ?: return
    val initialFileIndex = intent.getIntExtra("extra_file_index", 0)

    // 阅读模式，未保存时默认为 6
    val preferences = AppHelper.createSharedPreferences()
    // The value is read through all, so the cast needs an Int; a value stored under this key as
    // another type would throw here.
    val savedReaderType = if (preferences.contains("sp_reader_type")) preferences.all["sp_reader_type"] as Int? else null

    // The view model gets a one-element list, with initialFileIndex taken from the extras or 0
    // when absent.
    viewModel.initReaderUiState(mBinding.pdfView, listOf(parseObject), initialFileIndex, savedReaderType ?: 6)
  }

  /**
   * Navigation events are ignored on this screen.
   */
  override fun onNavigation(event: ReaderEvent) = Unit
}
