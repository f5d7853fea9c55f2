/*
 * Backs the screen where a user sets up and starts a signing flow. It keeps a FlowSettingsUiState
 * and recomputes its derived flags (sign mode, whether signers can be assigned, real-name state,
 * theme and whether the settings can be saved as a template) each time signers, carbon copies,
 * files, attachments or switches change. Starting a flow runs a fixed chain: validate settings,
 * commit sign objects, check quota, check real-name authentication, show or skip the deduction
 * confirmation, then upload and start. Any step that needs the user's input writes a dialog or
 * sheet field into the state and ends the coroutine by throwing CancellationException. Two fields
 * are shared across calls: scheduledTimeJob holds a pending timed send, and cachedFlowSettings is
 * the baseline for template-change checks.
 */
package com.nj.wellsign.features.signflow

import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.date
import com.jallavio.framework.ktx.isEmoji
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.document.DraftBoxDocuments
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.consume.Deduction
import com.nj.wellsign.features.consume.DeductionDetail
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.kyc.BiometricAuthActivity
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.domain.usecase.DownloadFileObjectUseCase
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity
import com.nj.wellsign.features.signflow.signer.selection.SignerSelection
import com.nj.wellsign.features.template.FlowTemplate
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

import com.luck.picture.lib.entity.LocalMedia as MediaItem

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The repositories do the network and SDK work; this class only orders the calls and stores their
 * results in the UI state. downloadFileObjectUseCase is internal so that helper classes handed
 * this view model can also reach it.
 */
