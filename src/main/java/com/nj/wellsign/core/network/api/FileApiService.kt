package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.annotation.RequiresToken
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.consume.CommitSignDeduction
import com.nj.wellsign.features.main.files.FileObjectSearchResult
import com.nj.wellsign.features.reader.domain.model.AttachmentPreviewData
import com.nj.wellsign.features.signdetail.SignDetail
import com.nj.wellsign.features.signdetail.SignDetail10
import com.nj.wellsign.features.signdetail.SignDetail3
import com.nj.wellsign.features.signdetail.SignDetail4
import com.nj.wellsign.features.signdetail.SignDetail4ov
import com.nj.wellsign.features.signflow.OthersSignFileDownloadInfo
import com.nj.wellsign.features.signflow.SignLinkCommitResult
import com.nj.wellsign.features.signflow.SignLinkPaymentInfo

import java.util.HashMap

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 文件相关接口服务
 */
interface FileApiService {
    /**
     * 关闭签署
     * 对应 PUT /matrix/signLink
     * @param signLinkId 签署链接 ID
     */
    @PUT("matrix/signLink")
    suspend fun closeSign(
        @Query("signLinkId") signLinkId: String
    ): BaseResponse<*>

    /**
     * 消耗签署时发送短信码前 Server 端校验
     * 对应 POST /matrix/signLink/file/check
     * @param signLinkId 签署链接 ID
     * @param teamId 团队 ID
     * @param fileInfo 签署的文件信息
     * @param tabType 文件分类类型
     */
    @POST("matrix/signLink/file/check")
    @FormUrlEncoded
    suspend fun commitSignLinkCheckByServer(
        @Field("signLinkId") signLinkId: String,
        @Field("teamId") teamId: String? = null,
        @Field("fileInfo") fileInfo: String,
        @Field("tabType") tabType: Int,
    ): BaseResponse<*>

    /**
     * @param folderName 文件夹名称
     * @param parentFolderId 父级文件夹Id
     * @param teamId 团队 ID
     */
    @FormUrlEncoded
    @POST("matrix/folder")
    suspend fun createFolder(
        @Field("folderName") folderName: String,
        @Field("parentFolderId") parentFolderId: String?,
        @Field("teamId") teamId: String?
    ): BaseResponse<*>

    /**
     * 把团队文件夹移出团队（分享前）
     * @param folderId 文件夹Id
     * @param teamId 团队 ID
     */
    @FormUrlEncoded
    @POST("matrix/folder/moveOutTeam")
    suspend fun moveOutTeamFolder(
        @Field("folderId") folderId: String?,
        @Field("teamId") teamId: String?
    ): BaseResponse<*>

    /**
     * 复制签署完成的文件
     * 对应接口：POST /matrix/signLink/filed/copy
     * @param fileInfo 文件信息（JSON）
     */
    @FormUrlEncoded
    @POST("matrix/signLink/filed/copy")
    suspend fun copyFinishedFileObject(
        @Field("fileInfo") fileInfo: String
    ): BaseResponse<*>

