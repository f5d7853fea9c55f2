/*
 * Runs each sign-flow, flow-template and sign-detail operation of SignFlowRepository on
 * Dispatchers.IO by delegating to top-level calls or to loader and fetcher objects, and holds no
 * fields of its own. Most methods wrap a single call in withContext and then either return its
 * result, often cast to the expected type, or drop it. Only commitSignLinkCheckByServer and
 * rejectSign inspect a result code themselves and turn a nonzero code into a Throwable.
 * getSignDetail4 and startSignFlow hand the repository itself to their helpers, so those helpers
 * can call back into these methods.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.consume.CommitSignDeduction
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.features.signdetail.SignDetail10
import com.nj.wellsign.features.signdetail.SignDetail3
import com.nj.wellsign.features.signdetail.SignDetail4
import com.nj.wellsign.features.signdetail.SignDetail9
import com.nj.wellsign.features.signflow.FlowSettingsUiState
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.features.signflow.SignFlowRevision
import com.nj.wellsign.features.signflow.SignLinkCommitRequest
import com.nj.wellsign.features.signflow.SignLinkCommitResult
import com.nj.wellsign.features.signflow.SignLinkPaymentInfo
import com.nj.wellsign.features.signflow.TimedSignFlow
import com.nj.wellsign.features.template.FlowTemplate
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class SignFlowRepositoryImpl @Inject constructor() : SignFlowRepository {

    // Returns the scheduled start time truncated to the minute, or null when the flow starts now
    fun getSignFlowStartTime(
        timedSignFlow: TimedSignFlow
    ): Long? {
        // There is no else branch, so Immediate and Scheduled are the only cases of TimedSignFlow
        // this when must handle.
        return when (timedSignFlow) {
            is TimedSignFlow.Immediate -> null
            is TimedSignFlow.Scheduled -> {
                // The comparison is strict, so a time equal to or earlier than now is treated like
                // an immediate start; a date one second in the past yields null.
                val targetDate = timedSignFlow
                    .dateTime
                    .takeIf { it.time > System.currentTimeMillis() }

                if (targetDate == null) {
                    null
                } else {
                    // The extension is only reachable through the DateUtils receiver, so with()
                    // brings it into scope for this expression, and .time turns the resulting date
                    // into a millisecond value.
                    with(DateUtils) { targetDate.atStartOfMinute() }.time
                }
            }
        }
    }

    /**
     * Shifts the upload onto the IO dispatcher and keeps its Result so the caller decides how
     * failures surface.
     */
    private suspend fun uploadFlowAttachmentInOrder(attachment: SignFlowAttachment): Result<String> {
        return withContext(Dispatchers.IO) {
            // The package-qualified name is required here, because an unqualified call would
            // resolve to this private member and recurse.
            com.nj.wellsign.common.repository.uploadFlowAttachmentInOrder(attachment)
        }
    }

    override suspend fun appendFlowParticipants(
        parseObject: ParseObject,
        appendCount: Int,
        joinSign: Boolean
    ) {
        // Whatever ExpandSignLink returns is discarded, so a caller only sees failures that it
        // throws.
        withContext(Dispatchers.IO) {
            ExpandSignLink(parseObject, appendCount, joinSign)
        }
    }

    override suspend fun closeSign(signLinkId: String) {
        withContext(Dispatchers.IO) {
            CloseSign(signLinkId)
        }
    }

    override suspend fun commitSign(request: SignLinkCommitRequest): SignLinkCommitResult {
        return withContext(Dispatchers.IO) {
            SignLinkCommit(request)
        }
    }

    override suspend fun commitSignLinkCheckByServer(
        signLinkId: String,
        teamId: String?,
        fileInfo: String,
        tabType: Int
    ) {
        val result = withContext(Dispatchers.IO) {
            CommitSignLinkCheck(
                signLinkId = signLinkId,
                teamId = teamId,
                fileInfo = fileInfo,
                tabType = tabType
            )
        }

        // A code of 0 is the only success value; any other code becomes a Throwable whose message
        // is the server's msg.
        if (result.code != 0) {
            throw Throwable(result.msg)
        }
    }

    override suspend fun createFlowTemplate(
        name: String,
        raSign: Boolean,
        sendUserPay: Boolean,
        signDL: Boolean,
        copyFile: Boolean,
        joinSign: Boolean,
        writeSign: Boolean,
        ccUserStr: String?,
        ccEmailStr: String?,
        signLinkUserStr: String,
        teamId: String?,
        overwrite: Boolean
    ): String = withContext(Dispatchers.IO) {
        CreateFlowTemplate(
            name = name,
            raSign = raSign,
            sendUserPay = sendUserPay,
            signDL = signDL,
            copyFile = copyFile,
            joinSign = joinSign,
            writeSign = writeSign,
            ccUserStr = ccUserStr,
            ccEmailStr = ccEmailStr,
            signLinkUserStr = signLinkUserStr,
            teamId = teamId,
            overwrite = overwrite
        )
    }

    override suspend fun deleteFlowTemplate(templateId: String) {
        withContext(Dispatchers.IO) {
            DeleteFlowTemplate(templateId)
        }
    }

    override suspend fun exportOthersSignFile(attachments: List<Attachment>): String {
        return withContext(Dispatchers.IO) {
            // The downloader is built with the attachments and then invoked, and its String result
            // is returned unchanged.
            OthersSignFileDownloader(attachments)()
        }
    }

    override suspend fun getFlowTemplateDetail(templateId: String): FlowTemplateDetail {
        return withContext(Dispatchers.IO) {
            // The loader's result is cast, so a result of another type fails with
            // ClassCastException instead of returning.
            FlowTemplateDetailLoader(templateId)() as FlowTemplateDetail
        }
    }

    override suspend fun getFlowTemplateList(
        teamId: String?,
        page: Int,
        pageSize: Int
    ): List<FlowTemplate> {
        return withContext(Dispatchers.IO) {
            // Only the List type can be checked at run time, so the elements are not verified to
            // be FlowTemplate until they are used.
            @Suppress("UNCHECKED_CAST")
            (FlowTemplateListLoader(teamId, page, pageSize)() as List<FlowTemplate>)
        }
    }

    override suspend fun getSignDetail(
        signLinkId: String?,
        objectId: String
    ): SignDetail {
        return withContext(Dispatchers.IO) {
            SignDetailLoader(signLinkId, objectId)() as SignDetail
        }
    }

    override suspend fun getSignDetail10(signLinkId: String): SignDetail10 {
        return withContext(Dispatchers.IO) {
            SignDetail10Loader(signLinkId)() as SignDetail10
        }
    }

    override suspend fun getSignDetail3(signLinkId: String): SignDetail3? {
        return withContext(Dispatchers.IO) {
            // The nullable cast lets the loader return null, which callers receive as a missing
            // detail rather than an error.
            SignDetail3Loader(signLinkId)() as SignDetail3?
        }
    }

    override suspend fun getSignDetail4(parseObject: ParseObject): SignDetail4 {
        return withContext(Dispatchers.IO) {
            // The repository passes itself so the loader can reuse these methods while building
            // the detail.
            SignDetail4Loader.load(parseObject, this@SignFlowRepositoryImpl)
        }
    }

    override suspend fun getSignDetail9(signLinkId: String): SignDetail9 {
        return withContext(Dispatchers.IO) {
            SignLinkDetailFetcher.fetch(signLinkId) as SignDetail9
        }
    }

    override suspend fun getSignFLowRevision(
        signLinkId: String,
        linkKey: String?,
        step: Int
    ): SignFlowRevision {
        return withContext(Dispatchers.IO) {
            FlowRevisionFetcher.fetch(
                signLinkId,
                linkKey,
                step
            ) as SignFlowRevision
        }
    }

    override suspend fun getSubmitSignDataCount(
        signLinkId: String,
        type: Int,
        tabType:Int
    ): CommitSignDeduction {
        return withContext(Dispatchers.IO) {
            SubmitSignDataCountFetcher.fetch(
                signLinkId,
                type,
                tabType
            ) as CommitSignDeduction
        }
    }

    override suspend fun isHaveFlowTemplate(): Boolean {
        return withContext(Dispatchers.IO) {
            FlowTemplateExistFetcher.fetch()
        }
    }

    override suspend fun publishFlowTemplate(templateId: String, teamId: String) {
        withContext(Dispatchers.IO) {
            FlowTemplatePublisher.publish(
                templateId,
                teamId
            )
        }
    }

    override suspend fun rejectSign(signLinkId: String, comment: String?) {
        // The service call runs directly in the caller's coroutine context, without the
        // withContext(Dispatchers.IO) switch used elsewhere.
        val result = ApiManger.fileApiService.signLinkReject(
            signLinkId,
            comment
        )
        // As in commitSignLinkCheckByServer, a nonzero code is the only signal of failure and is
        // rethrown with the server's msg.
        if (result.code != 0) {
            throw Throwable(result.msg)
        }
    }

    override suspend fun requestSignLinkPaymentInfo(objectId: String): SignLinkPaymentInfo {
        return withContext(Dispatchers.IO) {
            PaymentInfoFetcher.fetch(objectId) as SignLinkPaymentInfo
        }
    }

    override suspend fun returnSign(request: SignFlowReturnRequest) {
        withContext(Dispatchers.IO) {
            ReturnSignCall(request)
        }
    }

    override suspend fun revokeSign(signLinkId: String, sequenceIds: String?) {
        withContext(Dispatchers.IO) {
            // A null sequenceIds is passed through unchanged for the call to interpret.
            RevokeSignCall(
                signLinkId = signLinkId,
                sequenceIds = sequenceIds,
            )
        }
    }

    override suspend fun startSignFlow(
        state: FlowSettingsUiState,
        teamId: String?,
        smsId: String?
    ): String = withContext(Dispatchers.IO) {
        // The call receives the repository as well as the UI state, and its String result is
        // returned as the method's value.
        StartSignCall(state, this@SignFlowRepositoryImpl, teamId, smsId)
    }

    override suspend fun updateExpiredDate(signLinkId: String, expireDate: String?) {
        withContext(Dispatchers.IO) {
            UpdateExpiredDateCall(
                signLinkId = signLinkId,
                expireDate = expireDate,
            )
        }
    }

    override suspend fun updateFlowStartTime(signLinkId: String, startTime: Long) {
        withContext(Dispatchers.IO) {
            UpdateFlowStartTimeCall(
                signLinkId = signLinkId,
                startTime = startTime,
            )
        }
    }

    override suspend fun updateFlowTemplate(
        templateId: String,
        name: String,
        raSign: Boolean,
        sendUserPay: Boolean,
        signDL: Boolean,
        writeSign: Boolean,
        copyFile: Boolean,
        joinSign: Boolean,
        ccUserStr: String?,
        ccEmailStr: String?,
        signLinkUserStr: String
    ) {
        withContext(Dispatchers.IO) {
            // These arguments are positional and follow this method's own order, with writeSign
            // before copyFile and joinSign, which differs from the order in createFlowTemplate, so
            // reordering parameters here or in UpdateFlowTemplate silently swaps flags.
            UpdateFlowTemplate(
                templateId,
                name,
                raSign,
                sendUserPay,
                signDL,
                writeSign,
                copyFile,
                joinSign,
                ccUserStr,
                ccEmailStr,
                signLinkUserStr
            )
        }
    }

    // Uploads, one after another, only the attachments that have no OSS url yet
    override suspend fun uploadFlowAttachment(attachments: List<SignFlowAttachment>) {
        // Uploads are sequential, and the first failure propagates through getOrThrow and stops
        // the loop; with three attachments where the third fails, the first keeps its new URL, so
        // a retry skips it and only re-uploads the third.
        attachments.forEach { attachment ->
            if (attachment.ossUrl.isNullOrEmpty()) {
                // The URL is written into the caller's own attachment object, which is how later
                // steps see that it has been uploaded.
                attachment.ossUrl = uploadFlowAttachmentInOrder(attachment).getOrThrow()
            }
        }
    }

    override suspend fun urgeSign(signLinkId: String) {
        withContext(Dispatchers.IO) {
            // As with the other wrappers that return Unit, any value SignLinkUrge produces is
            // discarded and no result code is checked here.
            SignLinkUrge(signLinkId)
        }
    }

}
