/*
 * Drives the reader's sign-link submission flow and a few related account and record actions on
 * top of ReaderViewModel. commitSignLink runs a fixed chain of suspending checks: real-name
 * access, unfilled forms, unsigned attachments, a comment, a coin deduction, a server check and a
 * real-name credential. Each prompt is a state object put into the UI state; its callbacks resume
 * or cancel the suspended coroutine. Throwing CancellationException at any gate stops the chain,
 * so later steps never run. Separate launchers submit the final commit, upload pending signature
 * data and delete a signer record. The outcomes of the final commit and the upload are broadcast
 * through LiveDataBus refresh keys.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.consume.Deduction
import com.nj.wellsign.features.consume.DeductionDetail
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.export.ov.AvailableIdentityWindow
import com.nj.wellsign.features.export.ov.ConsumeWant
import com.nj.wellsign.features.kyc.BiometricAuthActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.ov.ICommitSignLinkService
import com.nj.wellsign.features.reader.UnsignedFilesSubmitConfirmState
import com.nj.wellsign.features.reader.IncompleteFormDialogState
import com.nj.wellsign.features.reader.SubmitSignMessageSheetState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.settings.UpdateUserInfoRequest
import com.nj.wellsign.features.signflow.SignLinkCommitRequest
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Generic over the reader file state. Its repositories are handed to the ReaderViewModel
 * constructor in the order sdkORepository, filesRepository, signSealRepository, not in this
 * constructor's order.
 */
