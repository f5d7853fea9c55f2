/*
 * Runs the export of a signed document: it decides whether the export is charged, charges coins to
 * a person or team, verifies identity or the edit password, solidifies the signed PDF, and then
 * hands the file to WeChat, QQ, other apps, contacts, email, the clipboard, a printer, the gallery
 * or local storage. The public exporting* suspend functions are separate steps, and export starts
 * an ExportFlow with this view model, so the order of those steps is decided outside this class.
 * Steps that need the user (identity window, deduction sheet, biometric check, contact picker,
 * password prompt) suspend through suspendCancellableCoroutine. Those steps abort the whole export
 * by throwing CancellationException. Steps pass data to each other through the ParseObject's
 * additional properties "consumeTeamId" and "smsId", and every change to payStatus is saved and
 * then announced on the "refresh_specified_draft_files" bus.
 */
package com.nj.wellsign.features.export

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.ClipboardUtils
import com.alibaba.fastjson2.JSON
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.document.DraftBoxDocuments
import com.nj.wellsign.core.document.mkFolder
import com.nj.wellsign.core.document.replaceSuffix
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.ov.SystemUtil
import com.nj.wellsign.features.consume.DeductionDetail
import com.nj.wellsign.features.consume.DeductionSheetState
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.export.ov.AvailableIdentityWindow
import com.nj.wellsign.features.export.ov.ConsumeWant
import com.nj.wellsign.features.export.ov.SendEmailActivity
import com.nj.wellsign.features.kyc.BiometricAuthActivity
import com.nj.wellsign.features.kyc.ov.PersonRaTypeActivity
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ov.SelectTeamContactUserActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.pdfeditor.ov.Encryption
import com.nj.wellsign.features.pdfeditor.ov.verifyPwd
import com.nj.wellsign.features.reader.domain.usecase.getRemoteFileInfoDataSuspend
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 处理签署文件的各类导出功能（分享、保存、复制链接、存证报告等）。
 */

