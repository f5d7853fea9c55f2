/*
 * Declares the suspend operations for signing flows, with no implementation shown. They cover
 * reading signing records, managing flow templates, starting and changing flows, and committing
 * signatures. Every member is a suspend function, so callers must run inside a coroutine. Defaults
 * declared here apply when an implementation is called through this interface, and overriding
 * implementations cannot declare defaults of their own.
 */
package com.nj.wellsign.common.repository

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
import com.nj.wellsign.features.template.FlowTemplate
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

/**
 * 签署流程相关仓库接口。
 */
interface SignFlowRepository {

    /** 获取签署记录详情。 */
    suspend fun getSignDetail(signLinkId: String?, objectId: String): SignDetail

    /**
     * The result is nullable, unlike the other detail getters, so callers must handle null.
     */
    suspend fun getSignDetail3(signLinkId: String): SignDetail3?

    suspend fun getSignDetail4(parseObject: ParseObject): SignDetail4

    suspend fun getSignDetail9(signLinkId: String): SignDetail9

    suspend fun getSignDetail10(signLinkId: String): SignDetail10

    /** 分页获取模板列表。 */
    suspend fun getFlowTemplateList(teamId: String? = null, page: Int, pageSize: Int = 10): List<FlowTemplate>

    /**
     * Takes no team argument, unlike getFlowTemplateList, whose teamId defaults to null.
     */
    suspend fun isHaveFlowTemplate(): Boolean

    /** 获取模板详情。 */
    suspend fun getFlowTemplateDetail(templateId: String): FlowTemplateDetail

    /** 发起签署流程。 */
    suspend fun startSignFlow(state: FlowSettingsUiState, teamId: String?, smsId: String?): String

    /**
     * The start time is passed as a Long, while updateExpiredDate takes its date as a nullable
     * String.
     */
    suspend fun updateFlowStartTime(signLinkId: String, startTime: Long): Unit

    suspend fun uploadFlowAttachment(attachments: List<SignFlowAttachment>): Unit

    /**
     * Null is an accepted value for expireDate.
     */
    suspend fun updateExpiredDate(signLinkId: String, expireDate: String?): Unit

    suspend fun returnSign(
        request: SignFlowReturnRequest
    ): Unit

    /** 请求签署链接的付费信息。 */
    suspend fun requestSignLinkPaymentInfo(objectId: String): SignLinkPaymentInfo

    /**
     * Returns a result object, while most mutating calls here return Unit.
     */
    suspend fun commitSign(request: SignLinkCommitRequest): SignLinkCommitResult

    /**
     * Both type and tabType are plain Ints, so swapping them still compiles; named arguments avoid
     * that.
     */
    suspend fun getSubmitSignDataCount(
        signLinkId: String,
        type: Int,
        tabType: Int,
    ): CommitSignDeduction

    /**
     * Returns Unit, so it can report failure to the caller only by throwing.
     */
    suspend fun commitSignLinkCheckByServer(
        signLinkId: String,
        teamId: String?,
        fileInfo: String,
        tabType: Int,
    ): Unit

    /** 获取签署流程修订版本。 */
    suspend fun getSignFLowRevision(
        signLinkId: String,
        linkKey: String? = null,
        step: Int
    ): SignFlowRevision

    /**
     * When called without comment, the interface default of null is passed.
     */
    suspend fun rejectSign(signLinkId: String, comment: String? = null): Unit

    /** 撤回签署。 */
    suspend fun revokeSign(signLinkId: String, sequenceIds: String? = null): Unit

    suspend fun closeSign(signLinkId: String): Unit

    /** 催签。 */
    suspend fun urgeSign(signLinkId: String): Unit

    /**
     * Takes a ParseObject rather than an id string, as getSignDetail4 does.
     */
    suspend fun appendFlowParticipants(
        parseObject: ParseObject,
        appendCount: Int,
        joinSign: Boolean,
    ): Unit

    suspend fun exportOthersSignFile(
        attachments: List<Attachment>,
    ): String

    /**
     * Returns a String, while updateFlowTemplate returns Unit. When called with only the required
     * arguments, signDL is true, teamId is null and overwrite is false.
     */
    suspend fun createFlowTemplate(
        name: String,
        raSign: Boolean,
        sendUserPay: Boolean,
        signDL: Boolean = true,
        copyFile: Boolean,
        joinSign: Boolean,
        writeSign: Boolean,
        ccUserStr: String?,
        ccEmailStr: String?,
        signLinkUserStr: String,
        teamId: String? = null,
        overwrite: Boolean = false,
    ): String

    /**
     * Its Boolean parameters run writeSign, copyFile, joinSign, while createFlowTemplate uses
     * copyFile, joinSign, writeSign, so positional calls copied between the two mix up flags.
     */
    suspend fun updateFlowTemplate(
        templateId: String,
        name: String,
        raSign: Boolean,
        sendUserPay: Boolean,
        signDL: Boolean = true,
        writeSign: Boolean,
        copyFile: Boolean,
        joinSign: Boolean,
        ccUserStr: String?,
        ccEmailStr: String?,
        signLinkUserStr: String,
    ): Unit

    /**
     * The teamId is required here, though it is optional in createFlowTemplate.
     */
    suspend fun publishFlowTemplate(
        templateId: String,
        teamId: String,
    ): Unit

    suspend fun deleteFlowTemplate(templateId: String): Unit
}
