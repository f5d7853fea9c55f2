/*
 * Runs the sign-detail screen for one signing-flow document. initSignDetailUiState loads the
 * document's Parse record and two sign-detail responses into SignDetailUiState, and the other
 * public methods act on the screen: close, revoke, delete, urge, reschedule, WeChat mini-program
 * sharing and opening attachments. Each public method runs its work inside launchSafely, and most
 * read the ParseObject that the initial load stored in uiState. Results go back through
 * updateUiState, navigation events, toasts and LiveDataBus refresh keys. The close, delete and
 * revoke operations finish every activity except MainActivity after a 300 ms pause.
 */
package com.nj.wellsign.features.signdetail

import android.content.Context
import android.graphics.BitmapFactory

import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.core.utils.ov.StringUtil
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileReaderActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity
import com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.getFlowAttachments
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

import javax.inject.Inject

import kotlinx.coroutines.delay

/**
 * The three injected repositories are the only data sources; the other inputs are global managers
 * such as UserInfoManager, IdentityManager and ActivityManager.
 */
class SignDetailViewModel @Inject constructor(
    private val filesRepository: FilesRepository,
    private val signFlowRepository: SignFlowRepository,
    private val parseRepository: ParseRepository,
) : BaseViewModel<SignDetailUiState, SignDetailEvent>() {

    override fun getInitialState() = SignDetailUiState()

    /**
     * Must succeed before the other actions can work, because they read parseObject from uiState;
     * until then they either return quietly or throw.
     */
    fun initSignDetailUiState(
        fileState: SignDetailFileState?
    ) {
        launchSafely(showLoading = true) {
            // A null fileState fails inside the launchSafely block rather than at the call site.
            fileState?: throw IllegalArgumentException("出错了")
            // The first lookup passes no token, and the second passes the identity's file token;
            // if both return null, the load stops here.
            val parseObject =
                parseRepository.getByIdWithSessionToken(fileState.className, fileState.objectId)
                    // Retry with the current identity's file token
                    ?: parseRepository.getByIdWithSessionToken(
                        fileState.className,
                        fileState.objectId,
                        IdentityManager.getIdentity()?.fileToken
                    )
                    ?: throw IllegalArgumentException("出错了")
            // A record without signLinkId cannot reach the sign-detail requests below, so the
            // screen state is never filled.
            val signLinkId = parseObject.getString("signLinkId")
                ?: throw Throwable("出错了, signLinkId 为空")

            // The two sign-detail requests run one after the other; getSignDetail10 is used only
            // for signLinkUserType.
            val signDetail = signFlowRepository.getSignDetail(
                signLinkId = signLinkId,
                objectId = parseObject.objectId,
            )

            val signDetail10 = signFlowRepository.getSignDetail10(
                signLinkId = signLinkId,
            )

            // True when either reader activity is already on the task's back stack, which means
            // this screen was reached from a file reader.
            val isArrivedOtherFileReadPage =
                ActivityManager.isActivityExistsInTask(FinishedReaderActivity::class.java) ||
                        ActivityManager.isActivityExistsInTask(TeamMemberFileReaderActivity::class.java)

            val userId = parseObject.getString("userId")
            // Example: with shareList present and userId "u1" while the current user is "u2", this
            // is true; with shareList present and userId empty, it is also true; with no
            // shareList, it is always false.
            val isOthersShareFile = parseObject.getMap<Any>("shareList") != null
                    && (userId.isNullOrEmpty() || userId != UserInfoManager.getUserId())

            // Deletion is offered only for Finished-class records that are neither shared by
            // someone else nor opened from a reader page.
            val isShowCANotice = !isArrivedOtherFileReadPage
                    && !isOthersShareFile
                    && parseObject.className == FileType.Finished.className

            // isCreatedSignLink is set only when signLinkUserType equals 2; flowStartTimeMills
            // stays null when timingSendTime is absent.
            updateUiState {
                it.copy(
                    signDetail = signDetail.copy(
                        isCreatedSignLink = signDetail10.signLinkUserType == 2
                    ),
                    parseObject = parseObject,
                    flowStartTimeMills = parseObject.getDate("timingSendTime")?.time,
                    canDelete = isShowCANotice,
                    isFromFinishedReader = isArrivedOtherFileReadPage,
                    isSignFlowUrgeSupported = isSignFlowUrgeSupported(
                        parseObject,
                        signDetail,
                    ),
                )
            }
        }
    }

    /**
     * The dialog flag is the returnNumber from getSignDetail3, so a null response or a null
     * returnNumber leaves the close dialog hidden; the operations sheet is dismissed either way.
     */
    fun onCloseSign() {
        launchSafely {
            val parseObject = uiState.value.parseObject
            val signLinkId = parseObject?.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId 为空")
            val signDetail3 = signFlowRepository.getSignDetail3(signLinkId)
            updateUiState {
                it.copy(
                    showCloseSignDialog = signDetail3?.returnNumber,
                    showSignDetailOperationsSheet = false,
                )
            }
        }
    }

    /**
     * The dialog is cleared first, so it is dismissed even when the early returns below skip the
     * close.
     */
    fun onCloseSignOperation(context: Context) {
        launchSafely(showLoading = true) {
            updateUiState { it.copy(showCloseSignDialog = null) }
            val parseObject = uiState.value.parseObject
                ?: return@launchSafely
            val signLinkId = parseObject.getString("signLinkId")
                ?: return@launchSafely
            signFlowRepository.closeSign(signLinkId)

            // Local signature objects are removed per attachment by sequenceId, and attachments
            // without a sequenceId are skipped.
            parseObject.getAttachments()?.forEach { attachment ->
                attachment.sequenceId
                    ?.let { sequenceId -> WellSign.deleteFileAllSignObject(context, sequenceId) }
            }
            // Observers of the finished-sign key receive true and observers of the others-sign key
            // receive false.
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = true
            LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = false
            TipsToast.success.show("签名已保存并关闭了签署")
            // The order is toast, then a 300 ms pause, then finishing every activity except
            // MainActivity.
            delay(300L)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
        }
    }

    /**
     * Requires a loaded parseObject; a record with no attachments still calls deleteFinishedFile,
     * with an empty list.
     */
    fun onDeleteFile() {
        launchSafely(showLoading = true) {
            val parseObject = uiState.value.parseObject
                ?: return@launchSafely

            filesRepository.deleteFinishedFile(parseObject.getAttachments() ?: emptyList())
            TipsToast.success.show("已删除")
            delay(300L)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
            // Unlike onCloseSignOperation, the refresh flag is posted after the other activities
            // are finished, and its value is false.
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).value = false
        }
    }

    /**
     * Same flow as onCloseSign: returnNumber from getSignDetail3 decides whether the revoke dialog
     * shows.
     */
    fun onRevokeSign() {
        launchSafely {
            val parseObject = uiState.value.parseObject
            val signLinkId = parseObject?.getString("signLinkId")
                ?: throw Throwable("出错了，signLinkId 为空")
            val signDetail3 = signFlowRepository.getSignDetail3(signLinkId)
            updateUiState { it.copy(showRevokeSignDialog = signDetail3?.returnNumber) }
        }
    }

    /**
     * attachments are the ones the user chose to revoke; a null or empty list ends the action once
     * the dialog is cleared.
     */
    fun onRevokeSignOperation(context: Context, attachments: List<Attachment>?) {
        launchSafely(showLoading = true) {
            updateUiState { it.copy(showRevokeSignDialog = null) }

            if (attachments.isNullOrEmpty()) {
                return@launchSafely
            }

            // If no record was loaded, it is fetched from the OthersSign class by the first
            // attachment's objectId; a missing or empty id ends the action.
            val parseObject =
                uiState.value.parseObject
                    ?: attachments.firstOrNull()?.objectId?.takeIf { it.isNotEmpty() }?.let {
                        parseRepository.getByIdWithSessionToken(FileType.OthersSign, it)
                    } ?: return@launchSafely

            val signLinkId = parseObject.getString("signLinkId")
            if(signLinkId.isNullOrEmpty()) return@launchSafely

            // Only the counts are compared: when the selection is as long as the record's
            // attachment list, the whole flow is revoked; otherwise only the selected sequenceIds
            // are sent.
            if (parseObject.getAttachments()?.size == attachments.size) {
                signFlowRepository.revokeSign(signLinkId)
                LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = true
                LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
            }else{
                // Example: sequenceIds "a", null and "c" are sent as "a,,c", because a missing id
                // becomes an empty entry.
                signFlowRepository.revokeSign(
                    signLinkId,
                    attachments.joinToString(",") { it.sequenceId ?: "" },
                )
                LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = true
                LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
            }

            // Only the revoked attachments lose their local signature objects, not every
            // attachment of the record.
            attachments.forEach { attachment ->
                attachment.sequenceId
                    ?.let { sequenceId -> WellSign.deleteFileAllSignObject(context, sequenceId) }
            }
            TipsToast.success.show("已撤销签署")
            delay(300L)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
        }
    }

    /**
     * Builds a mini-program share request and hands it to the UI as a navigation event; this
     * method does not send it to WeChat itself.
     */
    fun onShareWechatSignLink() {
        launchSafely {
            val parseObject = uiState.value.parseObject
                ?: throw IllegalArgumentException("出错了，parseObject 为空")
            val miniProgram = WXMiniProgramObject().apply {
                miniprogramType = AppConfig.MINI_PROGRAM_TYPE
                webpageUrl = "https://www.docs-app.example"
                //小程序原始id
                userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
                //小程序页面路径
                path = getWechatSignLinkUrl(parseObject)
            }
            // compressByQuality lowers JPEG quality until the thumbnail fits within 128000 bytes.
            val message = WXMediaMessage(miniProgram).apply {
                //小程序标题
                title = getWechatSignLinkTitle(parseObject)
                //小程序缩略图字节流
                thumbData = ImageUtils.compressByQuality(
                    BitmapFactory.decodeResource(AppHelper.application.resources, R.mipmap.img_sign_link_thumbnail),
                    128000L
                )
            }
            val req = SendMessageToWX.Req().apply {
                this.message = message
                //微信好友
                scene = 0
            }
            sendNavigationEvent(SignDetailEvent.ShareSignLink(req))
        }
    }

    /**
     * The choice follows the same signLinkId test as getWechatSignLinkUrl, so the title and path
     * agree on which kind of link is shared.
     */
    private fun getWechatSignLinkTitle(parseObject: ParseObject): String? =
        if (parseObject.getString("signLinkId") == null) {
            parseObject.getAttachments()?.firstOrNull()?.fileName
        } else {
            parseObject.getString("name")
        }

    /**
     * Example: with signType 1 and signLinkId "L9", the result is
     * "pages/file/index?linkType=fileLink&signType=1&signLinkId=L9"; missing values appear as
     * "null" through string templates.
     */
    private fun getWechatSignLinkUrl(parseObject: ParseObject): String {
        if (parseObject.getString("signLinkId") != null) {
            val signType = parseObject.getNumber("signType")?.toInt()
            val signLinkId = parseObject.getString("signLinkId")
            return "pages/file/index?linkType=fileLink&signType=$signType&signLinkId=$signLinkId"
        }

        val fileObjectId = parseObject.objectId
        val fileName = parseObject.getString("fileName")
        val sequenceId = parseObject.getString("sequenceId")
        val buildNo = parseObject.getNumber("buildNo")?.toInt()
        val fileSize = parseObject.getLong("fileSize")
        // containsKey keeps an absent key as null, so it is written as "null" instead of the false
        // that getBoolean gives for a missing key.
        val isSignDelete =
            if (parseObject.containsKey("canDeleteSign")) parseObject.getBoolean("canDeleteSign")
            else null
        val signType = parseObject.getNumber("signType")?.toInt()
        // This null-or-Boolean is mapped below to payType 2 only when true; false and absent both
        // give 1.
        val payType = if (parseObject.containsKey("needPay")) parseObject.getBoolean("needPay")
        else null
        val isDownloadEnabled =
            if (parseObject.containsKey("downLoadPermit")) parseObject.getBoolean("downLoadPermit")
            else null
        val boxModeNumber = parseObject.getNumber("boxModeNumber")?.toInt()
        val userId = UserInfoManager.getUserId()
        // Only nickName and fileName pass through encodeString; every other value is appended
        // exactly as it is.
        val nickName = StringUtil.encodeString(UserInfoManager.getNickName())
        val isCASigned =
            if (parseObject.containsKey("caSigned")) parseObject.getBoolean("caSigned") else null
        return buildString {
            append("pages/file/index?")
            append("linkType=fileLink")
            append("&canDeleteSign=$isSignDelete")
            append("&mode=$signType")
            append("&payType=${if (true == payType) 2 else 1}")
            append("&canDownLoad=$isDownloadEnabled")
            append("&boxModeNumber=$boxModeNumber")
            append("&userId=$userId")
            append("&nickName=$nickName")
            append("&objectId=$fileObjectId")
            append("&buildNo=$buildNo")
            append("&sequenceId=$sequenceId")
            append("&caSigned=$isCASigned")
            append("&fileName=${StringUtil.encodeString(fileName)}")
            append("&fileSize=$fileSize")
        }
    }

    /**
     * An id that is not found falls back to position 0; the reader receives the record even when
     * it is null.
     */
    fun openAttachment(attachment: SignFlowAttachment) {
        launchSafely {
            val attachments = uiState.value.parseObject?.getFlowAttachments() ?: emptyList()
            val currentPosition = attachments
                .indexOfFirst { it.id == attachment.id }
                .let { if (it < 0) 0 else it }
            AttachmentReaderActivity.start(uiState.value.parseObject, currentPosition)
        }
    }

    fun openFile(attachment: Attachment?) {
        launchSafely(showLoading = true) {
            val parseObject = uiState.value.parseObject
                ?: return@launchSafely
            val attachments = parseObject.getAttachments()!!
            // A null attachment matches the first entry whose sequenceId is null, and no match
            // falls back to position 0.
            val currentPosition = attachments
                .indexOfFirst { it.sequenceId == attachment?.sequenceId }
                .let { if (it < 0) 0 else it }
            // Lets the dispatchers drive this screen's loading state and error hint while the
            // document opens.
            val onProcess: (isLoading: Boolean, errHint: String?) -> Unit =
                { isLoading: Boolean, errHint: String? ->
                    updateLoadingState { it.copy(isLoading, errHint) }
                }
            // The attachment's own objectId takes priority, and the record's objectId is used
            // otherwise.
            val objectId = attachment?.objectId ?: parseObject.objectId
            // The Finished class wins over the tab type; any other filelistTabType value maps to
            // DraftBox, which has no dispatcher below and ends in the throwing branch.
            val fileType = if (parseObject.className == FileType.Finished.className) {
                FileType.Finished
            } else {
                when (parseObject.getNumber("filelistTabType")?.toInt()) {
                    FileType.OthersSign.fileListTabType -> FileType.OthersSign
                    FileType.SelfSign.fileListTabType -> FileType.SelfSign
                    else -> FileType.DraftBox
                }
            }

            when (fileType) {
                FileType.Finished -> {
                    DocumentDispatchers.finished.process(
                        objectId,
                        currentIndex = currentPosition,
                        showLoading = onProcess,
                    )
                }

                FileType.SelfSign -> {
                    DocumentDispatchers.selfSign.open(
                        objectId,
                        currentPosition,
                        onProcess,
                    )
                }

                FileType.OthersSign -> {
                    DocumentDispatchers.othersSign.open(
                        objectId,
                        currentPosition,
                        onProcess,
                    )
                }

                else -> throw Throwable("出错了")
            }
        }
    }

    /**
     * Urging is offered only when every condition holds: the class is not "filed", the tab is
     * OthersSign, the current user is the sender, signLinkId is non-empty, and the current
     * signatory group has an entry with a userId or linkContent.
     */
    private fun isSignFlowUrgeSupported(
        parseObject: ParseObject,
        signDetail: SignDetail,
    ): Boolean {
        if (parseObject.className == "filed") {
            return false
        }

        // signedStep is treated as one-based: signedStep 2 inspects group index 1, while
        // signedStep 0 gives index -1, so getOrNull returns null and the result is false.
        val supported = parseObject.getNumber("filelistTabType")?.toInt() == FileType.OthersSign.fileListTabType
                && signDetail.sendUser.userId == UserInfoManager.getUserId()
                && parseObject.getString("signLinkId")?.isEmpty() == false
                && signDetail.signLinkSignatoryJsonList.getOrNull(signDetail.signedStep - 1)
            ?.firstOrNull { it.userId != null || it.linkContent != null } != null
        return supported
    }

    /**
     * Needs the loaded record and its signLinkId; the toast is shown only after urgeSign returns.
     */
    fun signFlowUrge() {
        launchSafely {
            val parseObject = uiState.value.parseObject
                ?: throw IllegalArgumentException("出错了，parseObject 为空")
            val signLinkId = parseObject.getString("signLinkId")
                ?: throw IllegalArgumentException("出错了，signLinkId 为空")
            signFlowRepository.urgeSign(signLinkId)
            TipsToast.success.show("已催促签署")
        }
    }

    /**
     * The local start time is updated last, after the server call, the toast and the others-sign
     * refresh, so the state changes only if urgeSign's sibling call updateFlowStartTime returns.
     */
    fun updateFlowStartTime(timeInMillis: Long) {
        launchSafely {
            val parseObject = uiState.value.parseObject
                ?: throw IllegalArgumentException("出错了，parseObject 为空")
            val signLinkId = parseObject.getString("signLinkId")
                ?: throw IllegalArgumentException("出错了，signLinkId 为空")
            signFlowRepository.updateFlowStartTime(signLinkId, timeInMillis)
            TipsToast.success.show("已调整发起日期至：${timeInMillis.format(DateFormat.ShortDateTime)}")
            LiveDataBus.with("refresh_file_others_sign", Boolean::class.java).value = true
            updateUiState { it.copy(flowStartTimeMills = timeInMillis) }
        }
    }

    /**
     * The picker is hidden first; the formatted string is sent to the server unchanged and copied
     * into signDetail.expireDateTime without reloading the sign detail.
     */
    fun updateExpiredDate(formatted: String) {
        launchSafely(showLoading = true) {
            updateUiState { it.copy(showTimePickerDialog = false) }
            val parseObject = uiState.value.parseObject
                ?: return@launchSafely
            val signLinkId = parseObject.getString("signLinkId")
                ?: return@launchSafely
            signFlowRepository.updateExpiredDate(
                signLinkId = signLinkId,
                expireDate = formatted,
            )
            TipsToast.success.show("已调整签署日期至：$formatted")
            updateUiState {
                it.copy(
                    signDetail = it.signDetail.copy(
                        expireDateTime = formatted,
                    ),
                )
            }
        }
    }
}