@HiltViewModel
class ExportViewModel @Inject constructor(
    private val sDKORepository: SDKORepository,
    private val consumeRepository: ConsumeRepository,
    val filesRepository: FilesRepository,
) : MviViewModel<ExportUiState, ExportIntent, ExportEffect>(ExportUiState()) {

    //region [ exportingCommit ]

    suspend fun exportingCommit(activity: Activity, parseObject: ParseObject) {
        // Objects of Parse class "filed" are never committed; the method returns without touching
        // them.
        if (parseObject.className == "filed") return

        // The repository returns an untyped Result for the document's sequenceId; getOrThrow
        // rethrows a failure, and the value is cast to Boolean, so a non-Boolean payload throws
        // ClassCastException.
        val haveCache = sDKORepository.checkHaveCacheSignObject(parseObject.getString("sequenceId")).getOrThrow() as Boolean

        // When there is no cached sign object and payStatus is 3 (the value
        // solidifyWithRealNameFlag writes), the commit goes ahead only when the caller is
        // MainActivity.
        if (!haveCache && parseObject.getNumber("payStatus")?.toInt() == 3 && activity !is MainActivity) return

        // Refreshes remote file info for each attachment that has a sequenceId. Both lists filter
        // the same attachments, so they stay index-aligned, and a missing buildNo becomes 0.
        // Example: attachments (s1, build null), (no id), (s3, build 5) give ids [s1, s3] and
        // builds [0, 5].
        getRemoteFileInfoDataSuspend(
            parseObject.getAttachments()?.mapNotNull { it.sequenceId }!!,
            parseObject.getAttachments()?.filter { it.sequenceId != null }?.map { it.buildNo ?: 0 }!!.toMutableList(),
        ).getOrThrow()

        // With no cache and any payStatus other than 3, the sign object is only updated on the
        // server. Nothing is committed, and payStatus stays as it was.
        if (!haveCache && parseObject.getNumber("payStatus")?.toInt() != 3) {
            sDKORepository.updateSignObject(parseObject).getOrThrow()
            return
        }

        // This is reached when a cache exists, or when there is no cache, payStatus is 3 and the
        // caller is MainActivity. The smsId passed here is the one exportingCheck stored after the
        // biometric check, or null.
        sDKORepository.commitFileObject(
            parseObject.getAttachments()!!,
            write2PDF = false,
            smsId = parseObject.getAdditionalProperty("smsId") as String?,
        )
        // After the commit the record returns to payStatus 1 with paid false. It is saved before
        // the bus message, so listeners that reload by objectId see the new values.
        parseObject.run {
            put("payStatus", 1)
            put("paid", false)
            suspendSave()
            LiveDataBus.with("refresh_specified_draft_files", String::class.java).setValue(objectId)
        }
    }

    //endregion [ exportingCommit ]



    //region [ exportingSolidify ]

    suspend fun exportingSolidify(
        parseObject: ParseObject,
        attachment: Attachment,
        realNameState: Boolean,
        isShareScannedDocument: Boolean,
    ): Attachment? {
        // Returns null for "filed" objects, so callers get no solidified attachment for them.
        if (parseObject.className == "filed") return null

        val application = AppHelper.application
        // Form type and form-object count come from the WellSign SDK for this attachment. Together
        // with the OFD check below, they decide whether real-name signing can be dropped.
        val pdfFormType = WellSign.judgePdfFormType(attachment.sequenceId, attachment.renderingUrl, "")
        val objectCount = WellSign.checkHaveHqFormObject(application, attachment.sequenceId)
        // Takes the lowercase extension after the last dot of ossUrl. For example,
        // "x/Contract.OFD" gives "ofd". A URL ending in a dot, a URL with no dot, or a null ossUrl
        // gives null.
        val suffix = parseObject.getString("ossUrl")
            ?.run {
                lastIndexOf('.')
                    .takeIf { it != -1 && it != lastIndex }
                    ?.let { substring(it + 1) }
                    ?.lowercase()
            }

        // The first branch needs form type 0, no form objects, realNameState false and a non-OFD
        // extension, and it solidifies with realNameFlag false. Every other combination solidifies
        // with realNameFlag equal to realNameState.
        return when {
            pdfFormType == 0
                    && objectCount <= 0
                    && !realNameState
                    && suffix?.equals("ofd") != true -> solidifyWithRealNameFlag(
                parseObject,
                attachment,
                realNameFlag = false,
                isShareScannedDocument = isShareScannedDocument
            )

            else -> solidifyWithRealNameFlag(
                parseObject,
                attachment,
                realNameFlag = realNameState,
                isShareScannedDocument = isShareScannedDocument
            )
        }
    }

    //endregion [ exportingSolidify ]



    //region [ exportingCheck ]

    suspend fun exportingCheck(
        activity: FragmentActivity,
        parseObject: ParseObject,
        request: ExportRequest,
        attachment: Attachment,
        realNameState: Boolean,
    ): TeamEntitlement? {
        // Works out which list the document belongs to. The Finished class wins; otherwise the
        // numeric filelistTabType is matched against OthersSign and SelfSign, and a missing or
        // unknown value falls back to DraftBox.
        val fileType = when {
            parseObject.className == FileType.Finished.className -> FileType.Finished
            else -> when (parseObject.getNumber("filelistTabType")?.toInt()) {
                FileType.OthersSign.fileListTabType -> FileType.OthersSign
                FileType.SelfSign.fileListTabType -> FileType.SelfSign
                else -> FileType.DraftBox
            }
        }

        // Finished documents are never charged. Only ShareToContacts does any work here: it
        // records the current team as consumeTeamId and opens the contact picker. The method then
        // returns null.
        if (fileType == FileType.Finished) {
            if (request is ExportRequest.ShareToContacts) {
                parseObject.setAdditionalProperty(
                    "consumeTeamId",
                    IdentityManager.getTeamIdentityOrNull()?.identityId
                )
                request.targetContacts = launchSelectSharedContacts(request).getOrThrow()
            }
            return null
        }

        // Balance and VIP data for the current team. The team id is null when no team identity is
        // active.
        val snapshot = consumeRepository.getEntitlementSnapshot(
            teamId = IdentityManager.getTeamIdentityOrNull()?.identityId,
            version = 1,
        )
        var personRealNameState = realNameState
        // 文件已做过 CA 签署时按实名签署处理
        if (!personRealNameState && parseObject.containsKey("caSigned")) {
            personRealNameState = parseObject.getBoolean("caSigned")
        }

        //region [ 收费设定 ]
        // 检查是否可免费导出。
        val isFreeForExporting = if (parseObject.getNumber("freeStatus")?.toInt() == 1) {
            true
        } else isFreeExportSupported(snapshot, personRealNameState)

        // 免费导出时无需扣除签约币，否则按文件状态计算所需签约币。
        var requiredCoins = if (isFreeForExporting) {
            0
        } else {
            // The coin price is computed from the realNameState passed in, not from
            // personRealNameState; getExportConsumeCoins reads caSigned from the ParseObject
            // itself.
            getExportConsumeCoins(parseObject, realNameState)
        }
        // 检查当前的账号持有属性是否能够满足所需支付的金额
        val activeValidityCoins = if (IdentityManager.isPersonalIdentity()) {
            snapshot.personalValidityCoins
        } else {
            snapshot.teamData.validityCoins ?: 0
        }
        var selectedTeamEntitlement: TeamEntitlement? = null
        // The identity window opens only when the balance is short. Example: price 4 and balance 1
        // opens it with consumeCoins 4 and missingCoins 3; with a balance of 4 or more no window
        // opens and selectedTeamEntitlement stays null.
        if (activeValidityCoins < requiredCoins) {
            // 实名签署需先完成个人实名认证。
            if (
                personRealNameState
                && UserInfoManager.getUserInfo()
                    ?.personRealNameStatus != 4
            ) {
                showRealNameSignAuthenticateDialog(activity)
                throw CancellationException()
            }

            // 筛选出 VIP 或签约币足够的团队。
            val teamEntitlementList = consumeRepository.getEntitlementSnapshot()
                .teamList
                .filter { teamEntitlement ->
                    (if (personRealNameState) {
                        teamEntitlement.vipStatus == 2
                    } else {
                        (teamEntitlement.vipStatus ?: 0) >= 1
                    }) || (teamEntitlement.validityCoins ?: 0) >= requiredCoins
                }

            // 已完成文件位于文件夹中时，不允许移动。
            val isScannedDocument = if (attachment.className == "filed") {
                // True only for a "filed" attachment whose Finished record has a non-empty
                // parentFolderId. It is passed to the window as avoidMigrate.
                !parseRepository.getByIdWithSessionToken(
                    FileType.Finished,
                    attachment.objectId.orEmpty()
                )
                    ?.getString("parentFolderId")
                    .isNullOrEmpty()
            } else false

            // 弹出可用身份选择窗口，由当前操作者选择。
            selectedTeamEntitlement =
                AvailableIdentityWindow.getAvailableIdentity(
                    activity,
                    want = when {
                        request.isShareRequest() -> ConsumeWant.SHARE_FILE
                        request is ExportRequest.MoveToFinishedFiles -> ConsumeWant.MOVE_FILE
                        else -> ConsumeWant.EXPORT_FILE
                    },
                    consumeCoins = requiredCoins,
                    missingCoins = requiredCoins - activeValidityCoins,
                    availableIdentityList = teamEntitlementList,
                    avoidMigrate = isScannedDocument,
                )
                    ?: throw CancellationException()  // 未选择任何身份时中止操作。

            // 所选团队的 VIP 可免除本次扣费。
            requiredCoins = if (
                personRealNameState
                && selectedTeamEntitlement.vipStatus?.let { it == 2 } == true
            ) {
                // These are the same VIP thresholds as the team filter. Real-name signing needs
                // vipStatus 2 to become free, while any status of 1 or more frees a normal export.
                // A team picked only for its coins keeps the full price.
                0
            } else if (
                !personRealNameState
                && (selectedTeamEntitlement.vipStatus ?: 0) >= 1
            ) {
                0
            } else requiredCoins
        }

        // The contact picker opens after the identity and price are settled but before any coins
        // are taken. Cancelling earlier by throwing means the picker never appears.
        if (request is ExportRequest.ShareToContacts) {
            request.targetContacts = launchSelectSharedContacts(request).getOrThrow()
        }
        //endregion [ 收费设定 ]


        return if (!personRealNameState) {
            // Without real-name signing, the coins are charged right away. The result is the team
            // picked in the window, or null when the own balance was enough.
            consumeCoins(
                request,
                parseObject,
                requiredCoins,
                selectedTeamEntitlement,
                realNameState,
            )
            selectedTeamEntitlement
        } else {
            // Verification is skipped only when there is no cached sign object, payStatus is 3,
            // and the file is already CA-signed or the export was not asked to be real-name.
            // Example: a file solidified earlier with caSigned true and no local cache skips the
            // biometric check.
            val canSkipVerification =
                !(sDKORepository.checkHaveCacheSignObject(parseObject.getString("sequenceId")).getOrThrow() as Boolean)
                        && parseObject.getNumber("payStatus")?.toInt() == 3
                        && (
                        parseObject
                            .containsKey("caSigned")
                                && parseObject.getBoolean("caSigned")
                                || !realNameState
                        )
            // Verification is needed, so the account must have personRealNameStatus 4. Any other
            // value shows the authentication dialog and cancels the export.
            if (!canSkipVerification) {
                if (
                    UserInfoManager.getUserInfo()
                        ?.personRealNameStatus != 4
                ) {
                    showRealNameSignAuthenticateDialog(activity)
                    throw CancellationException()
                }

                // 实名签署前进行身份验证，获取 smsId
                val smsId = suspendCancellableCoroutine<String?> { cont ->
                    if (UserInfoManager.getUserInfo()?.certSupplier == 1) {
                        // When certSupplier is 1, the coroutine waits for BiometricAuthActivity to
                        // return an smsId. Otherwise it resumes at once with null, inside an
                        // updateUiState block that returns the state unchanged.
                        BiometricAuthActivity.start { _, smsId ->
                            cont.resume(smsId)
                        }
                    } else updateUiState {
                        cont.resume(null)
                        it
                    }
                }

                // The smsId is stored even when it is null. exportingCommit and shareToHaoqian
                // read it back from the ParseObject.
                parseObject.setAdditionalProperty("smsId", smsId)
                if (selectedTeamEntitlement != null) {
                    // The toast appears only when a team was picked in the identity window, so it
                    // is never shown when the own balance covered the price.
                    TipsToast.success.show("已迁移团队")
                }

                consumeCoins(
                    request,
                    parseObject,
                    requiredCoins,
                    selectedTeamEntitlement,
                    realNameState,
                )

                selectedTeamEntitlement
            } else {
                // This branch charges exactly like the verified branch, but without asking for a
                // biometric check or an smsId.
                consumeCoins(
                    request,
                    parseObject,
                    requiredCoins,
                    selectedTeamEntitlement,
                    realNameState,
                )
                selectedTeamEntitlement
            }
        }
    }

    //endregion [ exportingCheck ]



    //region [ consumeCoins ]

    private suspend fun consumeCoins(
        request: ExportRequest,
        parseObject: ParseObject,
        requiredCoins: Int,
        selectedTeamEntitlement: TeamEntitlement?,
        realNameState: Boolean,
    ) {
        // A zero price charges nothing and leaves payStatus untouched. The current team id, or
        // null, is still recorded so that later steps such as contact sharing can send it.
        if (requiredCoins == 0) {
            parseObject.setAdditionalProperty(
                "consumeTeamId",
                IdentityManager.getTeamIdentityOrNull()?.identityId
            )
            return
        }

        var personRealNameState = realNameState
        // 文件已做过 CA 签署时按实名签署处理
        if (!personRealNameState && parseObject.containsKey("caSigned")) {
            personRealNameState = parseObject.getBoolean("caSigned")
        }

        // A team picked in the identity window decides who pays. Otherwise the deduction sheet, or
        // the remembered "don't show again" choice, returns the identity id, and null means the
        // personal account.
        val activeIdentityId = if (selectedTeamEntitlement != null) {
            selectedTeamEntitlement.teamId
        } else showConsumeWindow(
            request = request,
            realNameState = realNameState,
            deductionDetail = DeductionDetail(
                consumeCoins = requiredCoins,
                sendUserConsumeCoins = requiredCoins,
                sendUserFileCount = 1,
                consumeTypeCoins = (if (personRealNameState) {
                    // The per-file price shown in the sheet is raFileCoins for CA-signed or
                    // real-name files and fileCoins otherwise. It becomes 1 when user info or the
                    // field is missing.
                    UserInfoManager.getUserInfo()?.raFileCoins
                } else UserInfoManager.getUserInfo()?.fileCoins) ?: 1,
            )
        )

        // Records the paying identity for the steps that follow, even when it is null.
        parseObject.setAdditionalProperty("consumeTeamId", activeIdentityId)
        // consumeFileInfo is a JSON array with one entry, for example
        // [{"fileName":"a.pdf","raStatus":true}]. teamId is added only for a team payer, so
        // personal charges send no teamId at all.
        consumeRepository.consumeCoins(
            hashMapOf<String, Any>(
                "consumeFileInfo" to JSON.toJSONString(
                    arrayListOf(
                        hashMapOf(
                            "fileName" to parseObject.getString("fileName"),
                            "raStatus" to personRealNameState,
                        )
                    )
                ),
            ).also {
                if (activeIdentityId != null) {
                    it["teamId"] = activeIdentityId
                }
            }
        )
        // payStatus 2 marks the file as charged. getExportConsumeCoins then returns 0 for a file
        // that has a sign object, unless the originUrl branch applies first.
        parseObject.put("payStatus", 2)
        parseObject.suspendSave()
        LiveDataBus.with("refresh_specified_draft_files", String::class.java)
            .setValue(parseObject.objectId)
    }

    /**
     * Prices default to 4 coins for real-name files and 1 coin for other files when user info is
     * missing.
     */
    private fun getExportConsumeCoins(
        parseObject: ParseObject,
        realNameFlag: Boolean,
    ): Int = AppHelper.application.let { application ->
        val raCoin = UserInfoManager.getUserInfo()?.raFileCoins ?: 4
        val nonRaCoin = UserInfoManager.getUserInfo()?.fileCoins ?: 1
        // Both checks ask the WellSign SDK about the document's sequenceId: one asks whether a
        // payable sign object exists, and the other asks whether a team seal was applied.
        val sigStatusFlag = WellSign.checkHaveSignObjectForPay(
            application,
            parseObject.getString("sequenceId"),
        )
        val teamSealFlag = WellSign.checkHaveTeamSeal(
            application,
            parseObject.getString("sequenceId"),
        )
        val originUrl = parseObject.getString("originUrl")
        val caSigned = if (parseObject.containsKey("caSigned")) {
            parseObject.getBoolean("caSigned")
        } else null
        val payStatus = parseObject.getNumber("payStatus")?.toInt()
        // A file counts as non-real-name only when it is not CA-signed, carries no team seal and
        // real-name signing was not asked for.
        val isNonRaSign = caSigned != true && !teamSealFlag && !realNameFlag

        when {
            // Files with an originUrl that are non-real-name cost the plain price when payStatus
            // is 1 or a sign object exists, and are free otherwise.
            !originUrl.isNullOrEmpty() && isNonRaSign ->
                if (payStatus == 1 || sigStatusFlag) nonRaCoin else 0

            // Without a sign object, the first case covers payStatus values other than 0 and 1, or
            // 0 with paid set. Example: payStatus 3, caSigned false and realNameFlag true costs
            // raCoin (4 by default); with caSigned true it costs 0. payStatus 1, or 0 and not
            // paid, costs by type.
            !sigStatusFlag ->
                if (payStatus != 1 && (payStatus != 0 || parseObject.getBoolean("paid"))) {
                    if (caSigned != true && realNameFlag) raCoin else 0
                } else if (isNonRaSign) nonRaCoin else raCoin

            // With a sign object, any payStatus except 2 costs by type. Example: payStatus 1 and a
            // team seal costs raCoin. payStatus 2 falls to the else branch and costs 0.
            payStatus != 2 -> if (isNonRaSign) nonRaCoin else raCoin

            else -> 0
        }

    }

    //endregion [ consumeCoins ]



    suspend fun getExportingAttachment(attachment: Attachment): Attachment {
        // A PDF ossUrl keeps the attachment as it is. Otherwise a copy carrying only className,
        // objectId, sequenceId, fileName, pwd, ossUrl and a localUrl with an "ofd" suffix is
        // downloaded from OSS. The copy is returned only if that local file exists afterwards; if
        // not, the original attachment is returned.
        return if (
            attachment.ossUrl
                ?.run {
                    lastIndexOf('.')
                        .takeIf { it != -1 && it != lastIndex }
                        ?.let { substring(it + 1) }
                        ?.lowercase()
                }?.equals("pdf") == true
        ) attachment
        else Attachment().also {
            it.className = attachment.className
            it.objectId = attachment.objectId
            it.sequenceId = attachment.sequenceId
            it.fileName = attachment.fileName
            it.localUrl = attachment.localUrl?.replaceSuffix("ofd")
            it.ossUrl = attachment.ossUrl
            it.pwd = attachment.pwd
            // The OSS key is made relative before the download. The bucket comes from the
            // attachment, then from TokenManager, and is empty when neither has one.
            val ossPath = DocumentDispatchers.getDraftBox().ensureOssUrlRelative(it.ossUrl ?: "")
            DocumentDispatchers.getDraftBox().downloadAliyunOssObject(
                attachment.bucketName ?: TokenManager.getBucketName().orEmpty(),
                ossPath,
                it.localUrl ?: "",
                false
            )
        }.takeIf { File(it.localUrl.orEmpty()).exists() } ?: attachment
    }

    /**
     * Real-name exports are free only with VIP status 2. Other exports are free with status 1 or
     * 2, checked against the personal or team data depending on the active identity. Example: a
     * team with vipStatus 1 exports a normal file free but pays for a real-name one.
     */
    private fun isFreeExportSupported(
        data: EntitlementSnapshot,
        realNameSign: Boolean,
    ) = if (realNameSign) {
        if (
            IdentityManager.isPersonalIdentity()
        ) {
            data.personalVipStatus == 2
        } else {
            data.teamData.vipStatus == 2
        }
    } else if (IdentityManager.isPersonalIdentity()) {
        data.personalVipStatus == 1
                || data.personalVipStatus == 2
    } else {
        data.teamData.vipStatus == 1
                || data.teamData.vipStatus == 2
    }

    private suspend fun showConsumeWindow(
        request: ExportRequest,
        realNameState: Boolean,
        deductionDetail: DeductionDetail,
    ): String? = suspendCancellableCoroutine { cont ->
        val preferences = AppHelper.createSharedPreferences()
        // When the stored "don't show again" flag is true, no sheet is shown. A personal identity
        // resumes with null and a team identity resumes with its own id.
        val notShowAgain = if (preferences.contains("not_show_consume_window_again")) {
            preferences.all["not_show_consume_window_again"] as Boolean?
        } else null
        if (notShowAgain == true) {
            cont.resume(
                if (IdentityManager.isPersonalIdentity()) {
                    null
                } else IdentityManager.getIdentity()?.identityId
            )
        } else {
            // Otherwise the deduction sheet goes into the UI state, and the coroutine stays
            // suspended until onConsume fires. An empty identity id from the sheet is turned into
            // null, meaning the personal account.
            val detailSheet = DeductionSheetState(
                deduction = request.deduction,
                realNameFlag = realNameState,
                deductionDetail = deductionDetail,
                onConsume = { _, identityId, _, _, _, _, _ ->
                    cont.resume(identityId.ifEmpty { null })
                }
            )
            updateUiState {
                DeductionSheetUpdate(detailSheet)(it)
            }
        }
    }

    /**
     * Shows a dialog whose confirm button opens PersonRaTypeActivity. Callers throw
     * CancellationException right after calling this, so the export ends while the dialog stays
     * open.
     */
    private fun showRealNameSignAuthenticateDialog(activity: FragmentActivity) {
        CommonDialog
            .Builder(activity)
            .setTitle("实名认证")
            .setMessage("当前账号未实名认证")
            .setPositiveListener {
                startActivityCompat(PersonRaTypeActivity::class.java)
            }
            .create()
            .show()
    }



    //region [ solidifyWithRealNameFlag ]

    private suspend fun solidifyWithRealNameFlag(
        parseObject: ParseObject,
        attachment: Attachment,
        realNameFlag: Boolean,
        isShareScannedDocument: Boolean,
    ): Attachment? {
        // The server returns the solidified PDF location, and a scanned copy when
        // isShareScannedDocument is set, for this object and real-name flag.
        val downloadFileInfo = sDKORepository.getFileDownLoadInfo(
            parseObject,
            realNameFlag,
            isShareScannedDocument,
        )

        downloadFileInfo?.pdfUrl?.let {  // oss路径
            parseObject.put("ossUrl", it)
        }
        // The document is marked CA-signed or not, paid with payStatus 3, and signStatus 2, and it
        // is saved before any download. A later failed download therefore still leaves the record
        // solidified.
        parseObject.put("caSigned", realNameFlag)
        parseObject.put("payStatus", 3)
        parseObject.put("paid", true)
        parseObject.put("signStatus", 2)
        parseObject.suspendSave()
        LiveDataBus.with("refresh_specified_draft_files", String::class.java).setValue(parseObject.objectId)

        // The caller's attachment is changed in place, so it points at the solidified PDF even
        // when this method returns null.
        attachment.ossUrl = downloadFileInfo?.pdfUrl
        attachment.caSigned = realNameFlag

        // Returns null when there is no PDF URL or no bucket. The record is already saved at that
        // point, but the signed file is not downloaded.
        val localSignedUrl = downloadFileInfo?.pdfUrl
            ?.replaceSuffix("pdf")
            ?: return null
        val bucketName = parseObject.getString("bucketName")
            ?: TokenManager.getBucketName()
            ?: return null
        val signedOssPath = DraftBoxDocuments.ensureOssUrlRelative(localSignedUrl)
        // The signed PDF goes to the ParseObject's "localUrl" additional property, which must be
        // set; otherwise the !! throws NullPointerException.
        DraftBoxDocuments.downloadAliyunOssObject(
            bucketName,
            signedOssPath,
            (parseObject.getAdditionalProperty("localUrl") as String?)!!,
            false,
        )
        sDKORepository.updateSignObject(parseObject).getOrThrow()
        // The solidified PDF is already on disk and the sign object updated. A new attachment is
        // built only when the scanned copy was requested.
        if (!isShareScannedDocument) return null

        // The return inside apply leaves the whole method with null when there is no scan URL.
        // Example: fileName "contract" and localUrl "/d/contract.pdf" give "/d/contract-扫描.pdf",
        // which is downloaded from the same bucket.
        return Attachment().apply {
            ossUrl = downloadFileInfo?.scanPdfUrl ?: return null
            localUrl = attachment.localUrl?.replace(
                attachment.fileName!!,
                "${attachment.fileName}-扫描"
            )
            fileName = "${attachment.fileName}-扫描"
            val scanOssPath = DocumentDispatchers.getDraftBox().ensureOssUrlRelative(ossUrl ?: "")
            DocumentDispatchers.getDraftBox().downloadAliyunOssObject(
                bucketName,
                scanOssPath,
                localUrl ?: "",
                false,
            )
        }
    }

    //endregion [ solidifyWithRealNameFlag ]



    //region [ exportingVerifyEditPassword ]

    internal suspend fun exportingVerifyEditPassword(
        activity: FragmentActivity,
        parseObject: ParseObject,
        attachment: Attachment,
    ): Result<Unit> {
        // Uses the ParseObject's sequenceId, or the attachment's when that is missing, to ask
        // whether a sign object exists.
        val hasSignObject = sDKORepository.checkHaveSignObject(
            parseObject.getString("sequenceId") ?: attachment.sequenceId
        ).getOrThrow() as Boolean
        // A password prompt is shown only when a sign object exists. A wrong password resumes with
        // a failure wrapping CancellationException, which is returned and not thrown, so the
        // caller decides whether to stop.
        return suspendCancellableCoroutine { cont ->
            if (hasSignObject) {
                parseObject.verifyPwd(
                    activity,
                    Encryption.EDIT,
                    correctBlock = { cont.resume(Result.success(Unit)) },
                    incorrectBlock = { cont.resume(Result.failure(CancellationException())) },
                )
            } else {
                cont.resume(Result.success(Unit))
            }
        }
    }

    //endregion [ exportingVerifyEditPassword ]



    //region [ launchSelectSharedContacts ]

    private suspend fun launchSelectSharedContacts(
        request: ExportRequest.ShareToContacts,
    ): Result<List<Contact>> = suspendCancellableCoroutine { cont ->
        SelectTeamContactUserActivity.startForResult(
            3,
            request.targetContacts,
            "分享文件",
        ) {
            // The picker starts with the current targetContacts selected, and whatever list it
            // returns is wrapped as a success. The getOrThrow calls in exportingCheck therefore
            // never throw because of this method.
            cont.resume(Result.success(it))
        }
    }

    //endregion [ launchSelectSharedContacts ]



    //region [ dispatchExporting ]

    suspend fun dispatchExporting(
        parseObject: ParseObject,
        request: ExportRequest,
    ) {
        // Only a successful request.attachment is handled; a failure skips dispatching without any
        // message. Scanned-file variants share the handlers of the plain share kinds. Request
        // kinds not matched here, such as MoveToFinishedFiles, do nothing.
        request.attachment.onSuccess { attachment ->
            when (request) {
                is ExportRequest.ShareToWechat,
                is ExportRequest.ShareScannedFile.ToWeChat -> shareToWechat(attachment)

                is ExportRequest.ShareToTencentQQ,
                is ExportRequest.ShareScannedFile.ToTencentQQ -> shareToQQ(attachment)

                is ExportRequest.ShareToExternalApps,
                is ExportRequest.ShareScannedFile.ToExternalApps -> shareToExternalApps(attachment)

                is ExportRequest.ShareToContacts -> shareToHaoqian(
                    parseObject,
                    request.targetContacts,
                    attachment,
                )

                is ExportRequest.SaveToLocalStorage -> setEffect(ExportEffect.SaveToLocal(request))

                is ExportRequest.CopyDownloadLink -> exportCopyLink(attachment)

                is ExportRequest.SendByEmail -> SendEmailActivity.start(
                    attachment.fileName,
                    attachment.ossUrl,
                )

                is ExportRequest.PrintDocument -> setEffect(ExportEffect.RequestPrinter(attachment))

                is ExportRequest.SaveToGallery -> setEffect(
                    ExportEffect.SaveSaveToGalleryVerification(parseObject, attachment)
                )

                else -> Unit
            }
        }
    }

    //endregion [ dispatchExporting ]



    //region [ shareToWechat ]

    fun shareToWechat(attachment: Attachment) {
        // The file must exist at localUrl and WeChat must be installed. Either check failing shows
        // a toast and returns without sharing.
        val application = AppHelper.application

        if (!SystemUtil.isWechatInstalled(application)) {
            TipsToast.infos.show("微信未安装")
            return
        } else if (!FileUtils.isFileExists(attachment.localUrl)) {
            TipsToast.infos.show("文件不存在")
            return
        }
        val file = File(attachment.localUrl!!)
        val fileFormat = FileFormat.fromUrl(attachment.localUrl!!)

        // Below Android 10, and with FileUtils.getLength under 1024 * 1024 * 10 = 10,485,760, the file
        // goes through the WeChat SDK by path. Otherwise it goes through a FileProvider URI.
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && FileUtils.getLength(attachment.localUrl!!) < 1024 * 1024 * 10
        ) {
            // The thumbnail is the file format's icon compressed to JPEG at quality 10. The
            // transaction is stamped with the current milliseconds, and scene 0 is passed as is.
            val fileObject = WXFileObject().apply { setFilePath(file.absolutePath) }
            val message = WXMediaMessage(fileObject).also {
                it.title = file.name
            }
            val bitmap = ImageUtils.getBitmap(fileFormat.getIconResource())
            message.thumbData = ImageUtils.bitmap2Bytes(
                /* bitmap = */ bitmap,
                /* format = */ Bitmap.CompressFormat.JPEG,
                /* quality = */ 10
            )
            val req = SendMessageToWX.Req().apply {
                transaction = System.currentTimeMillis().toString()
                this.message = message
                scene = 0
            }
            WXAPIFactory.createWXAPI(
                /* context = */ application,
                /* appId = */ "YOUR_WECHAT_APP_ID",
                /* checkSignature = */ true
            ).apply {
                registerApp("YOUR_WECHAT_APP_ID")
                sendReq(req)
            }
            // The icon bitmap is recycled only after sendReq, once its bytes have already been
            // copied into thumbData.
            bitmap.recycle()

            return
        } else {
            // The authority must match a FileProvider declared in the manifest as packageName plus
            // ".fileprovider", or getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                /* context = */ application,
                /* authority = */ "${application.packageName}.fileprovider",
                /* file = */ file
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                // FLAG_ACTIVITY_NEW_TASK is required because the intent starts from the
                // application context, not an activity. The read grant lets WeChat open the
                // content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                type = fileFormat.mimeType
                putExtra(Intent.EXTRA_STREAM, uri)
                setPackage("com.tencent.mm")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // When no WeChat activity handles ACTION_SEND, the file is shared through ShareSDK's
            // Wechat platform by file path with share type 8.
            if (application.packageManager.resolveActivity(intent, 0) != null) {
                application.startActivity(intent)
            } else ShareSDK.getPlatform(Wechat.NAME)
                .share(
                    Platform.ShareParams().apply {
                        setShareType(8)
                        setTitle(file.name)
                        setFilePath(file.absolutePath)
                    }
                )
        }
    }

    //endregion [ shareToWechat ]



    //region [ shareToQQ ]

    fun shareToQQ(attachment: Attachment) {
        // Only checks that QQ is installed. The UI does the actual sharing when it handles the
        // effect, which names QQ's package as the target.
        if (!SystemUtil.isQQInstalled(AppHelper.application)) {
            TipsToast.infos.show("QQ未安装")
            return
        }

        setEffect(ExportEffect.ShareToExternalApps(attachment, "com.tencent.mobileqq"))
    }

    //endregion [ shareToQQ ]



    /**
     * 将文件分享给所选联系人。
     */
    private suspend fun shareToHaoqian(
        parseObject: ParseObject,
        targetContacts: List<Contact>,
        attachment: Attachment,
    ) {
        // fileInfo is a one-entry JSON array of objectId and sequenceId. userIds joins the
        // contacts' ids, for example "u1,u2", and listTab is 1 for "filed" attachments and 0 for
        // others.
        val fileInfo = arrayListOf(
            linkedMapOf(
                "objectId" to attachment.objectId,
                "sequenceId" to attachment.sequenceId,
            )
        )
        val params = hashMapOf<String, Any>(
            "fileInfo" to JSON.toJSONString(fileInfo),
            "userIds" to targetContacts.joinToString(",") { it.userId },
            "listTab" to if (attachment.className == "filed") 1 else 0,
            "deviceType" to 0,
        )
        (parseObject.getAdditionalProperty("consumeTeamId") as String?)?.let {
            params["teamId"] = it
        }
        (parseObject.getAdditionalProperty("smsId") as String?)?.let {
            params["smsId"] = it
        }

        // The request runs on the IO dispatcher. Only response code 0 shows the reminder; any
        // other code ends without notice.
        val response = withContext(Dispatchers.IO) {
            ShareFileRequest(params).send()
        }

        if (response.code == 0) {
            setEffect(ExportEffect.ContactShareSuccessReminder)
        }
    }

    private fun exportCopyLink(
        attachment: Attachment,
    ) {
        // A null ossUrl copies nothing and shows no toast.
        attachment.ossUrl?.let {
            ClipboardUtils.copyText(it)
            TipsToast.success.show("复制成功")
        }
    }

    /**
     * 分享文件至应用外。
     */
    fun shareToExternalApps(
        attachment: Attachment,
    ) {
        // The package name is null, unlike shareToQQ, so the UI receives the attachment without a
        // specific target app.
        setEffect(
            ExportEffect.ShareToExternalApps(
                attachment,
                null,
            )
        )
    }

    /**
     * Saving runs in its own launchSafely coroutine. The Job is returned so the caller can follow
     * or cancel it.
     */
    fun saveFileToLocal(
        context: Context,
        request: ExportRequest.SaveToLocalStorage,
    ): Job = launchSafely {
        SaveToLocalTask(request, context).save()
    }

    //region [ exportCertificateReport ]

    suspend fun exportCertificateReport(
        activity: FragmentActivity,
        request: ExportRequest,
    ) {
        // By default a team identity is billed and a personal one sends no teamId. The charging
        // block below may replace this value.
        var selectedTeamId = if (!IdentityManager.isPersonalIdentity()) {
            IdentityManager.getIdentity()?.identityId
        } else null

        // Only single-file and certificate-report content carry an attachment. Any other content
        // returns without doing anything.
        val attachment = when (val content = request.content) {
            is ExportContent.SingleFile -> content.attachment
            is ExportContent.CertificateReport -> content.attachment
            else -> return
        }

        // raReportStatus 1 is written below once a report is produced, so asking for the same
        // attachment's report again skips the whole charging block.
        if (attachment.raReportStatus != 1) {
            // Personal accounts read snapshot version 0 with no team, and teams read version 1
            // with their own id.
            val snapshot = if (IdentityManager.isPersonalIdentity()) {
                consumeRepository.getEntitlementSnapshot(teamId = null, version = 0)
            } else {
                consumeRepository.getEntitlementSnapshot(
                    teamId = IdentityManager.getIdentity()?.identityId,
                    version = 1,
                )
            }
            // The report price is raReportCoins, or 5 when it is missing.
            val requiredCoins = UserInfoManager.getUserInfo()?.raReportCoins ?: 5
            val validityCoins = if (IdentityManager.isPersonalIdentity()) {
                snapshot.personalValidityCoins
            } else {
                snapshot.teamData.validityCoins ?: 0
            }

            var selectedTeamEntitlement: TeamEntitlement? = null
            // Unlike exportingCheck, teams qualify here only on coins, with no VIP exemption.
            // Example: price 5 and balance 2 opens the window with missingCoins 3, listing only
            // teams with at least 5 coins.
            if (validityCoins < requiredCoins) {
                val availableIdentity = snapshot.teamList.filter { teamEntitlement ->
                    (teamEntitlement.validityCoins ?: 0) >= requiredCoins
                }
                val missingCoins = requiredCoins - validityCoins

                // 已完成文件位于文件夹中时，不允许移动。
                val blockMove = if (attachment.className == "filed") {
                    !parseRepository.getByIdWithSessionToken(
                        FileType.Finished,
                        attachment.objectId.orEmpty()
                    )
                        ?.getString("parentFolderId")
                        .isNullOrEmpty()
                } else false

                // 弹出可用身份选择窗口，由当前操作者选择；未选择任何身份时中止操作。
                selectedTeamEntitlement = AvailableIdentityWindow.getAvailableIdentity(
                    activity,
                    want = ConsumeWant.CERTIFICATE_REPORT,
                    consumeCoins = requiredCoins,
                    missingCoins = missingCoins,
                    availableIdentityList = availableIdentity,
                    avoidMigrate = blockMove,
                )
                    ?: throw CancellationException()
            }

            val deductionDetail = DeductionDetail(
                consumeCoins = requiredCoins,
                sendUserConsumeCoins = requiredCoins,
                sendUserFileCount = 1,
                consumeTypeCoins = requiredCoins,
            )
            // A team picked in the window pays. Otherwise the deduction sheet is shown as
            // real-name, and for a personal identity it can make selectedTeamId null.
            selectedTeamId = if (selectedTeamEntitlement != null) {
                selectedTeamEntitlement.teamId
            } else showConsumeWindow(
                request = request,
                realNameState = true,
                deductionDetail = deductionDetail
            )
        }

        // The finally block clears the loading flag even when the report request throws.
        updateLoadingState { it.copy(isLoading = true) }
        val url = try {
            requestCertificateReport(attachment, selectedTeamId)
        } finally {
            updateLoadingState { it.copy(isLoading = false) }
        }
        // Marks the attachment in memory so that a repeat call on the same object skips charging.
        attachment.raReportStatus = 1

        //判断文件夹是否存在
        val curFolderPath = AppDirectoryManager.getUserRaReportDir()
        // mkFolder returning null aborts the export with a Throwable before any download starts.
        curFolderPath.mkFolder() ?: throw Throwable("create directory failed.")
        // Example: fileName "contract" gives "contract和存证报告.zip" inside the user's report
        // directory.
        val curFileName = "${attachment.fileName}和存证报告.zip"
        val curFilePath = "$curFolderPath/$curFileName"
        val reportAttachment = Attachment().apply {
            className = attachment.className
            fileName = curFileName
            ossUrl = url
            localUrl = curFilePath
        }

        //下载
        DocumentDispatchers.getDraftBox().downloadAliyunOssObject(
            TokenManager.getBucketName().orEmpty(),
            DocumentDispatchers.getDraftBox().ensureOssUrlRelative(url),
            curFilePath,
            false,
        )

        // Whether the download worked is judged only by whether the zip exists afterwards.
        if (!FileUtils.isFileExists(curFilePath)) {
            throw Throwable("下载存证报告出错了")
        }

        // For "fileList" documents, unless the report is being saved locally, a toast is shown,
        // the code waits 500 ms, and then it calls finishOtherActivity with MainActivity.
        if (attachment.className == "fileList" && request !is ExportRequest.SaveToLocalStorage) {
            TipsToast.success.show("成功导出存证报告\n原文件已移动至 [已完成] 列表")
            delay(500)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
        }

        // Both the draft and finished lists are told about the original document's objectId.
        LiveDataBus.with("refresh_specified_draft_files", String::class.java).setValue(attachment.objectId)
        LiveDataBus.with("refresh_specified_finished_sign_files", String::class.java).setValue(attachment.objectId)

        // The request is rebuilt around the zip and routed again. Fewer kinds are handled than in
        // dispatchExporting: contacts, print, gallery and scanned variants do nothing for reports.
        val reportRequest = request.withAttachment(reportAttachment)
        when (reportRequest) {
            is ExportRequest.ShareToWechat -> shareToWechat(reportAttachment)

            is ExportRequest.ShareToTencentQQ -> shareToQQ(reportAttachment)

            is ExportRequest.SaveToLocalStorage -> setEffect(
                ExportEffect.SaveToLocal(reportRequest)
            )

            is ExportRequest.CopyDownloadLink -> exportCopyLink(reportAttachment)

            is ExportRequest.SendByEmail -> SendEmailActivity.start(
                reportAttachment.fileName,
                reportAttachment.ossUrl,
            )

            is ExportRequest.ShareToExternalApps -> shareToExternalApps(reportAttachment)

            else -> Unit
        }
    }

    private suspend fun requestCertificateReport(
        attachment: Attachment,
        teamId: String?,
    ): String {
        // tabType is 1 for "fileList" attachments and 2 for all others, a missing buildNo is sent
        // as an empty string, and teamId is added only when non-null.
        val json = hashMapOf<String, Any?>(
            "tabType" to if (attachment.className == "fileList") 1 else 2,
            "objectId" to attachment.objectId.orEmpty(),
            "sequenceId" to attachment.sequenceId.orEmpty(),
            "buildNo" to (attachment.buildNo ?: ""),
        ).also {
            if (teamId != null) it["teamId"] = teamId
        }
        val response = withContext(Dispatchers.IO) {
            CertificateReportRequest(json).send()
        }
        // Returns the report's OSS URL only when the code is 0 and the URL is non-empty. Otherwise
        // it throws with the server message, or a fixed text when that message is empty.
        return response.data
            ?.raReport
            ?.ossUrl
            ?.takeIf { response.code == 0 && it.isNotEmpty() } ?: with(response.msg) {
            throw Throwable(
                if (this.isEmpty()) "下载存证报告失败"
                else this
            )
        }
    }

    //endregion [ exportCertificateReport ]



    fun onExport(
        activity: FragmentActivity,
        request: ExportRequest,
    ) {
        // Any open deduction sheet is removed from the UI state before the export starts.
        updateUiState {
            it.copy(showDeductionSheet = null)
        }
        // The success callback only emits Succeed; it is up to ExportFlow when to call it.
        export(activity, request) {
            setEffect(ExportEffect.Succeed)
        }
    }

    fun onExportUnionFileObject(
        activity: FragmentActivity,
        request: ExportRequest,
    ): Job = launchSafely {
        // The report flow runs without the outer loading flag; exportCertificateReport sets
        // loading only around its own server request.
        exportCertificateReport(
            activity,
            request,
        )
    }

    fun export(
        activity: FragmentActivity,
        request: ExportRequest,
        successBlock: () -> Unit,
    ): Job = launchSafely(
        onFinally = {
            updateLoadingState { it.copy(isLoading = false) }
        },
    ) {
        // Loading is turned on inside the coroutine, and the onFinally block given to launchSafely
        // turns it off again when the flow ends.
        updateLoadingState { it.copy(isLoading = true) }
        ExportFlow(request, this@ExportViewModel, activity, successBlock).run()
    }

}
