/*
 * Drives the reader screen of a self-sign flow. On start it loads the sign detail, whether the
 * user is an operator, the attachment read state, and whether to open the quick form-fill sheet.
 * It also sends reject and return requests and sets the reader permission flags.
 * updateInitialUiState stores the new file state first and then reads it back through
 * getFileState, so its form checks see the updated values. updateReaderPermission reads
 * totalPageCount and isOperator as stored there, so before that runs they still hold the initial
 * state's values.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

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
import com.nj.wellsign.features.reader.domain.model.FillFormQuicklyType.Companion.mapToFillFormQuicklyType
import com.nj.wellsign.features.reader.presentation.activity.SelfSignReaderActivity
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.utils.AttachmentReadStatusManager
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.thirdparty.parse.getFlowAttachments
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import kotlinx.coroutines.delay
import javax.inject.Inject

/**
 * 自签流程
 */
class SelfSignReaderViewModel @Inject constructor(
    override val sdkORepository: SDKORepository,
    override val signSealRepository: SignSealRepository,
    override val filesRepository: FilesRepository,
    override val signFlowRepository: SignFlowRepository,
    override val userRepository: UserRepository
) : CommitSignViewModel<ReaderFileState.SelfSign>(
    sdkORepository,
    signSealRepository,
    filesRepository,
    signFlowRepository,
    userRepository
) {

    /**
     * Starts with an empty SelfSign file state; updateInitialUiState later fills it with the
     * detail and operator flag.
     */
    override fun getInitialState(): ReaderUiState<ReaderFileState.SelfSign> {
        return ReaderUiState(
            fileState = ReaderFileState.SelfSign()
        )
    }

    override suspend fun updateInitialUiState(
        updated: ReaderFileState.SelfSign, ridingSealList: List<RidingSeal>?, totalPageCount: Int
    ) {
        // Without a parse object nothing below can run, so initialization fails by throwing.
        val parseObject = updated.parseObject ?: throw Throwable("出错了，初始化异常")

        // 获取详情
        val signDetail = signFlowRepository.getSignDetail(
            parseObject.getString("signLinkId"),
            parseObject.objectId
        )


        // 获取流程详情，判断是否是经办人 （signLinkUserType == 2 ）
        val isOperator = parseObject.getString(
            "signLinkId"
        ).let {
            // A null or empty signLinkId means "not an operator" with no second request. Otherwise
            // a second detail lookup runs, and only signLinkUserType 2 marks the user as operator.
            if (it.isNullOrEmpty()) false else {
                signFlowRepository.getSignDetail10(it).signLinkUserType == 2
            }
        }

        /**
         * 判断该流程是否存在附件，如果存在附件，获取当前已读状态
         */
        val hasAttachment = !(getFlowAttachments(parseObject).isNullOrEmpty())

        // With no attachments the flow counts as read, so the badge stays hidden. Otherwise the
        // stored read status for this objectId decides.
        val readFile = if (!hasAttachment) true else AttachmentReadStatusManager.getStatus(
            parseObject.objectId
        )

        // One update writes the file state, riding seals, page count and both attachment flags.
        // The badge shows only while attachments are unread, and the prompt shows whenever
        // attachments exist.
        updateUiState {
            it.copy(
                fileState = updated.copy(
                    isOperator = isOperator, signDetail = signDetail
                ),
                ridingSealList = ridingSealList,
                totalPageCount = totalPageCount,
                isFlowAttachmentBadgeVisible = !readFile,
                showFlowAttachmentPrompt = hasAttachment
            )
        }


        // Reads the state back after the update above; if there is no file state, the form checks
        // are skipped.
        val fileState = getFileState() ?: return

        // 判断文档中是否存在签署人的嵌入表单
        val hasFormInFile = WellSign.checkHasHqFormBySigner(
            AppHelper.application.applicationContext,
            fileState.fileId,
            UserInfoManager.getUserId(),
            uiState.value.totalPageCount
        )

        // The toast needs all of these: formType 1, a form for this signer, and signature fields
        // inside that form.
        if (fileState.formType == 1 && hasFormInFile) {
            if (WellSign.containsFormSign(
                    AppHelper.application, fileState.fileId
                )
            ) TipsToast.warnings.show("请点选签名格子签名")

        }

        // formType 1 opens the sheet only if the signer has a form in the file; formType 4 opens
        // it even when no such form exists.
        if ((fileState.formType == 1 && hasFormInFile) || fileState.formType == 4) {
            val quicklyType = fileState.formType.mapToFillFormQuicklyType()
            updateUiState {
                it.copy(
                    showFillFormQuicklySheet = quicklyType
                )
            }
        }
    }


    /**
     * Rejects the flow, with info as an optional reason, then clears local signatures, refreshes
     * lists and leaves the reader.
     */
    fun onRejectSign(info: String? = null) {
        launchSafely(showLoading = true) {
            val fileState = getFileState()
            when (fileState) {
                null -> return@launchSafely
                else -> {
                    // Without a signLinkId no request is sent and nothing else happens.
                    val signLinkId = fileState.parseObject.getString("signLinkId") ?: return@launchSafely
                    // If this call throws, the toast, local cleanup and navigation below are all
                    // skipped.
                    signFlowRepository.rejectSign(signLinkId, info)
                    TipsToast.success.show(
                        if (uiState.value.fileState.isOperator) "已拒绝（打回）签署"
                        else "已拒绝签署"
                    )
                    // 删除本地文件的全部签署对象
                    uiState.value.fileState.meta.fileIdList.forEach { fileId ->
                        WellSign.deleteFileAllSignObject(AppHelper.application, fileId)
                    }

                    // Closes the detail screen; the reader itself leaves later through the
                    // ExitImmediately event.
                    ActivityManager.finishActivity(
                        SignDetailActivity::class.java
                    )
                    // 通知刷新文件列表
                    LiveDataBus.with("refresh_file_self_sign", Boolean::class.java)
                        .setValue(false)
                    // Reject refreshes the finished list as well as the self-sign list.
                    LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java)
                        .setValue(false)
                    // Waits 300 ms after posting the refresh events before sending the exit event.
                    delay(300)
                    sendNavigationEvent(ReaderEvent.ExitImmediately)
                }
            }
        }
    }

    /**
     * Returns the flow with the given request, then closes the detail and reader screens directly
     * rather than sending a navigation event.
     */
    fun onReturnSign(request: SignFlowReturnRequest) {
        launchSafely(showLoading = true) {
            // The comment sheet is hidden before the request, so it is already closed even if the
            // request fails.
            updateUiState { it.copy(showReturnSignFlowCommentSheet = null) }
            signFlowRepository.returnSign(request)
            // 通知刷新文件列表
            LiveDataBus.with("refresh_file_self_sign", Boolean::class.java)
                .setValue(false)

            // Unlike reject, only the self-sign list is refreshed here, and the success toast
            // comes after the delay.
            delay(300)
            TipsToast.success.show("已退回签署")

            ActivityManager.finishActivity(
                SignDetailActivity::class.java,
                SelfSignReaderActivity::class.java
            )

        }
    }

    /**
     * 更新阅读权限
     */
    override fun updateReaderPermission() {
        // Later steps overwrite earlier ones, so the order of the blocks below sets the final
        // permission.
        val state = getFileState() ?: return
        val parseObject = state.parseObject
        val formType = state.formType
        val fileId = state.fileId

        // 判断文档中是否存在签署人的嵌入表单
        val hasFormInFile = WellSign.checkHasHqFormBySigner(
            AppHelper.application.applicationContext,
            fileId,
            UserInfoManager.getUserId(),
            uiState.value.totalPageCount
        )

        // Applies the same sheet rule as initial loading, each time permissions are updated.
        if ((formType == 1 && hasFormInFile) || formType == 4) {
            val quicklyType = formType.mapToFillFormQuicklyType()
            updateUiState {
                it.copy(showFillFormQuicklySheet = quicklyType)
            }
        }

        // readerPermission is changed in place on the current UI state; no updateUiState copy is
        // made.
        val fileState = uiState.value.fileState
        val newFileStatusList = fileState.meta.newFileStatusList
        val readerPermission = uiState.value.readerPermission

        // 按当前文件的签署版本设置权限
        if (newFileStatusList.find { it.sequenceId == fileId }?.signVersion == 1) {
            // Only a matching sequenceId with signVersion 1 allows writing and filling. No match,
            // or any other version, gives read-only with forms hidden.
            readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READWRITE_MYSELF
            readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.FILL
        } else {
            readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
            readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.NOSHOW
        }


        // 判断是否是ca签署流程
        val caSigned = parseObject.takeIf { it.containsKey("caSigned") }?.getBoolean("caSigned")
        // ca流程中写入已验证
        if (caSigned == true) {
            // A CA flow forces read-only verification and marks real-name, but leaves the form
            // mode as set above.
            readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
            readerPermission.isRealName = true
        }


        // 经办人置为只读
        if (fileState.isOperator) {
            // The operator rule runs after the version and CA rules, so an operator always ends
            // with read-only verification.
            readerPermission.verifyMOD = WSPublicConst.VerifyMOD.READONLY
            readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.READONLY
        }

        // 根据pdf表单类型设置嵌入表单模式
        val pdfFormType = state.pdfFormType
        // Types 3, 5 and 6 replace the form mode chosen above; type 1 and other types keep it.
        readerPermission.hqFormMOD = when (pdfFormType) {
            // Worked case: signVersion 1 sets FILL, but pdfFormType 5 ends at NOSHOW. An operator
            // with pdfFormType 1 keeps READONLY.
            1 -> readerPermission.hqFormMOD
            5 -> WSPublicConst.HqFormMOD.NOSHOW
            6 -> WSPublicConst.HqFormMOD.READONLY
            3 -> WSPublicConst.HqFormMOD.READONLY
            else -> readerPermission.hqFormMOD
        }

        // 关闭草稿模式
        readerPermission.isDraftModel = false
    }
}
