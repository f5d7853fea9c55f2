package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.annotation.RequiresToken
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.template.CreateFileFromTemplateResult
import com.nj.wellsign.features.template.FileTemplateDetail
import com.nj.wellsign.features.template.FileTemplateListData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 文件模板相关接口服务（个人模板、团队模板）
 */
interface FileTemplateApiService {
    /**
     * 创建个人文件模板
     * @param sequenceId 文件链ID
     * @param ossUrl 文件地址
     * @param filename 文件名
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/user/file")
    suspend fun createUserFileTemplate(
        @Field("sequenceId") sequenceId: String,
        @Field("ossUrl") ossUrl: String,
        @Field("filename") filename: String,
    ): BaseResponse<*>

    /**
     * 创建团队文件模板
     * @param teamId 团队id
     * @param sequenceId 文件链ID
     * @param ossUrl 文件地址
     * @param filename 文件名
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/team/file")
    suspend fun createTeamFileTemplate(
        @Field("teamId") teamId: String?,
        @Field("sequenceId") sequenceId: String,
        @Field("ossUrl") ossUrl: String,
        @Field("filename") filename: String,
    ): BaseResponse<*>

    /**
     * 获取个人文件模板列表
     */
    @RequiresToken
    @GET("matrix/user/file")
    suspend fun getUserFileTemplateListData(
        @Query("page") page: Int,
        @Query("pageCount") pageCount: Int
    ): BaseResponse<FileTemplateListData>


    /**
     * 获取团队文件模板列表
     */
    @RequiresToken
    @GET("matrix/team/file")
    suspend fun getTeamFileTemplateListData(
        @Query("teamId") teamId: String?,
        @Query("page") page: Int,
        @Query("pageCount") pageCount: Int
    ): BaseResponse<FileTemplateListData>

    /**
     * 获取团队文件模板详情
     */
    @RequiresToken
    @GET("matrix/team/file/detail")
    suspend fun getTeamFileTemplateDetail(
        @Query("teamFileId") teamFileId: String
    ): BaseResponse<FileTemplateDetail>

    /**
     * 批量操作个人模板
     * @param delUserFileIds 删除的文件ID，多个用逗号分隔
     * @param updateUserFileId 需要编辑的文件ID
     * @param filename 更新后的文件名
     */
    @PUT("matrix/user/file")
    suspend fun updateUserFileTemplate(
        @Query("delUserFileIds") delUserFileIds: String? = null,
        @Query("updateUserFileId") updateUserFileId: String? = null,
        @Query("filename") filename: String? = null
    ): BaseResponse<*>

    /**
     * 批量操作团队模板
     * @param delTeamFileIds 删除的文件ID，多个用逗号分隔
     * @param updateTeamFileId 需要编辑的文件ID
     * @param filename 更新后的文件名
     */
    @PUT("matrix/team/file")
    suspend fun updateTeamFileTemplate(
        @Query("delTeamFileIds") delTeamFileIds: String? = null,
        @Query("updateTeamFileId") updateTeamFileId: String? = null,
        @Query("filename") filename: String? = null
    ): BaseResponse<*>

    /**
     * 从个人模板创建文件
     * @param userFileId 个人模板文件ID
     * @param filename 新的文件名（可选）
     * @param teamId 团队ID（可选）
     */
    @FormUrlEncoded
    @POST("matrix/user/file/draft")
    suspend fun createFileFromUserTemplate(
        @Field("userFileId") userFileId: String,
        @Field("filename") filename: String? = null,
        @Field("teamId") teamId: String? = null
    ): BaseResponse<CreateFileFromTemplateResult>

    /**
     * 从团队模板创建文件
     * @param teamFileId 团队模板文件ID
     * @param filename 新的文件名（可选）
     */
    @FormUrlEncoded
    @POST("matrix/team/file/draft")
    suspend fun createFileFromTeamTemplate(
        @Field("teamFileId") teamFileId: String,
        @Field("filename") filename: String? = null,
    ): BaseResponse<CreateFileFromTemplateResult>

    /**
     * 发布文件到团队文件
     */
    @FormUrlEncoded
    @POST("matrix/user/file/copy")
    suspend fun publishUserFileTemplate(
        @Field("userFileId") userFileId: String, @Field("teamId") teamId: String
    ): BaseResponse<*>


}
