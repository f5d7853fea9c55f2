/*
 * Declares the Retrofit endpoints for sign-flow templates and flow revisions. Each suspend method
 * maps to one HTTP call, and the caller receives the decoded BaseResponse wrapper. Reads send
 * query parameters. Creating, sharing and returning a flow send form-encoded bodies. Updating uses
 * PUT with a form body, and deleting uses DELETE with a query parameter. Methods typed
 * BaseResponse<*> leave the payload type open, so callers get no typed payload from them.
 */
package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.signflow.FlowTemplateExistence
import com.nj.wellsign.features.signflow.SignFlowRevision
import com.nj.wellsign.features.template.CreateFlowTemplateResult
import com.nj.wellsign.features.template.FlowTemplateDetail
import com.nj.wellsign.features.template.FlowTemplateListData

import java.util.HashMap

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations. The server receives the name given in
 * each Field or Query annotation, not the Kotlin parameter name or position. Nullable parameters
 * such as linkKey, teamId, ccUserStr and ccEmailStr are left out of the request entirely when
 * null. createFlowTemplate and updateFlowTemplate list copyFile and writeSign in different orders,
 * so positional callers must be checked against each signature; named arguments avoid that.
 * returnSign sends every entry of its map as one form field.
 */
interface FlowApiService {

    // 获取签署流程撤回信息
    @GET("matrix/get/back/workflow")
    suspend fun getSignFLowRevision(
        @Query("signLinkId") signLinkId: String,
        @Query("linkKey") linkKey: String?,
        @Query("step") step: Int,
    ): BaseResponse<SignFlowRevision>

    // 是否拥有流程模板
    @GET("matrix/signLink/template/exist")
    suspend fun haveFlowTemplate(): BaseResponse<FlowTemplateExistence>

    // 获取流程列表数据信息
    @GET("matrix/signLink/template")
    suspend fun getFlowTemplateListData(
        @Query("type") type: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("teamId") teamId: String?
    ): BaseResponse<FlowTemplateListData>

    // 获取流程详情数据
    @GET("matrix/signLink/template/detail")
    suspend fun getFlowTemplateDetailData(
        @Query("templateId") templateId: String
    ): BaseResponse<FlowTemplateDetail>

    // 退回签署流程
    @FormUrlEncoded
    @POST("matrix/back/workflow")
    suspend fun returnSign(@FieldMap() params: HashMap<String, Any>): BaseResponse<*>

    // 创建流程
    @FormUrlEncoded
    @POST("matrix/signLink/template")
    suspend fun createFlowTemplate(
        @Field("name") name: String,
        @Field("raSign") raSign: Boolean,
        @Field("sendUserPay") sendUserPay: Boolean,
        @Field("signDL") signDL: Boolean,
        @Field("copyFile") copyFile: Boolean,
        @Field("joinSign") joinSign: Boolean,
        @Field("writeSign") writeSign: Boolean,
        @Field("ccUserStr") ccUserStr: String?,
        @Field("ccEmailStr") ccEmailStr: String?,
        @Field("signLinkUserStr") signLinkUserStr: String,
        @Field("teamId") teamId: String?,
        @Field("overwrite") overwrite: Boolean
    ): BaseResponse<CreateFlowTemplateResult>

    // 修改流程
    @FormUrlEncoded
    @PUT("matrix/signLink/template")
    suspend fun updateFlowTemplate(
        @Field("templateId") templateId: String,
        @Field("name") name: String,
        @Field("raSign") raSign: Boolean,
        @Field("sendUserPay") sendUserPay: Boolean,
        @Field("signDL") signDL: Boolean,
        @Field("writeSign") writeSign: Boolean,
        @Field("copyFile") copyFile: Boolean,
        @Field("joinSign") joinSign: Boolean,
        @Field("ccUserStr") ccUserStr: String?,
        @Field("ccEmailStr") ccEmailStr: String?,
        @Field("signLinkUserStr") signLinkUserStr: String,
    ): BaseResponse<*>

    // 删除流程
    @DELETE("matrix/signLink/template")
    suspend fun deleteFlowTemplate(@Query("templateId") templateId: String): BaseResponse<*>

    // 共享流程数据
    @FormUrlEncoded
    @POST("matrix/signLink/template/share")
    suspend fun publishFlowTemplate(
        @Field("templateId") templateId: String,
        @Field("teamIdStr") teamIdStr: String
    ): BaseResponse<*>
}