class SignFlowSettingsViewModel @Inject constructor(
    internal val downloadFileObjectUseCase: DownloadFileObjectUseCase,
    private val signFlowRepository: SignFlowRepository,
    private val sdkoRepository: SDKORepository
) : BaseViewModel<FlowSettingsUiState, FlowSettingsNavigationEvent>() {

    /**
     * 获取初始UI状态
     */
    override fun getInitialState(): FlowSettingsUiState {
        return FlowSettingsUiState()
    }

    /**
     * 检查表单中指定的签署人
     */
    private suspend fun checkSpecifiedFormSigner(
        uiState: FlowSettingsUiState
    ): FlowSettingsUiState = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. SignerLoader gets both the state and this view model and
        // returns a new state, which initFlowSettingsUiState then validates further.
        SignerLoader(uiState, this@SignFlowSettingsViewModel).load()
    }

    /**
     * 定时发送逻辑
     */
    private var scheduledTimeJob: Job? = null
    /**
     * Replaces any pending timed send with one that matches the current timedSignFlow. It must run
     * after the picker has written the chosen time into the state, because it reads that value
     * here.
     */
    fun onFlowStartTimeChanged() {
        launchSafely {
            // 重置开始时间的选择状态
            updateUiState { copy(showSignFlowStartTimePickerDialog = false) }

            // 取消当前的定时发送工作
            // 确保不会有多个定时发送任务同时运行
            scheduledTimeJob?.cancel()

            // 获取当前签署流程的定时设置
            val timedSignFlow = uiState.value.timedSignFlow ?: throw IllegalArgumentException("timedSignFlow is null")

            when (timedSignFlow) {
                // 立即发送时不需要设置任何定时任务，直接返回
                is TimedSignFlow.Immediate -> return@launchSafely

                // 定时类型 - 启动新的定时任务
                is TimedSignFlow.Scheduled -> {
                    // A child coroutine launched inside launchSafely, kept in scheduledTimeJob so
                    // that a later call, or a signer change that forces an immediate send, can
                    // cancel it.
                    scheduledTimeJob = launch {
                        // 计算从当前时间到预定发送时间的延迟毫秒数
                        val delayMillis = timedSignFlow.dateTime.time - System.currentTimeMillis()
                        if (delayMillis > 0) delay(delayMillis)
                        // Passing null skips saving and committing the local sign objects and goes
                        // straight to the quota check.
                        onStartSignFlowCommitSignObject(null)
                    }
                }
            }
        }
    }

    /**
     * 获取权益信息
     */
    private suspend fun getEntitlementSnapshot(): EntitlementSnapshot = withContext(Dispatchers.IO) {
        EntitlementSnapshotFetcher().fetch()
    }

    /**
     * 获取消耗的元宝
     */
    private suspend fun getConsumeCoins(uiState: FlowSettingsUiState): DeductionDetail = withContext(Dispatchers.IO) {
        SignConsumeStarter(uiState).start()
    }

    /**
     * 检查发起签署所需的配额
     */
    private suspend fun checkStartSignQuota(uiState: FlowSettingsUiState): QuotaState {
        // 计算消耗
        val consumeCoins = getConsumeCoins(uiState)
        // Personal identities are charged personConsumeCoins and team identities consumeCoins,
        // both taken from the same DeductionDetail.
        val totalCoins = if (IdentityManager.isPersonalIdentity()) {
            consumeCoins.personConsumeCoins
        } else {
            consumeCoins.consumeCoins
        }

        // When the cost is zero or less, the entitlement snapshot is never fetched.
        if (totalCoins <= 0) return QuotaState.NoDeductionNeeded

        // 检查权益
        val isPersonalIdentity = IdentityManager.isPersonalIdentity()
        val entitlementSnapshot = getEntitlementSnapshot()
        val availableCoins = if (isPersonalIdentity) {
            entitlementSnapshot.personalValidityCoins
        } else {
            // A team with no validityCoins value is treated as having 0 available.
            entitlementSnapshot.teamData.validityCoins ?: 0
        }

        // Example: a personal user whose cost is 5 and who has 3 available gets lackCoins = 2. A
        // team identity in the same case gets InsufficientQuota(2, 2). A personal one gets
        // TeamQuotaAvailable(5, 2, teams) if teamCoinDataList is not empty, and InsufficientQuota
        // otherwise.
        if (availableCoins < totalCoins) {
            // 透支检查逻辑
            val lackCoins = totalCoins - availableCoins

            // Only personal identities may fall back to a team's coins. Each entry in
            // teamCoinDataList becomes a TeamEntitlement, and its expiry string is parsed as a
            // year-month-day date into milliseconds, or null if there is none.
            return if (!isPersonalIdentity) {
                QuotaState.InsufficientQuota(lackCoins, lackCoins)
            } else {
                val teamList = consumeCoins.teamCoinDataList.map {
                    val teamId = it.teamId
                    val validityCoins = it.coins
                    val expireDateTime = it.expireDateTime?.date(
                        DateFormatPattern.YEAR_MONTH_DAY_DASH
                    )?.time
                    val teamName = it.teamName
                    val authStepping = it.authStepping
                    TeamEntitlement(
                        teamId = teamId,
                        authStepping = authStepping,
                        validityCoins = validityCoins,
                        expireDateTime = expireDateTime,
                        teamName = teamName
                    )
                }

                if (teamList.isNotEmpty()) {
                    QuotaState.TeamQuotaAvailable(
                        requiredUnits = totalCoins,
                        deficitUnits = lackCoins,
                        eligibleTeamIdentities = teamList
                    )
                } else {
                    QuotaState.InsufficientQuota(lackCoins, lackCoins)
                }
            }
        }

        // Reached only when the available coins cover the cost. The DeductionDetail is carried
        // forward so the confirmation sheet can show it.
        return QuotaState.SufficientQuota(consumeCoins)
    }

    /**
     * 验证签署设置
     */
    fun onStartSignFlowValidateSettings(
        signState: WSPDFView? = null
    ) {
        launchSafely {
            // Rules are checked in order and the first failing one gives the message: blank theme,
            // emoji in the theme, no files, no signers.
            val validateResult = uiState.value.validateSignFlowSettings()

            if (validateResult.isFailure) {
                TipsToast.warnings.show(validateResult.exceptionOrNull()?.message ?: "出错了")
                // After the warning toast, throwing CancellationException ends this coroutine as a
                // cancellation, so the commit step never runs.
                throw CancellationException()
            }

            onStartSignFlowCommitSignObject(signState)
        }
    }

    /**
     * 提交签署对象
     */
    fun onStartSignFlowCommitSignObject(
        signState: WSPDFView?
    ) {
        launchSafely {
            val uiState = uiState.value

            // When a PDF view is given, its sign objects are saved locally and all flow files are
            // committed without writing into the PDF, before any quota check. A scheduled send
            // passes null and skips this.
            if (signState != null) {
                // 保存本地签署对象
                sdkoRepository.saveLocalSignObject(signState)

                // 提交文件对象
                sdkoRepository.commitFileObject(
                    attachments = uiState.flowFiles,
                    write2PDF = false
                )
            }

            // 执行配额检查
            onStartSignFlowQuotaCheck()
        }
    }

    /**
     * 签署配额检查
     */
    suspend fun onStartSignFlowQuotaCheck() {
        // NoDeductionNeeded and SufficientQuota go on to the real-name step. The two shortage
        // cases store their state as a dialog field and stop the chain, so the user's choice in
        // that dialog decides what happens next.
        when (val quotaState = checkStartSignQuota(uiState.value)) {
            is QuotaState.NoDeductionNeeded -> onStartSignFlowRealNameSignAuth(quotaState)
            is QuotaState.SufficientQuota -> onStartSignFlowRealNameSignAuth(quotaState)
            is QuotaState.InsufficientQuota -> {
                updateUiState { copy(showInsufficientQuotaDialog = quotaState) }
                // Cancelling here also unwinds the caller's launchSafely coroutine, because this
                // function is called from inside it.
                throw CancellationException()
            }
            is QuotaState.TeamQuotaAvailable -> {
                updateUiState { copy(showTeamQuotaAvailableDialog = quotaState) }
                throw CancellationException()
            }
        }
    }

    /**
     * 处理实名认证签署
     */
    suspend fun onStartSignFlowRealNameSignAuth(quotaState: QuotaState) {
        // When real-name signing is off, no authentication is needed, and deduction runs with a
        // null smsId.
        if (!uiState.value.realNameFlag) {
            onStartSignFlowDeductQuota(quotaState, null)
            return
        }

        // 实名认证检查
        if (!UserInfoManager.isRealNameUser()) {
            // 展示实名认证弹窗
            updateUiState { copy(showReaNameSignDeniedDialog = true) }
            // Returns without cancelling; the denial dialog is the end of this attempt.
            return
        }

        // 检查文件中是否包含本人的签署对象
        val contains = uiState.value.flowFiles.any {
            // The first file that holds a sign object for the current user ends the search. A
            // failed repository Result throws out of any and aborts the chain.
            sdkoRepository.checkSelfHaveSignObject(it.sequenceId).getOrThrow() == true
        }

        if (!contains) {
            onStartSignFlowDeductQuota(quotaState, null)
            return
        }

        if (!UserInfoManager.isRealNameUser()) {
            // 展示实名认证弹窗
            updateUiState { copy(showReaNameSignDeniedDialog = true) }
            return
        }

        // 等待身份验证结果
        val smsId = suspendCancellableCoroutine<String?> { continuation ->
            when (UserInfoManager.userInfo?.certSupplier) {
                // 人脸识别
                1 -> BiometricAuthActivity.start { isSuccess, _ ->
                    if (isSuccess) continuation.resume(null) else continuation.cancel()
                }
                else -> updateUiState { copy(showRealNameSignAuthDialog = { continuation.resume(it) }) }
            }
        }

        // smsId is null after a successful face check, or the value the dialog callback resumed
        // with. A failed face check cancels the continuation, so this line is not reached. While
        // the dialog is open the coroutine stays suspended until its callback runs.
        onStartSignFlowDeductQuota(quotaState, smsId)
    }

    /**
     * 处理余额扣减
     */
    suspend fun onStartSignFlowDeductQuota(quotaState: QuotaState, smsId: String?) {
        // Only SufficientQuota can stop here to ask for confirmation. The other three cases go
        // straight to starting the flow, and they differ only in which teamId they pass.
        when (quotaState) {
            is QuotaState.SufficientQuota -> {
                val preferences = AppHelper.createSharedPreferences()
                val bCheckBoxState = if (preferences.contains("not_show_consume_window_again")) {
                    preferences.all["not_show_consume_window_again"] as Boolean?
                } else {
                    null
                }
                // 是否设置不再提示
                if (bCheckBoxState == true) {
                    // 直接提交文件
                    onStartSignFlowContinuation(
                        teamId = if (!IdentityManager.isPersonalIdentity()){
                            // Team identities pay from their own identityId; personal identities
                            // pass null.
                            IdentityManager.getIdentity()?.identityId
                        }else null,
                        smsId = smsId
                    )
                    return
                }

                // The sheet state carries the deduction detail and the smsId already obtained, so
                // confirming it does not need to repeat authentication.
                val state = DeductionSheetState(
                    deduction = Deduction.StartSign,
                    realNameFlag = uiState.value.realNameFlag,
                    sendUserPay = uiState.value.sendUserPay,
                    deductionDetail = quotaState.deductionDetail,
                    smsId = smsId
                )

                // 展示签署确认Sheet
                updateUiState { copy(showDeductionSheet = state) }

                // Ends the chain until the user responds to the deduction sheet.
                throw CancellationException()
            }

            is QuotaState.NoDeductionNeeded -> {
                // Same team-or-personal choice as the "don't show again" path above.
                val identityId = if (!IdentityManager.isPersonalIdentity()){
                    IdentityManager.getIdentity()?.identityId
                }else null

                onStartSignFlowContinuation(identityId, smsId = smsId)
            }

            is QuotaState.TeamQuotaAvailable -> {
                // Uses the team id held by the TeamQuotaAvailable state.
                onStartSignFlowContinuation(quotaState.teamId, smsId = smsId)
            }

            is QuotaState.InsufficientQuota -> {
                // A shortage that the user chose to go ahead with starts with no team id.
                onStartSignFlowContinuation(null, smsId = smsId)
            }
        }
    }

    /**
     * 继续进行签约流程
     */
    suspend fun onStartSignFlowContinuation(
        teamId: String?,
        smsId: String?
    ) {
        // 显示加载指示器
        updateLoadingState { copy(isLoading = true) }

        // Holds the whole UI state despite the name; startSignFlow receives all of it, not only
        // the files.
        val flowFiles = uiState.value

        // 上传本地附件
        signFlowRepository.uploadFlowAttachment(flowFiles.flowAttachments)

        // Attachments are uploaded first, so startSignFlow is called after the upload step has run
        // on the attachment list.
        val sendObjectId = signFlowRepository.startSignFlow(
            state = flowFiles,
            teamId = teamId,
            smsId = smsId
        )
        // A null send object id throws here, and the success navigation is skipped.
        onStartSignFlowSuccess(sendObjectId!!)

        // Reached only after startSignFlow and the success navigation have returned without
        // throwing.
        updateLoadingState { copy(isLoading = false) }
    }

    /**
     * Order matters: the settings are saved as the cached defaults first, then the reader screens
     * are closed, list refresh events are posted, and the share screen is started before every
     * activity except the share and main screens is finished. Starting the share screen first
     * keeps it from being closed.
     */
    private fun onStartSignFlowSuccess(sendObjectId: String) {
        FlowSettingsCacheUtils.setCachedFlowSettings(uiState.value)
        ActivityManager.finishActivity(DraftReaderActivity::class.java, FinishedReaderActivity::class.java)
        LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
        LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = true
        SignFlowShareActivity.start(FlowShareMode.Immediate(sendObjectId))
        ActivityManager.finishOtherActivity(SignFlowShareActivity::class.java, MainActivity::class.java)
    }

    //region 签署人选择

    /**
     * 触发签署人选择操作
     */
    fun onFlowSignerSelection(uiState: FlowSettingsUiState) {
        // Builds the picker's config from the state passed in rather than from uiState.value, so
        // the caller decides which snapshot the picker starts from.
        val config = SignFlowConfig().apply {
            this.signerList = uiState.signerList
            this.maxBoxNumber = uiState.maxBoxNumber
            this.receiveType = uiState.receiveType
            this.carbonCopyList = uiState.carbonCopyList
            this.attachmentList = uiState.flowFiles
        }
        // The picker's result comes back through onFlowSignerSelectionResult.
        sendNavigationEvent(FlowSettingsNavigationEvent.FlowSignerSelection(config))
    }

    /**
     * 处理签署人选择结果
     */
    fun onFlowSignerSelectionResult(newConfig: SignFlowConfig) {
        launchSafely {
            // A trial state holding the new signers, used only to compute the derived values
            // below. The stored state is updated once at the end.
            val newState = uiState.value.copy(
                signerList = newConfig.signerList,
                receiveType = newConfig.receiveType
            )

            // The sign mode may switch between SINGLE and JOINT as a result of the new signer
            // count; see validateSignMode.
            val signMode = newState.validateSignMode()

            val canAssignSigner = newState.validateCanAssignSigner()

            // Compared against cachedFlowSettings. A null baseline counts as changed.
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)

            // 重置为立即发送时取消待执行的定时发送任务
            if (!newState.isOnlyContactSigner()) scheduledTimeJob?.cancel()

            // Timed sending is kept only when every signer is a contact. Otherwise timing resets
            // to Immediate, which matches the job cancelled just above.
            updateUiState { copy(
                signerList = newConfig.signerList,
                receiveType = newConfig.receiveType,
                signMode = signMode,
                timedSignFlow = if (newState.isOnlyContactSigner()) timedSignFlow else TimedSignFlow.Immediate,
                canAssignSigner = canAssignSigner,
                isSaveTemplateSupported = canSaveTemplate
            ) }
        }
    }
    //endregion

    //region 抄送人选择

    /**
     * 触发抄送人选择操作
     */
    fun onFlowCarbonCopySelection(uiState : FlowSettingsUiState) {
        // At most 5 carbon copies. Every flattened signer is listed as unavailable, so a person
        // cannot be both a signer and a carbon copy.
        val config = SignerSelectionConfig().apply {
            selection = SignerSelection.CarbonCopy
            maxSelectCount = 5
            this.selectedList = uiState.carbonCopyList
            unavailableList = uiState.signerList.flatten()
        }
        sendNavigationEvent(FlowSettingsNavigationEvent.FlowCarbonCopySelection(config))
    }

    /**
     * 处理抄送人选择结果
     */
    fun onFlowCarbonCopySelectionResult(newConfig: SignerSelectionConfig) {
        launchSafely {
            val newState = uiState.value.copy(
                carbonCopyList = newConfig.selectedList
            )
            // Only the save-template flag is recomputed; a carbon-copy change does not affect sign
            // mode or signer assignment.
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)
            updateUiState { newState.copy(
                isSaveTemplateSupported = canSaveTemplate
            ) }
        }
    }

    //endregion

    //region 文件选择

    /**
     * 处理普通签署文件选择
     */
    fun onFlowFilesSelectionResult(
        request: FlowFileSelectionRequest
    ) {
        // Loading the files and refreshing the state happen inside AttachmentLoadAndRefresh, which
        // receives this view model.
        launchSafely { AttachmentLoadAndRefresh(request, this@SignFlowSettingsViewModel)() }
    }

    /**
     * 移除指定位置的签署文件
     */
    fun removeFlowFile(removeIndex: Int, uiState: FlowSettingsUiState) {
        // Works on the uiState passed in. An index outside the list removes nothing, and the list
        // is stored unchanged.
        val flowFiles = uiState.flowFiles.filterIndexed { index, _ -> removeIndex != index }
        updateUiState { copy(flowFiles = flowFiles) }
    }

    //endregion

    //region 附件选择

    fun onFlowAttachmentSelection() {
        // Blocks opening the source sheet once the list already holds 10 attachments.
        if (uiState.value.flowAttachments.size >= 10) {
            TipsToast.warnings.show("最多可添加10个附件")
            return
        }
        updateUiState { copy(showFlowAttachmentSelectionSheet = true) }
    }

    /**
     * Closes the source sheet first, then opens either the local media picker or the WeChat mini
     * program.
     */
    fun onFlowAttachmentSelection(
        selection: FlowAttachmentSelection
    ) {
        updateUiState { copy(showFlowAttachmentSelectionSheet = false) }

        when (selection) {
            is FlowAttachmentSelection.LocalFileSource -> {
                // selectedCount tells the picker how many attachments already exist, so it can
                // limit how many more can be chosen.
                val config = MediaSpec.SignFlowAttachment(
                    selection.source,
                    selectedCount = uiState.value.flowAttachments.size
                )
                MediaSelector.ofList(config) { _, mediaList ->
                    onFlowAttachmentSelectionResult(mediaList)
                }
            }
            is FlowAttachmentSelection.WechatFileSource -> {
                val flowAttachments = uiState.value.flowAttachments
                // Only attachments that have a url are counted toward the size already used.
                val totalFileSize = getTotalFileSize(flowAttachments.mapNotNull { it.url })

                val req = WXLaunchMiniProgram.Req().apply {
                    userName = "YOUR_MINI_PROGRAM_USER_NAME"
                    // The remaining quota goes in the query string. Example: 3 attachments
                    // totalling 5 MiB give maxNum=7 and maxSize=15728640 (20971520 minus 5242880).
                    // The user's token is added as given, and becomes "null" when no token is set.
                    path = "/pages/subpackage.importModule/pages/import.app/index" +
                            "?token=" + TokenManager.token?.token +
                            "&type=" + selection.source.type +
                            "&uploadFileType=attachment" +
                            "&maxNum=${10 - flowAttachments.size}" +
                            "&maxSize=${20 * 1024 * 1024 - totalFileSize}"
                    // The request is handed to the UI as a navigation event; the results arrive in
                    // onWechatFlowAttachmentSelectionResult.
                    miniprogramType = AppConfig.MINI_PROGRAM_TYPE
                }
                sendNavigationEvent(FlowSettingsNavigationEvent.WechatFlowAttachmentSelection(req))
            }
        }
    }

    fun onFlowAttachmentSelectionResult(
        mediaList: List<MediaItem>
    ) {
        // A cancelled or empty pick changes nothing.
        if (mediaList.isEmpty()) return

        // Sizes are measured from the files on disk for both the new picks and the existing
        // attachments.
        val newAddFileSize = getTotalFileSize(mediaList.mapNotNull { it.availablePath })

        val flowAttachments = uiState.value.flowAttachments
        // The whole batch is rejected when it would push the list past 10 items or 20 MiB in
        // total; no partial add is made.
        val existingFileSize = getTotalFileSize(flowAttachments.mapNotNull { it.url })

        // 附件数量上限
        if (mediaList.size + flowAttachments.size > 10){
            TipsToast.warnings.show("最多可添加10个附件")
            return
        }

        // 附件总大小上限20M
        if (newAddFileSize + existingFileSize > 20 * 1024 * 1024) {
            TipsToast.warnings.show("最多累计添加小于20M的附件")
            return
        }

        // Picks whose file no longer exists are silently dropped, so the list may grow by fewer
        // items than were picked.
        val newFlowAttachments = mediaList.mapNotNull {
            if (!FileUtils.isFileExists(it.availablePath)) return@mapNotNull null
            val availablePath: String = it.availablePath
            // 取路径中最后一个"/"之后的文件名，再去掉扩展名
            val fileName = if (availablePath.lastIndexOf("/") != -1 && availablePath.lastIndexOf("/") < availablePath.length) {
                // Example: "/sdcard/docs/report.v2.pdf" gives "report.v2.pdf", and the name line
                // below cuts it to "report.v2". A path with no "/" gives "", and a name with no
                // "." also ends up as "".
                availablePath.substringAfterLast("/", "")
            } else {
                ""
            }
            // size is read again from disk for each file that is kept.
            SignFlowAttachment(
                type = FileFormat.fromUrl(availablePath),
                name = fileName.substringBeforeLast(".", ""),
                url = it.availablePath,
                size = FileUtils.getFileLength(it.availablePath)
            )
        }

        updateUiState {
            copy(flowAttachments = flowAttachments + newFlowAttachments)
        }
    }

    /**
     * A null array, such as when the mini program returns nothing, leaves the list unchanged.
     */
    fun onWechatFlowAttachmentSelectionResult(attachmentArray: JSONArray?) {
        if (attachmentArray == null) return

        val links = mutableListOf<SignFlowAttachment>()
        // Each item must have name, ossPath and size. A missing one throws at its !! and no item
        // from this batch is added.
        for (i in 0 until attachmentArray.size) {
            val item = attachmentArray.getJSONObject(i)
            val name = item.getString("name")
            val ossPath = item.getString("ossPath")
            val size = item.getLong("size")
            // The OSS path is turned into an absolute URL for url, while the file type is worked
            // out from the raw path.
            links.add(
                SignFlowAttachment(
                    type = FileFormat.fromUrl(ossPath!!),
                    name = name!!,
                    url = DraftBoxDocuments.ensureOssUrlAbsolute(ossPath),
                    size = size!!
                )
            )
        }
        // Parsed items are appended as received, in array order.
        updateUiState { copy(flowAttachments = flowAttachments + links) }
    }

    fun removeFlowAttachment(attachment: SignFlowAttachment) {
        // Filters by !=, so every entry equal to the given attachment is removed, and the
        // operation sheet is closed.
        val newAttachments = uiState.value.flowAttachments.filter { it != attachment }
        updateUiState { copy(
            flowAttachments = newAttachments,
            showFlowAttachmentOperationSheet = null
        ) }
    }

    /**
     * First step of renaming: closes the operation sheet and opens the rename dialog for this
     * attachment.
     */
    fun renameFlowAttachment(attachment: SignFlowAttachment) {
        updateUiState { copy(
            showFlowAttachmentOperationSheet = null,
            showFlowAttachmentRenameDialog = attachment
        ) }
    }

    /**
     * Second step: applies the dialog's name to matching entries and closes the dialog.
     */
    fun renameFlowAttachment(attachment: SignFlowAttachment, newAttachmentName: String) {
        val flowAttachments = uiState.value.flowAttachments.map {
            if (it == attachment) it.copy(name = newAttachmentName) else it
        }
        updateUiState { copy(
            showFlowAttachmentRenameDialog = null,
            flowAttachments = flowAttachments
        ) }
    }
    //endregion

    //region 通用方法

    /**
     * 处理签名模式设置
     */
    fun onSignModeSelected(
        signMode: SignMode,
        closeType: CloseType
    ) {
        // The joint-mode rules are not run here. The user's choice is stored as given and marked
        // as user-made, so later calls to validateSignMode stop forcing JOINT on their own.
        launchSafely {
            val newState = uiState.value.copy(
                signMode = signMode,
                closeType = closeType
            )
            val canAssignSigner = newState.validateCanAssignSigner()
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)

            updateUiState {
                copy(
                    signMode = signMode,
                    isSignModeChangedByUser = true,
                    closeType = closeType,
                    canAssignSigner = canAssignSigner,
                    isSaveTemplateSupported = canSaveTemplate,
                    showSignModeSelectionSheet = false
                )
            }
        }
    }

    /**
     * 处理保留发起方副本开关
     */
    fun onKeepCopyChange(keepCopy: Boolean) {
        // Each switch below follows the same steps: build a trial state, compare it with the
        // cached baseline, then store the trial state together with the new save-template flag.
        launchSafely {
            val newState = uiState.value.copy(keepCopy = keepCopy)
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)
            updateUiState { newState.copy(isSaveTemplateSupported = canSaveTemplate) }
        }
    }

    /**
     * 处理全程禁手写开关
     */
    fun onHandwriteForbiddenStateChange(currentState: FlowSettingsUiState) {
        // The caller passes the full state with the switch already changed; it is stored as given.
        launchSafely {
            val canSaveTemplate = currentState.validateSaveTemplateState(cachedFlowSettings)
            updateUiState { currentState.copy(isSaveTemplateSupported = canSaveTemplate) }
        }
    }

    /**
     * 处理发送方支付开关
     */
    fun onSendUserPayChange(sendUserPay: Boolean) {
        launchSafely {
            val newState = uiState.value.copy(sendUserPay = sendUserPay)
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)
            updateUiState { newState.copy(isSaveTemplateSupported = canSaveTemplate) }
        }
    }

    /**
     * 处理实名认证开关
     */
    fun onRealNameFlagChange(realNameFlag: Boolean) {
        launchSafely {
            val newState = uiState.value.copy(realNameFlag = realNameFlag)
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)
            updateUiState { newState.copy(isSaveTemplateSupported = canSaveTemplate) }
        }
    }

    /**
     * A dismissed picker sends null and changes nothing. The chosen day is moved to its end so
     * that the whole day counts as valid.
     */
    fun onValidDateChanged(selectedMillis: Long?) {
        if (selectedMillis == null) return
        val validDate = with(DateUtils) { selectedMillis.atEndOfDay() }
        updateUiState { copy(validDate = validDate) }
    }

    /**
     * 处理流程模板选择结果
     */
    fun onFlowTemplateSelectionResult(flowTemplate: FlowTemplate) {
        // The template's full detail is fetched first and then applied by the template overload of
        // initFlowSettingsUiState, which launches its own coroutine.
        launchSafely {
            val flowTemplateDetail = signFlowRepository.getFlowTemplateDetail(flowTemplate.id)
            initFlowSettingsUiState(flowTemplateDetail)
        }
    }

    /**
     * 设置微信签署人数量
     */
    fun onWechatSignerCountChange(newSignerCount: Int) {
        launchSafely {
            // setWechatSignerCount returns the new state; sign mode and signer assignment are then
            // worked out again from that state.
            val newState = uiState.value.setWechatSignerCount(newSignerCount)

            val signMode = newState.validateSignMode()
            val canAssignSigner = newState.validateCanAssignSigner()
            updateUiState {
                newState.copy(
                    signMode = signMode,
                    canAssignSigner = canAssignSigner
                )
            }
        }
    }

    /**
     * Baseline for isFlowTemplateChanged. While it is null, validateSaveTemplateState treats the
     * current settings as changed.
     */
    internal var cachedFlowSettings: FlowSettingsUiState? = null
    /**
     * 根据流程模板详情初始化签署流程设置
     */
    fun initFlowSettingsUiState(flowTemplateDetail: FlowTemplateDetail) {
        launchSafely {
            // TemplateApplier gets this view model and applies the template's settings to it.
            TemplateApplier(flowTemplateDetail, this@SignFlowSettingsViewModel).apply()
        }
    }

    /**
     * 初始化签署流程设置UI状态
     */
    fun initFlowSettingsUiState(
        flowFiles: List<Attachment>?
    ) {
        launchSafely {
            // Source of the starting settings, in order: temporary settings, then the cached
            // settings of the last successful start, then the current state.
            val cachedUiState = FlowSettingsCacheUtils.getTemporaryFlowSettings()
                ?: FlowSettingsCacheUtils.getCachedFlowSettings()
                ?: uiState.value

            // With files given, finished files (className "filed") and draft-box files (className
            // "fileList") are downloaded separately before form-specified signers are loaded.
            val newState = if (flowFiles.isNullOrEmpty()) {
                cachedUiState
            } else {
                // 下载文件对象
                downloadFileObjectUseCase.invoke(
                    attachments = flowFiles.filter { it.className == "filed" },
                    fileType = FileType.Finished
                )

                downloadFileObjectUseCase.invoke(
                    attachments = flowFiles.filter { it.className == "fileList" },
                    fileType = FileType.DraftBox
                )

                checkSpecifiedFormSigner(cachedUiState.copy(flowFiles = flowFiles))
            }

            // Theme, real-name state and signer assignment are all derived from newState, so they
            // reflect any signers SignerLoader added.
            val flowTheme = newState.validateSignFlowTheme()
            val realNameResult = newState.validateRealNameState()
            val canAssignSigner = newState.validateCanAssignSigner()
            // Asks the repository whether the user has any flow templates, which is stored as
            // haveFlowTemplate.
            val hasMyFlowTemplate = signFlowRepository.isHaveFlowTemplate()
            val canSaveTemplate = newState.validateSaveTemplateState(cachedFlowSettings)

            // flowFiles is overwritten with the argument, so a null or empty argument leaves no
            // files even if the cached settings had some.
            updateUiState {
                newState.copy(
                    flowTheme = flowTheme,
                    flowFiles = flowFiles ?: emptyList(),
                    realNameFlag = realNameResult.realNameFlag,
                    forceOffRealName = realNameResult.forceOff,
                    canAssignSigner = canAssignSigner,
                    haveFlowTemplate = hasMyFlowTemplate,
                    isSaveTemplateSupported = canSaveTemplate
                )
            }
        }
    }
    //endregion

    internal fun isFlowTemplateChanged(
        currentState: FlowSettingsUiState, cachedState: FlowSettingsUiState
    ): Boolean = when {
        // Fields are checked in order and the first difference returns true. Signers and carbon
        // copies are compared last because their comparison builds lists.
        currentState.flowTheme != cachedState.flowTheme -> true
        currentState.signMode != cachedState.signMode -> true
        currentState.realNameFlag != cachedState.realNameFlag -> true
        currentState.sendUserPay != cachedState.sendUserPay -> true
        currentState.keepCopy != cachedState.keepCopy -> true
        currentState.handwriteForbiddenState != cachedState.handwriteForbiddenState -> true
        isSignerChanged(currentState, cachedState) -> true
        isCCerChanged(currentState, cachedState) -> true
        else -> false
    }

    /**
     * Each contact is keyed by its userId, or its phone if userId is empty, or its email. A
     * contact with none of the three is dropped from the comparison.
     */
    private fun isCCerChanged(currentState: FlowSettingsUiState, cachedState: FlowSettingsUiState): Boolean {
        val cachedSignCCers = cachedState.carbonCopyList.mapNotNull {
            it.userId.ifEmpty { null } ?: it.phoneNumberCompat ?: it.emailCompat
        }

        val currentSignCCers = currentState.carbonCopyList.mapNotNull { contact ->
            contact.userId.takeIf { it.isNotEmpty() } ?: contact.phoneNumberCompat ?: contact.emailCompat
        }

        // Lists are compared in order, so the same people in a different order count as a change.
        return cachedSignCCers != currentSignCCers
    }

    /**
     * Uses the same key rule as isCCerChanged, applied to the flattened signer set of each state.
     */
    private fun isSignerChanged(currentState: FlowSettingsUiState, cachedState: FlowSettingsUiState): Boolean {
        val cachedSignerIds = cachedState.getFlattenedSignerSet().mapNotNull {
            it.userId.ifEmpty { null } ?: it.phoneNumberCompat ?: it.emailCompat
        }

        val currentSignerIds = currentState.getFlattenedSignerSet().mapNotNull { contact ->
            contact.userId.takeIf { it.isNotEmpty() } ?: contact.phoneNumberCompat ?: contact.emailCompat
        }

        // An order-sensitive comparison, like the carbon-copy check above.
        return cachedSignerIds != currentSignerIds
    }

    /**
     * Decides the mode in order of priority. JOINT is forced when joint fields or more than one
     * signer entry exist. SINGLE is forced when a joint flow has fewer than 2 signers. A
     * template's mode is kept until the user changes it. Otherwise the user's earlier action
     * decides.
     */
    private fun FlowSettingsUiState.validateSignMode(): SignMode {
        val signMode = signMode
        val isJointMode = signMode == SignMode.JOINT
        // && binds tighter than ||, so each joint trigger is paired with !isJointMode. Example:
        // two signer entries in SINGLE mode give JOINT.
        if (containsJointSignatureFields(this) && !isJointMode || hasMultipleSigners(this) && !isJointMode) {
            return SignMode.JOINT
        }
        // Example: JOINT with a signer count of 1 falls back to SINGLE.
        if (hasInsufficientSignersForJoint(this) && isJointMode) {
            return SignMode.SINGLE
        }
        if (shouldKeepTemplateMode(this)) {
            return signMode
        }
        // A non-joint mode the user never picked becomes JOINT; a mode the user chose is kept.
        return determineSignModeByUserAction(this, signMode, isJointMode)
    }

    private fun FlowSettingsUiState.validateSignFlowSettings(): Result<Unit> {
        // The theme is trimmed before checking, so a theme of only spaces counts as blank.
        val theme = flowTheme.trim()
        return when {
            theme.isBlank() -> Result.failure(Throwable("请填写签署主题"))
            theme.isEmoji() -> Result.failure(Throwable("签署主题不能包含Emoji"))
            flowFiles.isEmpty() -> Result.failure(Throwable("请添加签署文件"))
            getAllSignerCount() <= 0 -> Result.failure(Throwable("请添加签署人"))
            else -> Result.success(Unit)
        }
    }

    /**
     * boxModeNumber counts as 0 when null. The non-short-circuit or means the SDK form check runs
     * for every file it reaches, even when the box-mode test is already true.
     */
    private fun containsJointSignatureFields(uiState: FlowSettingsUiState) = uiState.flowFiles.any {
        ((it.boxModeNumber ?: 0) > 0 && it.boxModeType == 2) or (WellSign.checkHaveHqFormObject(
            AppHelper.application,
            it.sequenceId
        ) == 2)
    }

    /**
     * True as soon as the SDK reports a team seal in any file.
     */
    private fun containsTeamSeal(attachments: List<Attachment>): Boolean {
        return attachments.any { attachment ->
            WellSign.checkHaveTeamSeal(AppHelper.application, attachment.sequenceId)
        }
    }

    /**
     * Files without an originUrl count as non-OFD.
     */
    private fun containsOfdFiles(attachments: List<Attachment>): Boolean {
        return attachments.any { attachment ->
            val originUrl = attachment.originUrl ?: return@any false
            // 取最后一个"."之后的扩展名，"."位于末尾时视为无扩展名
            val dotIndex = originUrl.lastIndexOf('.')
            // Example: ".../contract.OFD" gives "ofd", which matches. ".../contract." or a URL
            // with no dot gives null and does not match.
            val extension = if (dotIndex != -1 && dotIndex != originUrl.lastIndex) {
                originUrl.substring(dotIndex + 1).lowercase()
            } else {
                null
            }
            extension?.lowercase() == "ofd"
        }
    }

    private fun containsMultiSignerGrids(attachments: List<Attachment>): Boolean {
        return attachments.any { attachment ->
            val formObjectType = WellSign.checkHaveHqFormObject(
                AppHelper.application,
                attachment.sequenceId
            )
            // A file counts as having a grid when its SDK form type is 2 or 3 or its boxModeType
            // is 2.
            val hasFormGrid = formObjectType == 3 || formObjectType == 2 || attachment.boxModeType == 2

            // Files of the Finished type are excluded even when they have a grid.
            val bFiledSource = attachment.className == FileType.Finished.className

            // 多签格
            hasFormGrid && !bFiledSource
        }
    }

    private fun containsPdfForms(attachments: List<Attachment>): Boolean {
        return attachments.any { attachment ->
            WellSign.checkHaveHqFormObject(AppHelper.application, attachment.sequenceId)
            // A file counts when the SDK's PDF form type is anything other than 5, 6 or 0.
            WellSign.judgePdfFormType(
                attachment.sequenceId,
                attachment.renderingUrl,
                attachment.pwd
            ) !in listOf(5,6,0)
        }
    }

    /**
     * Matches draft-box files ("fileList") whose fileSource is 1. validateRealNameState uses this
     * to force real-name signing off.
     */
    private fun containsFinishedCopyFile(attachments: List<Attachment>): Boolean {
        return attachments.any { attachment ->
            (attachment.className == "fileList") && (attachment.fileSource == 1)
        }
    }

    private fun containsCaSignedFile(attachments: List<Attachment>): Boolean {
        return attachments.any { it.caSigned }
    }

    /**
     * Runs FormSignerInfoFetcher on the IO dispatcher for the given file ids.
     */
    private suspend fun getFormSignerInfoDataSuspend(fileIds: String)  = withContext(Dispatchers.IO) {
        FormSignerInfoFetcher(fileIds).fetch()
    }

    /**
     * 解析表单中指定的签署人数据
     */
    internal fun parseSpecifiedSignerData(response: JSONObject): List<Contact> {
        // A positive wxPersons adds one grouped "微信好友" contact that holds the count, placed before
        // the listed signers.
        val wxPersons = response.getInteger("wxPersons")
        val signerArray = response.getJSONArray("signAreaSignerList")
        val signers = mutableListOf<Contact>()
        if ((wxPersons ?: 0) > 0) {
            signers.add(
                Contact(
                    nickName = "微信好友",
                    wechatSignerCount = wxPersons
                )
            )
        }
        // A missing signer array counts as empty, and null entries are skipped.
        val size = signerArray?.size ?: 0
        for (i in 0 until size) {
            val signer = signerArray?.getJSONObject(i) ?: continue
            val signerName = signer.getString("signerName")
            // Declared String, so a missing signerId throws at this line rather than producing a
            // null userId.
            val signerId: String = signer.getString("signerId")
            val signerPhone = signer.getString("signerPhone")
            val signerEmail = signer.getString("signerEmail")
            val teamId = signer.getString("teamId")
            val teamName = signer.getString("teamName")
            val signerImg = signer.getString("signerImg")
            // Each listed signer becomes a Contact keyed by signerId as its userId, which the
            // change checks above then use.
            signers.add(
                Contact(
                    headImageUrl = signerImg,
                    nickName = signerName,
                    phone = signerPhone,
                    email = signerEmail,
                    teamId = teamId,
                    teamName = teamName,
                    userId = signerId
                )
            )
        }
        // Order is the WeChat group first, if present, then the listed signers in array order.
        return signers
    }

    /**
     * Reached only when no forcing rule applied. JOINT stays JOINT, a user choice stays, and
     * anything else becomes JOINT.
     */
    private fun determineSignModeByUserAction(uiState: FlowSettingsUiState, currentSignMode: SignMode, isCurrentlyJointMode: Boolean) =
        if (isCurrentlyJointMode) {
            currentSignMode
        } else if (uiState.isSignModeChangedByUser){
            currentSignMode
        } else {
            SignMode.JOINT
        }
    
    /**
     * Counts top-level signerList entries, not flattened contacts.
     */
    private fun hasMultipleSigners(uiState: FlowSettingsUiState) = uiState.signerList.size > 1

    /**
     * Uses getSignerCount, not the signerList size used by hasMultipleSigners.
     */
    private fun hasInsufficientSignersForJoint(uiState: FlowSettingsUiState) = uiState.getSignerCount() < 2

    /**
     * WeChat mode applies when the receive type is WECHAT or every signer is a WeChat friend. all
     * on an empty list is true, so an empty signer list also counts.
     */
    private fun FlowSettingsUiState.isWechatSigningMode(): Boolean {
        val isReceiveTypeWechat = receiveType == FlowReceiveType.WECHAT
        val isAllSignersWechatFriends = signerList.flatten().all { contact -> contact.flowSignerType == FlowSignerType.WECHAT_FRIEND }
        return isReceiveTypeWechat || isAllSignersWechatFriends
    }

    /**
     * Any OFD file, PDF form or multi-signer grid disables assigning signers; the checks stop at
     * the first match.
     */
    private fun containsUnsupportedFileTypes(attachments: List<Attachment>): Boolean {
        return containsOfdFiles(attachments) ||
                containsPdfForms(attachments) ||
                containsMultiSignerGrids(attachments)
    }

    /**
     * Example: 3 files with the first named "contract" give "contract...等3个文件". One file gives its
     * name, and zero files give "".
     */
    private fun generateThemeFromFiles(fileCount: Int, firstFileName: String?): String {
        if (fileCount == 0) return ""
        val fileName = firstFileName ?: ""
        return if (fileCount == 1) {
            fileName
        } else {
            "$fileName...等" + fileCount + "个文件"
        }
    }

    /**
     * Sums FileUtils lengths for each path in the list.
     */
    private fun getTotalFileSize(fileUrlList: List<String>): Long {
        var total = 0L
        for (i in fileUrlList) {
            total += FileUtils.getFileLength(i)
        }
        return total
    }

    /**
     * Runs on the IO dispatcher. Saving as a template needs the settings to differ from the
     * baseline (or no baseline), at least one file, and a theme that is not empty.
     */
    private suspend fun FlowSettingsUiState.validateSaveTemplateState(flowTemplateUiState: FlowSettingsUiState?): Boolean =
        withContext(Dispatchers.IO) {
            (flowTemplateUiState?.let { isFlowTemplateChanged(this@validateSaveTemplateState, it) } ?: true) &&
                    flowFiles.isNotEmpty() && flowTheme.isNotEmpty()
        }

    /**
     * Signers can be assigned only when files exist, none of them is an unsupported type, and the
     * signer configuration passes.
     */
    internal fun FlowSettingsUiState.validateCanAssignSigner(): Boolean {
        val flowFiles = flowFiles
        if (flowFiles.isEmpty()) return false
        if (containsUnsupportedFileTypes(flowFiles)) return false
        return validateSignerConfiguration(this)
    }

    /**
     * Needs at least one signer; WeChat mode adds a limit on joint signing.
     */
    private fun validateSignerConfiguration(uiState: FlowSettingsUiState): Boolean {
        val allSignerCount = uiState.getAllSignerCount()
        if (allSignerCount <= 0) return false
        if (uiState.isWechatSigningMode()) {
            return validateWechatSigningMode(uiState, allSignerCount)
        }
        return true
    }

    /**
     * In WeChat mode JOINT is allowed only with 2 or fewer signers; any other mode passes.
     */
    private fun validateWechatSigningMode(uiState: FlowSettingsUiState, signerCount: Int): Boolean {
        return uiState.signMode != SignMode.JOINT || signerCount <= 2
    }

    /**
     * True while a template is applied and the user has not picked a mode.
     */
    private fun shouldKeepTemplateMode(uiState: FlowSettingsUiState): Boolean {
        return !uiState.templateId.isNullOrEmpty() && !uiState.isSignModeChangedByUser
    }

    /**
     * Priority order: a draft-box file with fileSource 1 forces real-name off, then a team seal or
     * CA-signed file forces it on; otherwise the current flags stay. Example: a team seal with no
     * such draft-box copy gives (true, false).
     */
    internal fun FlowSettingsUiState.validateRealNameState(): RealNameSignState {
        val flowFiles = flowFiles
        val realNameFlag = realNameFlag
        val forceOffRealName = forceOffRealName
        if (containsFinishedCopyFile(flowFiles)) {
            return RealNameSignState(false, true)
        }
        // 企业印章或云证书，强制开启
        if (containsTeamSeal(flowFiles)) {
            return RealNameSignState(true, false)
        }
        if (containsCaSignedFile(flowFiles)) {
            return RealNameSignState(true, false)
        }
        return RealNameSignState(realNameFlag, forceOffRealName)
    }

    /**
     * A template's theme and a theme the user edited to be non-empty are kept. Otherwise the theme
     * is rebuilt from the file count and the first file's name.
     */
    internal fun FlowSettingsUiState.validateSignFlowTheme(): String {
        val flowTheme = flowTheme
        if (!templateId.isNullOrEmpty()) return flowTheme
        if (isFlowThemeChangedByUser && flowTheme.isNotEmpty()) return flowTheme
        return generateThemeFromFiles(flowFiles.size, flowFiles.firstOrNull()?.fileName)
    }
}
