/*
 * Drives the reader screen for a finished file: it starts from a Finished file state, forces
 * read-only permissions and offers two actions on the current attachment. Deleting removes the
 * attachment through the files repository, closes activities, shows a toast and posts a refresh on
 * the finished-sign channel. Editing gets a ParseObject back from the repository, gives it to the
 * draft box, exits the reader, opens it in DraftReaderActivity and posts a draft-box refresh. Both
 * actions read the file state shared by the base ReaderViewModel.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.FileState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import com.parse.ParseObject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject

@HiltViewModel
class FinishedReaderViewModel @Inject constructor(
    override val sdkORepository: SDKORepository,
    override val signSealRepository: SignSealRepository,
    override val filesRepository: FilesRepository,
) : ReaderViewModel<ReaderFileState.Finished>(
    sdkORepository = sdkORepository,
    filesRepository = filesRepository,
    signSealRepository = signSealRepository
) {

    private suspend fun deleteFinishedFile(attachment: Attachment) {
        filesRepository.deleteFinishedFile(
            attachmentList = listOf(attachment)
        )
    }

    private suspend fun editFinishedFile(attachment: Attachment): ParseObject {
        return filesRepository.editFinishedFile(attachment)
    }

    /**
     * Throwing instead of returning null makes each calling block skip all later steps when no
     * file state is loaded.
     */
    private fun requireFileState(): FileState {
        return getFileState() ?: run {
            throw CancellationException("FileState is null")
        }
    }

    fun onDeleteFile() {
        launchSafely {
            val fileState = requireFileState()
            deleteFinishedFile(
                attachment = fileState.attachment
            )
            // These steps run only after the repository delete has returned without throwing, so
            // the UI changes only for a completed delete.
            ActivityManager.finishOtherActivity(MainActivity::class.java)
            TipsToast.success.show("已删除")
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
        }
    }

    fun onEditFinishedObject() {
        launchSafely(showLoading = true) {
            val fileState = requireFileState()
            val resultObject = editFinishedFile(attachment = fileState.attachment)
            // The same object passes through each step in order: it is handed to the draft box,
            // then the reader exits, then it opens in the draft reader.
            resultObject.also {
                val documentBox = DocumentDispatchers.getDraftBox()
                documentBox.process(listOf(it))
            }.also {
                // 退出当前阅读模式
                sendNavigationEvent(ReaderEvent.Exit)
            }.let {
                DraftReaderActivity.start(
                    arrayListOf(it)
                )
            }
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = true
        }
    }

    override fun updateReaderPermission() {
        uiState.value.readerPermission.apply {
            // 禁止草稿状态
            isDraftModel = false
            // 复核只读
            verifyMOD = WSPublicConst.VerifyMOD.READONLY
            // 填写批注等状态只读
            hqFormMOD = WSPublicConst.HqFormMOD.READONLY
            // apply changes the current permission object in place, and updateUiState then stores
            // that same instance in a copied state.
            updateUiState { copy(readerPermission = this@apply) }
        }
    }

    /**
     * Each instance starts with a Finished file state, and updateReaderPermission later locks
     * editing.
     */
    override fun getInitialState(): ReaderUiState<ReaderFileState.Finished> {
            return ReaderUiState(
                fileState = ReaderFileState.Finished()
            )
        }
}
