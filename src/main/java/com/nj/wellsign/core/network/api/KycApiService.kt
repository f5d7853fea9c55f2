/*
 * Declares the Retrofit endpoints for real-name verification of persons and teams. They cover
 * verification methods, submission, result updates, certificates, team status and company name
 * search. Requests carry either query parameters or a form body, often built from a
 * caller-supplied map. Several methods are marked RequiresToken.
 */
package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.annotation.RequiresToken
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.kyc.CompanyInfoSearchResult
import com.nj.wellsign.features.kyc.PersonVerificationMethod
import com.nj.wellsign.features.kyc.PersonVerificationResult
import com.nj.wellsign.features.kyc.RealNameCertificate
import com.nj.wellsign.features.kyc.RealNameVerificationInfo
import com.nj.wellsign.features.kyc.TeamVerificationStatus

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Default arguments here are Kotlin defaults, evaluated at each call. clearRealName reads the
 * current user id and haoqianNo from UserInfoManager when called, and orEmpty turns a null into an
 * empty string so both fields are still sent. searchCompanyInfo asks for page 1 with 10 results
 * unless told otherwise, and sends companyName under the query name keyword. The person-method
 * path starts with a slash, so Retrofit resolves it from the host root instead of appending it to
 * the base URL's path.
 */
interface KycApiService {

    /**
     * 删除实名信息 ====>>> 仅限于测试用
     */
    @FormUrlEncoded
    @POST("client/test/del/realname")
    suspend fun clearRealName(
        @Field("userId") userId: String = UserInfoManager.getUserId().orEmpty(),
        @Field("haoqianNo") haoqianNo: String = UserInfoManager.getHaoqianNo().orEmpty()
    ): BaseResponse<*>

    /**
     * 获取个人实名认证方式
     */
    @GET("/matrix/client/person/type")
    suspend fun getPersonPersonRealNameAuthMethods(
        @Query("deviceType") deviceType: Int = 0,
    ): BaseResponse<PersonVerificationMethod>


    /**
     * 个人 实名认证
     */
    @FormUrlEncoded
    @POST("client/person/authentication")
    suspend fun personRealNameAuthentication(@FieldMap() params: HashMap<String, Any>): BaseResponse<PersonVerificationResult>

    //更新个人认证结果 PUT /client/person/authentication
    @PUT("client/person/authentication")
    suspend fun getPersonAuthenticationResult(
        @Query("isSuccess") isSuccess: Boolean
    ): BaseResponse<*>

    /**
     * 提交团队认证
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/team/authentication")
    suspend fun authenticationSubmit(@FieldMap() params: HashMap<String, Any>): BaseResponse<TeamVerificationStatus>

    /**
     * 通知 法人认证
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client//notify/legal/person")
    suspend fun notifyLegalPerson(@FieldMap() params: HashMap<String, Any>): BaseResponse<*>

    //   GET /client/realName/info 获取用户实名认证数据
    @GET("client/realName/info")
    suspend fun getRealNameVerificationInfo(
    ): BaseResponse<RealNameVerificationInfo>

    //  获取实名认证证书  GET /client/realName/cert
    @RequiresToken
    @GET("client/realName/cert")
    suspend fun getRealNameCertificate(
        @Query("identityId") identityId: String
    ): BaseResponse<RealNameCertificate>

    // 团队认证状态
    @RequiresToken
    @GET("client/team/authentication")
    suspend fun getAuthenticateStatus(@Query("teamId") teamId: String): BaseResponse<TeamVerificationStatus>

    // 根据团队名称模糊查询团队信息
    @GET("client/teamName/pick")
    suspend fun searchCompanyInfo(
        @Query("keyword") companyName: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResponse<CompanyInfoSearchResult>
}