abstract class CommitSignViewModel<T : ReaderFileState>(
    override val sdkORepository: SDKORepository,
    override val signSealRepository: SignSealRepository,
    override val filesRepository: FilesRepository,
    open val signFlowRepository: SignFlowRepository,
    open val userRepository: UserRepository
) : ReaderViewModel<T>(
    sdkORepository,
    filesRepository,
    signSealRepository
) {

    /**
     * Each helper below replaces one prompt field of ReaderUiState, so a gate can show its sheet
     * or dialog in a single updateUiState call.
     */
    private fun ReaderUiState<T>.copyWithDeductionSheet(state: DeductionSheetState?) = copy(showDeductionSheet = state)
    /**
     * Sets the sheet variant of the unsigned-files prompt. The helper on the next line sets the
     * dialog variant that follows it.
     */
    private fun ReaderUiState<T>.copyWithUnsignedFiles(state: UnsignedFilesSubmitConfirmState?) = copy(showUnsignedFilesSubmitConfirmSheet = state)
    private fun ReaderUiState<T>.copyWithUnsignedFilesState(state: UnsignedFilesSubmitConfirmState?) = copy(showUnsignedFilesSubmitConfirmDialog = state)
    private fun ReaderUiState<T>.copyWithIncompleteForm(state: IncompleteFormDialogState?) = copy(showIncompleteFormDialog = state)
    private fun ReaderUiState<T>.copyWithSubmitMessage(state: SubmitSignMessageSheetState?) = copy(showSubmitSignMessageSheet = state)
    private fun ReaderUiState<T>.copyWithPasswordDialog(onConfirm: ((String) -> Unit)?) = copy(showRealNameSignAuthDialog = onConfirm)
    private fun ReaderUiState<T>.clearDialogState() = copy(showUserNameUnavailableDialog = false)

    /**
     * Gives the team identity id only for a non-personal identity. It returns null for personal
     * use, and that null is what later calls receive as the identity or team id.
     */
    private fun identityIdOrNull(): String? =
        if (!IdentityManager.isPersonalIdentity()) {
            IdentityManager.getIdentity()?.identityId
        } else {
            null
        }

    /**
     * A null or empty name is never treated as system-generated. Example: "WXab12C9" matches,
     * while "WX12345" has only five trailing characters and does not.
     */
    fun isSystemRandomName(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        // 匹配"WX"开头，后面跟6位字母或数字的模式
        val pattern = "^WX[a-zA-Z0-9]{6}$".toRegex()
        return pattern.matches(name)
    }

    fun updateUserName(newName: String) {
        launchSafely {
            val body = UpdateUserInfoRequest(
                userName = newName
            )

            // 提交到远端
            val result = withContext(Dispatchers.IO) {
                ApiManger.userApiService.updateUserInfo(body.asHashMap())
            }

            // A non-zero code aborts the coroutine before the dialog flag is cleared. The server
            // message is used, or the fixed fallback when that message is empty.
            if (result.code != 0) throw Throwable(result.msg.ifEmpty { "出错了" })
            updateUiState { it.clearDialogState() }

            TipsToast.success.show("昵称已经设置")
            // Reloads the profile from the repository, not from the request body, so the locally
            // stored user info matches what the server holds.
            val userInfo = userRepository.getUserInfo()
            UserInfoManager.saveUserInfo(userInfo)
        }
    }

    fun commitSignLink(
        service: ICommitSignLinkService,
        pdfView: WSPDFView
    ) {
        launchSafely {
            // Without a parse object there is nothing to submit, so the whole chain is cancelled.
            val parseObject = getFileState()?.parseObject ?: throw CancellationException("fileState is null")
            val attachmentList = uiState.value.fileState.meta.attachments

            // Runs before any local data is saved, so a user without real-name status is stopped
            // with no side effects.
            checkRealNameAuth(parseObject, service)
            //先保存本地笔迹数据,以便后续校验
            sdkORepository.saveLocalSignObject(pdfView)

            // Must run after saving the local signature objects, because it reads the signature
            // caches.
            val isSigned = checkIsSigned(pdfView, attachmentList)
            val isOperator = checkIsOperator()
            // Operators skip the form, unsigned-attachment and new-signature checks and go
            // straight to the comment prompt.
            if (isOperator.not()) {
                // checkUnfilledForms never returns a failure, so getOrThrow only passes the result
                // through. Cancellation from its dialog is what actually stops the chain.
                checkUnfilledForms(attachmentList).getOrThrow()
                checkNotSignedAttachments(attachmentList)
                validateSubmission(isSigned, parseObject)
            }
            val comment = inputComment(parseObject, isOperator)
            // The identity chosen here is used both for the server pre-check and for the final
            // commit.
            val teamId = checkAndConsumeCoins(service, parseObject)
            verifyWithServer(parseObject, attachmentList, teamId)
            verifyRealNamePassword(parseObject)
            service.commitSignLink(isSigned, teamId, comment)
        }
    }

    /**
     * Unsaved strokes in the view count as signed. Otherwise the file counts as signed only if at
     * least one attachment has a cached signature object, and an empty list gives false.
     */
    private fun checkIsSigned(
        pdfView: WSPDFView,
        attachmentList: List<Attachment>
    ) = if (pdfView.haveCacheData()) {
        true
    } else if (attachmentList.isEmpty()) {
        false
    } else {
        attachmentList.any {
            WellSign.checkHaveCacheSignObject(AppHelper.application, it.sequenceId)
        }
    }

    private suspend fun checkUnfilledForms(attachmentList: List<Attachment>): Result<Boolean> {
        val fileState = getFileState()
        // A current file with form type 0 has no forms to check.
        if (fileState?.formType == 0) return Result.success(false)

        var showFormInputNumWarning = false
        var showUnInputFormWarning = false
        var formIndex = 0
        for ((i, it) in attachmentList.withIndex()) {
            // If any attachment index has no file state, the whole check passes with no warning.
            val fs = getFileState(i) ?: return Result.success(false)
            val localUnInputNum = WellSign.countSelfHqFormUnInputNum(AppHelper.application, it.sequenceId)
            // Form types 2 and 3, or an attachment with no unfilled self forms left, fall through
            // to a check for any unfilled form object. Otherwise the count warning is chosen.
            // Example: attachment 1 with form type 1 and 2 unfilled fields stops the loop with the
            // count warning and formIndex 1.
            if (fs.formType == 2 || fs.formType == 3 || localUnInputNum <= 0) {
                if (WellSign.checkHaveUnInputFormObject(AppHelper.application, it.sequenceId)) {
                    showUnInputFormWarning = true
                    formIndex = i
                    break
                }
            } else {
                showFormInputNumWarning = true
                formIndex = i
                break
            }
        }
        // The loop stops at the first attachment that needs a warning, so only that one index is
        // reported.
        if (!showFormInputNumWarning && !showUnInputFormWarning) return Result.success(false)

        return suspendCancellableCoroutine<Result<Boolean>> { cont ->
            val state = IncompleteFormDialogState(showFormInputNumWarning, formIndex, { cont.resumeWithException(CancellationException()) }, { cont.resume(Result.success(true)) })
            updateUiState { it.copyWithIncompleteForm(state) }
        }
    }

    private suspend fun checkNotSignedAttachments(attachmentList: List<Attachment>) {
        // An attachment counts as unsigned only when it has neither an earlier own signature nor a
        // cached new one.
        val unsignedFiles = attachmentList.filter {
            val hasPrevious = WellSign.checkSelfHaveSignObject(AppHelper.application, it.sequenceId)
            val hasCache = WellSign.checkHaveCacheSignObject(AppHelper.application, it.sequenceId)
            hasPrevious.not() && hasCache.not()
        }
        if (unsignedFiles.isEmpty()) return

        // Two-step confirmation. Submitting the first sheet only opens a second dialog with the
        // same list. Only that dialog's submit resumes the coroutine, while cancelling either one
        // cancels the chain.
        suspendCancellableCoroutine<Unit> { cont ->
            val state = UnsignedFilesSubmitConfirmState(
                unSignedFiles = unsignedFiles,
                onCancel = { cont.resumeWithException(CancellationException()) },
                onSubmit = {
                    updateUiState {
                        it.copyWithUnsignedFilesState(
                            UnsignedFilesSubmitConfirmState(
                                unSignedFiles = unsignedFiles,
                                onCancel = { cont.resumeWithException(CancellationException()) },
                                onSubmit = { cont.resume(Unit) }
                            )
                        )
                    }
                },
            )
            updateUiState { it.copyWithUnsignedFiles(state) }
        }
    }

    private suspend fun inputComment(parseObject: ParseObject, isOperator: Boolean): String {
        // The unsigned list shown with the comment sheet comes from the parse object's
        // attachments, not from the UI state list. Operators always see it empty.
        val unSignedFiles = if (isOperator) emptyList()
        else {
            parseObject.getAttachments()?.filter {
                val hasPrevious = WellSign.checkSelfHaveSignObject(AppHelper.application, it.sequenceId)
                val hasCache = WellSign.checkHaveCacheSignObject(AppHelper.application, it.sequenceId)
                hasPrevious.not() && hasCache.not()
            } ?: emptyList()
        }
        return suspendCancellableCoroutine { cont ->
            val state = SubmitSignMessageSheetState(unSignedFiles, { cont.resumeWithException(CancellationException()) }, { cont.resume(it as String) })
            updateUiState { it.copyWithSubmitMessage(state) }
        }
    }

    private fun validateSubmission(isSigned: Boolean, parseObject: ParseObject) {
        // An unsigned non-operator submission is refused with a toast, then cancelled.
        if (isSigned.not()) {
            TipsToast.infos.show("暂无新签署的笔迹，请签署后提交")
            throw CancellationException("No signature found")
        }
    }

    private suspend fun checkAndConsumeCoins(id: ICommitSignLinkService, parseObject: ParseObject) : String? {
        val signLinkId = parseObject.getString("signLinkId") ?: throw Throwable("SignLinkId cannot be null or empty")
        // Defaults to tab type 2 when the field is missing.
        val tabType = parseObject.getNumber("filelistTabType")?.toInt() ?: 2
        val caSigned = parseObject.containsKey("caSigned") && parseObject.getBoolean("caSigned") == true

        //判断是否需要消耗金币
        val signDataCount = signFlowRepository.getSubmitSignDataCount(signLinkId, 5, tabType)
        val needConsumeCoins = signDataCount.consumeCoins

        val teamId: String? = if (needConsumeCoins > 0) {
            // Coins are compared against the personal balance for a personal identity, otherwise
            // against the current team's balance, with a missing team balance read as 0.
            val entitlementSnapshot = userRepository.getEntitlementSnapshot(identityIdOrNull(), 1)
            val validityCoins: Int = if (IdentityManager.isPersonalIdentity()) {
                entitlementSnapshot.personalValidityCoins
            } else {
                entitlementSnapshot.teamData.validityCoins ?: 0
            }
            if (validityCoins < needConsumeCoins) {
                val teamEntitlement = userRepository.getEntitlementSnapshot()
                // A team qualifies if its VIP status covers the file or its coins cover the full
                // cost. Real-name files need VIP status exactly 2, and other files need status 1
                // or more. Example: a cost of 10 with a balance of 4 opens the window with a
                // shortfall of 6.
                val teamList = teamEntitlement.teamList.filter { team ->
                    val vipAvailable = if (caSigned) {
                        team.vipStatus == 2
                    } else {
                        (team.vipStatus ?: 0) >= 1
                    }
                    vipAvailable || (team.validityCoins ?: 0) >= needConsumeCoins
                }
                // The service is cast to FragmentActivity, so the caller must pass an activity
                // that implements the service. A null result, whether nothing was chosen or the
                // window was dismissed, cancels the chain.
                val entitlement = AvailableIdentityWindow.getAvailableIdentity(
                    id as FragmentActivity,
                    ConsumeWant.COMMIT_SIGN_LINK,
                    needConsumeCoins,
                    needConsumeCoins - validityCoins,
                    teamList,
                    false
                ) ?: throw CancellationException("No available identity or cancelled")
                TipsToast.success.show("已迁移团队")
                entitlement.teamId
            } else {
                suspendCancellableCoroutine<String?> { cont ->
                    val sp = AppHelper.createSharedPreferences()
                    // The stored opt-out flag is read only when present. If it is true, the
                    // deduction sheet is skipped and the current identity is used.
                    val notShowAgain = if (sp.contains("not_show_consume_window_again")) {
                        sp.all["not_show_consume_window_again"] as Boolean?
                    } else {
                        null
                    }
                    if (notShowAgain == true) {
                        cont.resume(identityIdOrNull())
                    } else {
                        val deductionDetail = DeductionDetail(
                            consumeCoins = needConsumeCoins,
                            consumeTypeCoins = needConsumeCoins,
                            recUserFileCount = uiState.value.fileState.meta.attachments.size,
                            authStepping = if (caSigned) 2 else 1
                        )
                        val deductionSheet = DeductionSheetState(
                            deduction = Deduction.CommitSign,
                            realNameFlag = caSigned,
                            deductionDetail = deductionDetail,
                            onConsume = { _, identityId, _, _, _, _, _ -> cont.resume(identityId) }
                        )
                        updateUiState { it.copyWithDeductionSheet(deductionSheet) }
                    }
                }
            }
        } else {
            identityIdOrNull()
        }
        return teamId
    }

    //判断是否需要进行实名密码验证
    private suspend fun verifyRealNamePassword(parseObject: ParseObject) {
        // Applies only to real-name files that have a cached new signature and no team seal on any
        // attachment.
        val caSigned = parseObject.containsKey("caSigned") && parseObject.getBoolean("caSigned") == true
        if (caSigned) {
            val attachmentList = parseObject.getAttachments() ?: throw Throwable("Invalid attachment list!")
            val anyCacheAttachment = attachmentList.any { WellSign.checkHaveCacheSignObject(AppHelper.application, it.sequenceId) }
            if (anyCacheAttachment) {

                val anyTeamAttachment = attachmentList.any { WellSign.checkHaveTeamSeal(AppHelper.application, it.sequenceId) }
                if (anyTeamAttachment.not()) {
                    // The resumed value, a password or the biometric marker, is not used by this
                    // function. Only the coroutine suspending until the user passes or cancels
                    // takes effect here.
                    suspendCancellableCoroutine<String> { cont ->
                        val userInfo = UserInfoManager.getUserInfo()
                        if ( userInfo?.certSupplier == 1) {
                            // 证书供应商为1时使用生物识别验证
                            BiometricAuthActivity.start { success, msg ->
                                if (success) {
                                    // A successful biometric check resumes with a fixed marker
                                    // instead of a password. A failed one throws with the
                                    // supplier's message.
                                    cont.resume("-3")
                                } else {
                                    cont.resumeWithException(Throwable(msg))
                                }
                            }
                        } else {
                            // 其他情况使用数字密码验证
                            updateUiState {
                                it.copyWithPasswordDialog { password ->
                                    cont.resume(password)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //向服务器验证
    private suspend fun verifyWithServer(
        parseObject: ParseObject,
        attachmentList: List<Attachment>,
        teamId: String?
    ) {
        val signLinkId = parseObject.getString("signLinkId") ?: throw Throwable("Invalid sign link id!")
        // Sends the attachments as a JSON list of objects, each holding only its sequenceId.
        val attachments = attachmentList.map {
            mapOf(
                "sequenceId" to it.sequenceId
            )
        }.toJson()
        // Defaults to tab type 3 when the field is missing, unlike the default of 2 in
        // checkAndConsumeCoins.
        val filelistTabType = parseObject.getNumber("filelistTabType")?.toInt() ?: 3

        signFlowRepository.commitSignLinkCheckByServer(
            signLinkId,
            teamId,
            attachments,
            filelistTabType
        )
    }

    /**
     * Only a SelfSign file state can mark the user as an operator. Every other state returns
     * false.
     */
    fun checkIsOperator() = run {
        val fileState = uiState.value.fileState
        if (fileState is ReaderFileState.SelfSign) {
            fileState.isOperator
        } else false
    }

    fun submitSignLinkToServer(
        identityId: String?,
        comment: String?,
        signerId: String?,
        fileInfo: String? = null,
        successBlock: () -> Unit
    ) {
        launchSafely(showLoading = true) {
            val parseObject = getFileState()?.parseObject ?: throw CancellationException("fileState is null")
            // A missing signLinkId throws here through the non-null assertion.
            val signLinkId = parseObject.getString("signLinkId")!!
            val fileListTabType = parseObject.getNumber("filelistTabType")?.toInt()
            // Sends "2" only for the OthersSign tab. Any other value, including a missing field,
            // sends "3".
            val tabType = if (fileListTabType != FileType.OthersSign.fileListTabType) "3" else "2"
            val body = SignLinkCommitRequest(
                signLinkId,
                identityId,
                comment,
                signerId,
                tabType,
                fileInfo
            )
            val result = signFlowRepository.commitSign(body)
            val isOperator = checkIsOperator()
            TipsToast.success.show(if (isOperator) "已通过签署" else "已提交签署")
            LiveDataBus.with("refresh_file_self_sign", Boolean::class.java).value = false
            // Waits briefly after the self-sign refresh before posting the finished and
            // others-sign refresh values.
            delay(300)
            // Only the last signer with close type 1 posts true to the finished key. Every other
            // result posts true to the others-sign key.
            if (result.last && result.closeType == 1) {
                //完成
                LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = true
                LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = false
            } else {
                //未完成
                LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
                LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = true
            }
            successBlock()
        }
    }

    fun commitWaitSignFileData(
        isBluetoothSign: Boolean,
        cloudShareRight: Boolean,
        isAndroid: Boolean,
        callback: WSCallBack
    ) {
        launchSafely(showLoading = true) {
            val sp = AppHelper.createSharedPreferences()
            // The stored SMS code is read once and removed before the upload, so a later
            // submission cannot reuse it.
            val numberOfSMS = if (sp.contains("real_name_sms")) (sp.all["real_name_sms"] as String?) else null
            if (!numberOfSMS.isNullOrEmpty()) {
                //手机验证码不为空直接清空数据
                writeSharedPreferences {
                    remove("real_name_sms")
                }
            }

            val parseObject = getFileState()?.parseObject ?: throw CancellationException("fileState is null")
            val attachments = uiState.value.fileState.meta.attachments
            val its = sdkORepository.commitFileObject(
                attachments,
                isBluetoothSign,
                numberOfSMS,
                isAndroid,
                true
            )
            // Every branch reports true to the callback. The branches differ only in whether the
            // parse object is updated first.
            if (its?.data == null) {
                callback.result(true, its)
            } else if (cloudShareRight) {
                val sequenceId = parseObject.getString("sequenceId")
                val dataMap = its.data as? Map<*, *>
                    ?: throw CancellationException("Invalid result data")
                // The upload result is read as a map keyed by the file's sequenceId. A missing
                // entry stores buildNo 0.
                val signFileInfo = dataMap[sequenceId] as SignFileInfo?
                parseObject.put("buildNo", signFileInfo?.buildNo ?: 0)
                parseObject.put("payStatus", 1)
                // Saves buildNo and payStatus 1 to the server before the draft box refresh is
                // posted.
                parseObject.suspendSave()

                LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
                callback.result(true, its)
            } else {
                callback.result(true, its)
            }
        }
    }

    fun deleteSignObjectRecord(
        signerId: String
    ) {
        launchSafely {
            val parseObject = getFileState()?.parseObject ?: throw CancellationException("出错了，文件状态为空")
            // The record is deleted by the signLinkId, passed in the sequenceId slot of
            // deleteSignRecord.
            val sequenceId = parseObject.getString("signLinkId") ?: throw CancellationException("出错了，signLinkId为空")
            filesRepository.deleteSignRecord(sequenceId, signerId)
        }
    }

    private fun checkRealNameAuth(parseObject: ParseObject, service: ICommitSignLinkService) {
        val requireRealName = parseObject.containsKey("caSigned") && parseObject.getBoolean("caSigned") == true
        // Only files marked caSigned require real-name status. Non-real-name users see the denied
        // dialog, and the chain is then cancelled.
        if (requireRealName && UserInfoManager.isRealNameUser.not()) {
            updateUiState { it.copy(showRealNameSignDeniedDialog = true) }
            throw CancellationException("User not real-name authenticated")
        }
    }
}
