/*
 * Declares Retrofit suspend endpoints for the sdko sign API: fetching PDF download info, listing
 * template signatures by name, and creating, renaming and deleting templates. Every call sends a
 * token header that defaults to Constant.getSdkoUserToken(), which Kotlin evaluates again on each
 * call. POST calls send form fields, while PUT and DELETE carry their parameters in the query
 * string. Each returns a nullable BaseResponse wrapping the typed result.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.young.wellsignsdk.Util.Constant
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface SdkoApiService {
    @POST("/sdko/api/sign/pdfs")
    @FormUrlEncoded
    suspend fun getDownloadFileInfo(
        @Header("token") token: String = Constant.getSdkoUserToken(),
        @Field("fileInfo") fileInfo: String,
        @Field("smsId") smsId: String?
    ): BaseResponse<PDFSolidResult>?

    @POST("/sdko/api/sign/aiName")
    @FormUrlEncoded
    suspend fun getSystemTemplateSign(
        @Header("token") token: String = Constant.getSdkoUserToken(),
        @Field("userID") userID: String,
        @Field("name") name: String
    ): BaseResponse<List<String>>?

    @POST("/sdko/api/sign/signTmpl")
    @FormUrlEncoded
    suspend fun createTemplateSign(
        @Header("token") token: String = Constant.getSdkoUserToken(),
        @Field("signPaths") signPaths: String?,
        @Field("sign2Image") sign2Image: String?,
        @Field("userID") userID: String,
        @Field("tmplId") tmplId: String?
    ): BaseResponse<CreateTemplateSignResult>?

    @PUT("/sdko/api/sign/stampName")
    suspend fun renameTemplateStamp(
        @Header("token") token: String = Constant.getSdkoUserToken(),
        @Query("stampId") templateId: String,
        @Query("name") newName: String,
        @Query("userID") userID: String,
    ): BaseResponse<Any>?

    @DELETE("/sdko/api/sign/signTmpl")
    suspend fun deleteTemplateSign(
        @Header("token") token: String = Constant.getSdkoUserToken(),
        @Query("tmplIds") tmplIds: String,
        @Query("userID") userID: String,
    ): BaseResponse<Any>?

}
