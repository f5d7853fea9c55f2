/*
 * Decides what the current user may do in a document that others sign, and runs the sign-flow
 * actions for it. updateInitialUiState fetches the sign detail and works out isStartUser,
 * haveSignPermission and haveEditPermission before handing the file state to the base class.
 * updateReaderPermission reads those flags, the file parcel's numeric fields and pdfFormType, and
 * writes the verify and form modes into the shared readerPermission object. The close, revoke,
 * urge, export and append actions each run inside launchSafely. Close and revoke end by clearing
 * local sign objects, posting LiveDataBus refresh events and finishing every activity except
 * MainActivity.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import android.app.Activity
import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.core.utils.ov.ShareUtil
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.reader.domain.model.appendBlankPage
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import javax.inject.Inject
import kotlinx.coroutines.delay

/**
 * Every repository is passed straight through to CommitSignViewModel. Members used below but not
 * declared here, such as launchSafely, uiState and getFileState, come from that base class chain.
 */
class OthersSignReaderViewModel @Inject constructor(
    override val sdkORepository: SDKORepository,
    override val signSealRepository: SignSealRepository,
    override val filesRepository: FilesRepository,
    override val signFlowRepository: SignFlowRepository,
    override val userRepository: UserRepository
) : CommitSignViewModel<ReaderFileState.OthersSign>(
    sdkORepository, signSealRepository, filesRepository, signFlowRepository, userRepository
) {

    /**
     * Starts from a default-constructed OthersSign, so any field read before updateInitialUiState
     * runs holds its default value.
     */
    override fun getInitialState(): ReaderUiState<ReaderFileState.OthersSign> {
        return ReaderUiState(ReaderFileState.OthersSign())
    }

    /**
     * Shares the exported file only after the export returns a path, so a failed export never
     * reaches ShareUtil.
     */
    fun exportOthersSignFile(activity: Activity) {
        launchSafely(showLoading = true) {
            val attachments = uiState.value.fileState.meta.attachments
            val filepath = signFlowRepository.exportOthersSignFile(attachments)

            // Only the last path segment is used as the share name, for example "/a/b/report.pdf"
            // gives "report.pdf".
            val fileName = FileUtils.getFileName(filepath)
            ShareUtil.shareFile(activity, fileName, filepath, null)
        }
    }

    /**
     * pageNum and vertical are forwarded unchanged to appendBlankPage. getOrThrow turns a failed
     * Result into an exception, so onAppended runs only after a successful append.
     */
    fun onAppendBlankPage(pdfView: WSPDFView, pageNum: Int = 1, vertical: Boolean = true, onAppended: () -> Unit = {}) {
        launchSafely(showLoading = true) {
            // The loading message is replaced before the append starts, so the indicator shows the
            // adding text for the whole operation.
            updateLoadingState { withAddingStatus(it) }
            pdfView.appendBlankPage(pageNum, vertical).getOrThrow()
            onAppended.invoke()
        }
    }

    /**
     * copy keeps every other LoadingState field and replaces only the message.
     */
    private fun withAddingStatus(it: LoadingState): LoadingState {
        return it.copy(loadingMessage = "添加中")
    }

    /**
     * Mutates readerPermission in place in three passes: the sign-version pass, then the caSigned
     * override, then the pdfFormType pass. A later pass overwrites what an earlier one set. If
     * getFileState returns null, the method returns and nothing changes.
     */
    override fun updateReaderPermission() {
        val updated = getFileState() ?: return

        val fileParcel = updated.parseObject
        val sequenceId = updated.fileId

        val fileState = uiState.value.fileState

        val newFileStatusList = fileState.meta.newFileStatusList

        val readerPermission = uiState.value.readerPermission

        // Matches the status entry by the current fileId. With no match the outer else applies and
        // gives READONLY verify and NOSHOW form.
        val status = newFileStatusList.firstOrNull {
            it.sequenceId == sequenceId
        }

        // Example: signVersion 1, signType 2, waitSignType 1, and the current user is fromUserId.
        // Verify becomes READWRITE, and the form becomes FILL only when sendUserSignatoryType is
        // 2; otherwise hqFormMOD keeps its earlier value.
        if (status != null && status.signVersion == 1) {
            if (fileParcel.getNumber("signType")?.toInt() == 2) {
                if (fileParcel.getNumber("waitSignType")?.toInt() == 3) {
                    readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
                    readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
                } else if (fileParcel.getNumber("signType")?.toInt() == 2) {
                    val currentUser = UserInfoManager.getUserInfo()
                    // If no user info is available, userId is null, and the READWRITE branch is
                    // taken only when fromUserId is also null.
                    if (currentUser?.userId == fileParcel.getString("fromUserId")) {
                        readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READWRITE
                    } else {
                        readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READWRITE_MYSELF
                    }
                    val signDetail = fileState.signDetail
                    if (signDetail != null && signDetail.sendUserSignatoryType == 2) {
                        readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.FILL
                    }
                }
            } else {
                readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
                readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
            }
        } else {
            readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
            readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.NOSHOW
        }

        // caSigned is read only when the key is present. When it is true, it forces read-only
        // verify and real-name mode whatever the first pass chose.
        if (fileParcel.containsKey("caSigned") && fileParcel.getBoolean("caSigned")) {
            readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
            readerPermission.isRealName = true
        }

        // This pass decides hqFormMOD from pdfFormType. 6 and 3 give READONLY and 5 gives NOSHOW.
        // Any other non-zero value gives FILL with sign or edit permission and READONLY without. 0
        // falls to the branch below.
        if (updated.pdfFormType == 6) {
            readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
        } else if (updated.pdfFormType != 0) {
            if (updated.pdfFormType == 5) {
                readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.NOSHOW
            } else {
                if (updated.pdfFormType == 3) {
                    readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
                } else {
                    if (fileState.haveSignPermission || fileState.haveEditPermission) {
                        readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.FILL
                    } else {
                        readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
                    }
                }
            }
        } else {
            // With pdfFormType 0, hqFormMOD changes only when the user can sign or edit; otherwise
            // the first-pass value stays.
            readerPermission.isDraftModel = false
            if (fileState.haveSignPermission || fileState.haveEditPermission) {
                val signType = fileParcel.getNumber("signType")?.toInt()

                // For signType 2, hqFormMOD changes only when waitSignType is 3; any other value
                // keeps the earlier mode.
                if (signType == 2) {
                    val waitSignType = fileParcel.getNumber("waitSignType")?.toInt()
                    if (waitSignType == 3) {
                        readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
                    }
                } else {
                    readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
                }

                val sendType = fileParcel.getNumber("sendType")?.toInt()
                val wxSign = sendType == 1 || fileState.signDetail?.containWxSign == 1

                // && binds tighter than ||, so formType 2 alone grants FILL. formType 3 also needs
                // wxSign and the current user being fromUserId. Example: formType 3, sendType 1,
                // matching user gives FILL, even after READONLY was set just above.
                var flag =
                    updated.formType == 2 || updated.formType == 3 && wxSign && fileParcel.getString("fromUserId") == UserInfoManager.getUserId()

                if (flag) {
                    readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.FILL
                }
            }
        }
    }

    /**
     * The server close happens first. Local sign objects are deleted and refresh events posted
     * only after it succeeds, so a failed close leaves local data untouched.
     */
    fun onCloseSign() {
        launchSafely {
            val updated = getFileState() ?: throw Throwable("出错了，当前文件状态为空")
            val signLinkId = updated.parseObject.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId为空")

            signFlowRepository.closeSign(signLinkId)

            TipsToast.success("签名已保存并关闭了签署")

            uiState.value.fileState.meta.fileIdList.forEach {
                WellSign.deleteFileAllSignObject(
                    AppHelper.application, it
                )
            }

            // The finished list is told to refresh with true, while the others-sign channel
            // receives false.
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java)
                .setValue(true)
            LiveDataBus.with("refresh_file_others_sign", Boolean::class.java)
                .setValue(false)

            // The activities are finished only after a 300 ms suspension following the events.
            delay(300)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
        }
    }

    /**
     * Follows the same order as onCloseSign. The second event goes to the draft box channel
     * instead of the finished list.
     */
    fun onRevokeSign() {
        launchSafely {
            val updated = getFileState() ?: throw Throwable("出错了，当前文件状态为空")
            val signLinkId = updated.parseObject.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId为空")

            signFlowRepository.revokeSign(signLinkId)

            TipsToast.success("已撤销签署")

            uiState.value.fileState.meta.fileIdList.forEach {
                WellSign.deleteFileAllSignObject(
                    AppHelper.application, it
                )
            }

            LiveDataBus.with("refresh_file_others_sign", Boolean::class.java)
                .setValue(false)
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java)
                .setValue(true)

            delay(300)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
        }
    }

    /**
     * Only notifies the server and shows a toast. There is no local cleanup and the screen stays
     * open.
     */
    fun onUrgeSign() {
        launchSafely {
            val updated = getFileState() ?: throw Throwable("出错了，当前文件状态为空")
            val signLinkId = updated.parseObject.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId为空")

            signFlowRepository.urgeSign(signLinkId)

            TipsToast.success("已催促签署")
        }
    }

    /**
     * A null sign detail or returnNumber stores 0. The dialog field carries that number rather
     * than a boolean.
     */
    fun showCloseSignDialog() {
        launchSafely {
            val updated = getFileState() ?: throw Throwable("出错了，当前文件状态为空")
            val signLinkId = updated.parseObject.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId为空")

            val signDetail = signFlowRepository.getSignDetail3(signLinkId)
            val returnNumber = signDetail?.returnNumber ?: 0

            updateUiState {
                it.copy(showCloseSignDialog = returnNumber)
            }
        }
    }

    /**
     * Mirrors showCloseSignDialog but writes the count to showRevokeSignDialog.
     */
    fun showRevokeSignDialog() {
        launchSafely {
            val updated = getFileState() ?: throw Throwable("出错了，当前文件状态为空")
            val signLinkId = updated.parseObject.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId为空")

            val signDetail = signFlowRepository.getSignDetail3(signLinkId)
            val returnNumber = signDetail?.returnNumber ?: 0

            updateUiState {
                it.copy(showRevokeSignDialog = returnNumber)
            }
        }
    }

    /**
     * When waitSignType is 3, updated goes to the base class unchanged, with no sign detail
     * fetched and no permissions computed. Otherwise the method fetches the detail and derives
     * isStartUser, haveSignPermission and haveEditPermission first.
     */
    override suspend fun updateInitialUiState(updated: ReaderFileState.OthersSign, ridingSealList: List<RidingSeal>?, totalPageCount: Int) {
        val fileParcel = updated.parseObject ?: throw Throwable("出错了，初始化异常")
        val waitSignType = fileParcel.getNumber("waitSignType")?.toInt()
        if (waitSignType == 3) {
            super.updateInitialUiState(updated, ridingSealList, totalPageCount)
            return
        }
        val signLinkId = fileParcel.getString("signLinkId")
        val sequenceId = fileParcel.objectId

        val signDetail = signFlowRepository.getSignDetail(signLinkId, sequenceId)

        // The user counts as sender when waitSignType is 1 or when the detail's send user is the
        // current user.
        val isSender = waitSignType == 1 || signDetail.sendUser.userId == UserInfoManager.getUserId()
        val signType = fileParcel.getNumber("signType")?.toInt()
        // The starting sign permission is true when signType is 2 or when exactly one signatory
        // entry exists. Sender branches below may invert or replace it.
        var haveSignPermission = signType == 2 || signDetail.signLinkSignatoryJsonList.size == 1
        var haveEditPermission = false

        if (isSender) {
            val caSigned = fileParcel.containsKey("caSigned") && fileParcel.getBoolean("caSigned")

            val sendType = fileParcel.getNumber("sendType")?.toInt()

            // sendType 为 1，或包含微信签署
            val b = sendType == 1 || signDetail.containWxSign == 1

            // 按发起人的签署类型决定签署与编辑权限
            when (signDetail.sendUserSignatoryType) {
                // canEdit is computed from the starting haveSignPermission before that value is
                // overwritten, so this order matters. Example: signType 2, not caSigned, 3 signers
                // gives edit false and sign true. With no starting permission and one signer, it
                // gives edit true and sign false.
                0, 1 -> {
                    haveEditPermission = if (b) {
                        val multipleSigners = signDetail.totalSignerNum > 1
                        val canEdit = !(haveSignPermission || caSigned)
                        haveSignPermission = multipleSigners
                        canEdit
                    } else {
                        // Without the sendType or WeChat condition, sign is denied. Edit is
                        // allowed only if some file already has a server sign object; a null or
                        // empty list gives false.
                        haveSignPermission = false
                        val fileIdList = updated.meta.fileIdList
                        fileIdList?.isNotEmpty() == true && fileIdList.any {
                            WellSign.checkHaveServerSignObject(
                                AppHelper.application, it
                            )
                        }
                    }
                }
                // Edit permission depends only on whether any file has a server sign object.
                2 -> {
                    val fileIdList = updated.meta.fileIdList
                    val checkResult = fileIdList?.isNotEmpty() == true && fileIdList.any {
                        WellSign.checkHaveServerSignObject(
                            AppHelper.application, it
                        )
                    }
                    haveEditPermission = checkResult
                    // Sign permission is the inverse of the starting value, and false whenever
                    // caSigned is true.
                    haveSignPermission = !(haveSignPermission || caSigned)
                }
                else -> {
                    // Any other signatory type denies both sign and edit.
                    haveSignPermission = false
                    haveEditPermission = false
                }
            }
        } else {
            // A non-sender can edit exactly when they can sign.
            haveEditPermission = haveSignPermission
        }

        // The computed detail, flags and sender status are attached to the copy that the base
        // class receives.
        super.updateInitialUiState(updated.copy(
            signDetail = signDetail,
            haveSignPermission = haveSignPermission,
            haveEditPermission = haveEditPermission,
            isStartUser = isSender
        ), ridingSealList, totalPageCount)
    }
}