    /**
     * 删除文件
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/file/delete")
    suspend fun deleteFileObject(
        @Field("fileStr") fileStr: String
    ): BaseResponse<*>

    /**
     * 删除签署记录
     * @param params 请求参数
     */
    @FormUrlEncoded
    @POST("matrix/sign/delete/record")
    suspend fun deleteSignRecord(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<*>

    /**
     * 搜索文件
     */
    @RequiresToken
    @GET("matrix/file/search")
    suspend fun searchFileObject(
        @Query("tabType") tabType: Int,
        @Query("key") key: String,
        @Query("page") page: Int? = null,
        @Query("pageCount") pageCount: Int = 3,
        @Query("teamId") teamId: String? = null,
        @Query("teamUserId") teamUserId: String? = null,
        @Query("version") version: Int = 1,
    ): BaseResponse<FileObjectSearchResult>

    /**
     * Revokes the sign link named in the path with an HTTP DELETE that has no request body, so
     * every input travels in the URL. Retrofit percent-encodes signLinkId before placing it in the
     * path, so a "/" or "?" inside the ID stays part of that single segment and does not add a
     * path level or start the query string. sequenceIds is optional: with the default null,
     * Retrofit leaves the parameter out of the URL entirely instead of sending an empty value, so
     * the request carries only the path ID. Pass a non-null value only when the call should
     * include it, for example "a1,b2" gives "?sequenceIds=a1%2Cb2". This shares the
     * matrix/signLink base with closeSign, but closeSign uses PUT with the ID as a query
     * parameter, while this call uses DELETE with the ID in the path. Keep the verb and the ID
     * placement together when changing either one. The star-projected BaseResponse lets callers
     * read only the response envelope, not a typed payload.
     */
    @DELETE("matrix/signLink/{signLinkId}")
    suspend fun revokeSign(
        @Path("signLinkId") signLinkId: String,
        @Query("sequenceIds") sequenceIds: String? = null
    ): BaseResponse<*>

    /**
     * 发送邮件
     *
     * @param sendEmail 收件人邮箱地址
     * @param fileUrl 需要发送的文件地址（URL 格式）
     * @param fileName 附件名称
     */
    @FormUrlEncoded
    @POST("client/email")
    suspend fun sendEmail(
        @Field("sendEmail") sendEmail: String,
        @Field("fileUrl") fileUrl: String,
        @Field("fileName") fileName: String,
    ): BaseResponse<*>

    /**
     * 拒绝签署链接
     * @param signLinkId 签署链接 ID
     * @param comment 拒绝原因
     */
    @DELETE("matrix/signLinkSignatory/{signLinkId}")
    suspend fun signLinkReject(
        @Path("signLinkId") signLinkId: String, @Query("comment") comment: String?
    ): BaseResponse<*>

    /**
     * 签署链接催促签署
     * 对应接口：POST matrix/urgeSign
     * @param signLinkId 签署链接 ID
     */
    @FormUrlEncoded
    @POST("matrix/urgeSign")
    suspend fun signLinkUrge(
        @Field("signLinkId") signLinkId: String
    ): BaseResponse<*>

    /**
     * 修改发起人签署链接过期时间
     *
     * @param signLinkId 签署链接 ID（必填）
     * @param expireDate 过期时间字符串（可选）
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/signLink/expireDate")
    suspend fun updateExpiredDate(
        @Field("signLinkId") signLinkId: String,
        @Field("expireDate") expireDate: String?,
    ): BaseResponse<*>

    /**
     * 更新发起人签署链接定时发送时间
     * @param signLinkId 签署链接 ID（必填）
     * @param startTime 签署链接定时发送时间
     */
    @FormUrlEncoded
    @POST("matrix/signLink/timingSendTime")
    suspend fun updateFlowStartTime(
        @Field("signLinkId") signLinkId: String,
        @Field("timingSendTime") startTime: Long,
    ): BaseResponse<*>

    /**
     * 更新旧版本对象
     * @param objectId 对象id（必填）
     * @param className 分类类型（必填）
     */
    @RequiresToken
    @PUT("client/parse/{objectId}")
    suspend fun updateOldVersionObject(
        @Path("objectId") objectId: String,
        @Query("className") className: String,
    ): BaseResponse<*>

    /**
     * 修改签署文件中的密码信息
     */
    @RequiresToken
    @PUT("matrix/file/pwd")
    suspend fun updateParsePwd(
        @Query("signLinkId") signLinkId: String, // 签署链接id
        @Query("sequenceId") sequenceId: String, // 文件id
        @Query("pwd") pwd: String, // 密码
    ): BaseResponse<*>

    /**
     * 查询流程签署步骤
     * 对应接口：GET matrix/signLink/detail/{signLinkId}
     */
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun getSignDetail10Data(
        @Path("signLinkId") signLinkId: String,
        @Query("type") type: Int = 10,
        @Query("linkKey") linkKey: String? = null,
    ): BaseResponse<SignDetail10>

    /**
     * 查询提交签署的扣费数据
     * @param signLinkId 签署链接 ID
     * @param type 查询类型
     * @param tabType 文件分类类型
     */
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun getSubmitSignDataCount(
        @Path("signLinkId") signLinkId: String,
        @Query("type") type: Int,
        @Query("tabType") tabType: Int,
    ): BaseResponse<CommitSignDeduction>

    /**
     * 签署链接查询
     */
    @RequiresToken
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun requestSignDetail(
        @Path("signLinkId") signLinkId: String, @Query("type") type: Int = 1,
        @Query("objectId") objectId: String? = null
    ): BaseResponse<SignDetail>

    /**
     * 查询商务核实结果
     */
    @RequiresToken
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun requestSignDetail3(
        @Path("signLinkId") signLinkId: String, @Query("type") type: Int = 3
    ): BaseResponse<SignDetail3>

    /**
     * 查询手机号身份核验结果
     *
     * @param signLinkId 签署链接 ID（必填）
     * @param type 查询类型，默认为 4（身份核验结果）
     */
    @RequiresToken
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun requestSignDetail4(
        @Path("signLinkId") signLinkId: String, @Query("type") type: Int = 4
    ): BaseResponse<SignDetail4>

    /**
     * 流程签署结果查询
     */
    @RequiresToken
    @GET("client/signLink/{objectId}")
    suspend fun requestSignDetail4ov(
        @Path("objectId") objectId: String
    ): BaseResponse<SignDetail4ov>

    /**
     * 旧版本签署结果查询
     */
    @RequiresToken
    @GET("client/signLink/detail")
    suspend fun requestSignDetailOld(
        @Query("objectId") objectId: String
    ): BaseResponse<SignDetail>

    /**
     * 签署链接扣除点券（旧接口）
     */
    @PUT("client/expend/signLink/{objectId}")
    suspend fun expandSignLinkOld(
        @Path("objectId") objectId: String,
        @Query("expendSignUserNums") expendSignUserNums: Int,
        @Query("joinSign") joinSign: Boolean,
    ): BaseResponse<*>

    /**
     * 签署链接扣除点券
     */
    @RequiresToken
    @PUT("matrix/expend/signLink/{signLinkId}")
    suspend fun expandSignLink(
        @Path("signLinkId") signLinkId: String,
        @Query("expendSignUserNums") expendSignUserNums: Int,
        @Query("joinSign") joinSign: Boolean,
    ): BaseResponse<*>

    /**
     * 查询签署链接扣费信息
     */
    @RequiresToken
    @GET("client/expend/signLink/{objectId}")
    suspend fun requestSignLinkPaymentInfo(
        @Path("objectId") objectId: String,
    ): BaseResponse<SignLinkPaymentInfo>

    /**
     * 【对方签署文件下载】（归档文件）
     *
     * @param params 请求参数
     */
    @FormUrlEncoded
    @POST("matrix/archive/file")
    suspend fun downloadOthersSignFile(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<OthersSignFileDownloadInfo>

    /**
     * 【对方签署文件下载】
     *
     * @param objectId 下载的目标文件objectID
     */
    @FormUrlEncoded
    @POST("matrix/file/download")
    suspend fun downloadOthersSignFile(
        @Field("objectId") objectId: String,
    ): BaseResponse<OthersSignFileDownloadInfo>

    /**
     * 预览附件
     * @param url 附件地址
     */
    @FormUrlEncoded
    @POST("matrix/attachment")
    suspend fun previewAttachment(@Field("url") url: String): BaseResponse<AttachmentPreviewData>

    /**
     * 移动到已签字文件夹
     * 对应接口：POST /matrix/file/move
     * @param objectIds 文件 ID，多个 ID 使用英文逗号分隔
     * @param folderId 文件夹 ID（可选）
     * @param teamId 团队 ID（可选）
     * @param smsId 手机号 ID（可选）
     */
    @FormUrlEncoded
    @POST("matrix/file/move")
    suspend fun moveToFinished(
        @Field("objectIds") objectIds: String,
        @Field("folderId") folderId: String?,
        @Field("teamId") teamId: String?,
        @Field("smsId") smsId: String?,
    ): BaseResponse<*>


    /**
     * 修改文件名字
     *
     * @param objectId 文件ID，不能为空
     * @param sequenceId 文件链ID，不能为空
     * @param filename 文件名称，不能为空
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/filed/filename")
    suspend fun renameFileObject(
        @Field("objectId") objectId: String,
        @Field("sequenceId") sequenceId: String,
        @Field("filename") filename: String,
    ): BaseResponse<*>

    /**
     * 迁移文件
     * @param objectIds 文件ID（多个用英文逗号分割）
     * @param tabType 文件分类类型
     * @param teamId 团队ID
     *
     */
    @FormUrlEncoded
    @POST("matrix/file/toTeam")
    suspend fun migrateFile(
        @Field("objectIds") objectIds: String,
        @Field("tabType") tabType: Int,
        @Field("teamId") teamId: String,
    ): BaseResponse<*>

    /**
     * 分享文件夹
     * 
     * @param parentFolderId 父级文件夹Id
     * @param shareUsers 共享用户Id（多个用逗号分隔）
     * @param deleteUsers 取消共享用户Id（多个用逗号分隔）
     */
    @FormUrlEncoded
    @POST("matrix/folder/share")
    suspend fun shareFolder(
        @Field("parentFolderId") parentFolderId: String,
        @Field("shareUsers") shareUsers: String?,
        @Field("deleteUsers") deleteUsers: String?
    ): BaseResponse<*>

    /**
     * 签署链接提交签字文件
     * 对应接口：POST /matrix/signLink/file
     *
     * @param params 签署参数（签字文件、签署图片等）
     */
    @FormUrlEncoded
    @POST("matrix/signLink/file")
    suspend fun signLinkCommit(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<SignLinkCommitResult>
}
