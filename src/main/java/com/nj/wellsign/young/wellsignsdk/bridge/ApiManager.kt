/*
 * Lazily creates one shared SdkoApiService through HttpManager on first access.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

object ApiManager {
    val apiService: SdkoApiService by lazy {
        HttpManager.create(SdkoApiService::class.java)
    }
}
