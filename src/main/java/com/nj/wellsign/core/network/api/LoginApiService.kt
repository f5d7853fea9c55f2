/*
 * Declares the Retrofit endpoints for mobile login and for binding or unbinding a linked account.
 */
package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.login.Token

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every call posts a caller-built map as form fields; only login decodes a typed payload, the
 * Token.
 */
interface LoginApiService {

    // 登录
    @FormUrlEncoded
    @POST("client/login/mobile")
    suspend fun login(@FieldMap() params: HashMap<String, Any>): BaseResponse<Token>

    // 关联账号
    @FormUrlEncoded
    @POST("client/bind")
    suspend fun linkAccount(@FieldMap() params: HashMap<String, Any>): BaseResponse<*>

    // 解绑账号
    @FormUrlEncoded
    @POST("client/unbind")
    suspend fun unlinkAccount(@FieldMap() params: HashMap<String, Any>): BaseResponse<*>

}
