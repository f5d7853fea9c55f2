package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.response.BaseResponse
import retrofit2.http.GET

/** The identity data service (DataPayHttp): a token for its face/ID verification page. */
interface DataPayApiService {

    @GET("token/obtain")
    suspend fun obtainToken(): BaseResponse<String>
}
