/*
 * Retrofit endpoints for the billing screens: each is a suspend call marked RequiresToken and
 * returns its payload wrapped in BaseResponse. Retrofit leaves out a query parameter whose value
 * is null, so a null teamId sends no teamId at all.
 */
package com.nj.wellsign.core.network.api

import com.nj.wellsign.core.network.annotation.RequiresToken
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.consume.ConsumeDetail
import com.nj.wellsign.features.consume.DataPackageDetail
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.InvoiceList
import com.nj.wellsign.features.consume.OrderList
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Coins, data packages, orders and invoices of the user or of a team (teamID null: personal account). */
interface ConsumeApiService {

    /**
     * version is always sent, as 0 unless the caller gives one.
     */
    @RequiresToken
    @GET("client/coins/entitlement")
    suspend fun getEntitlementSnapshot(
        @Query("teamId") teamId: String? = null,
        @Query("version") version: Int = 0
    ): BaseResponse<EntitlementSnapshot>

    /**
     * Each map entry becomes one form field; Retrofit refuses a null value in a FieldMap, so
     * callers leave null entries out.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/coins/consume")
    suspend fun consumeCoins(@FieldMap params: HashMap<String, Any?>): BaseResponse<Any>

    /**
     * Paged by page and max with teamID last; getDataPackageDetail puts teamID first, so named
     * arguments keep the calls apart.
     */
    @RequiresToken
    @GET("client/coins/consumeDetail")
    suspend fun getConsumeDetail(
        @Query("page") page: Int,
        @Query("max") max: Int,
        @Query("teamId") teamID: String? = null
    ): BaseResponse<ConsumeDetail>

    @RequiresToken
    @GET("client/coins/dataPackage")
    suspend fun getDataPackageDetail(
        @Query("teamId") teamID: String? = null,
        @Query("page") page: Int,
        @Query("max") max: Int
    ): BaseResponse<DataPackageDetail>

    /**
     * Paged by page and pageSize rather than max.
     */
    @RequiresToken
    @GET("client/order/list")
    suspend fun getOrderList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("teamId") teamID: String? = null
    ): BaseResponse<OrderList>

    /**
     * status filters the invoices and, unlike teamID, has no default.
     */
    @RequiresToken
    @GET("client/invoice/list")
    suspend fun getInvoiceData(
        @Query("teamId") teamID: String? = null,
        @Query("status") status: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<InvoiceList>

    /**
     * Form-encoded like consumeCoins, with the same rule on null entries.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/invoice/apply")
    suspend fun applyInvoice(@FieldMap params: HashMap<String, Any?>): BaseResponse<Any>

    /**
     * templateId fills the path segment of the DELETE request.
     */
    @RequiresToken
    @DELETE("client/invoice/template/{templateId}")
    suspend fun deleteInvoiceTemplate(@Path("templateId") templateId: Int): BaseResponse<Any>
}
