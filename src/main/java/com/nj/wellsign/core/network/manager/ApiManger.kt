/*
 * Holds one lazily created Retrofit service proxy per API interface and exposes each as a
 * read-only property. DataPayApiService comes from DataPayHttp's client, and every other service
 * comes from HttpManager's. No proxy, and so neither client, is built until its property is first
 * read.
 */
package com.nj.wellsign.core.network.manager

import com.nj.wellsign.core.network.api.ConsumeApiService
import com.nj.wellsign.core.network.api.DataPayApiService
import com.nj.wellsign.core.network.api.FileApiService
import com.nj.wellsign.core.network.api.FileTemplateApiService
import com.nj.wellsign.core.network.api.FlowApiService
import com.nj.wellsign.core.network.api.KycApiService
import com.nj.wellsign.core.network.api.LoginApiService
import com.nj.wellsign.core.network.api.TeamApiService
import com.nj.wellsign.core.network.api.UserApiService

object ApiManger {
    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first reads still create one
     * proxy. The first HttpManager-backed read also triggers HttpManager's object initialisation,
     * which builds its Retrofit client.
     */
    private val teamApiServiceDelegate = lazy {
        HttpManager.create(TeamApiService::class.java)
    }

    private val userApiServiceDelegate = lazy {
        HttpManager.create(UserApiService::class.java)
    }

    private val fileApiServiceDelegate = lazy {
        HttpManager.create(FileApiService::class.java)
    }

    private val dataPayApiServiceDelegate = lazy {
        // This service uses DataPayHttp's separate base URL and client, so its calls get no token
        // header or invalid-token check.
        DataPayHttp.create(DataPayApiService::class.java)
    }

    private val loginApiServiceDelegate = lazy {
        HttpManager.create(LoginApiService::class.java)
    }

    private val consumerApiServiceDelegate = lazy {
        HttpManager.create(ConsumeApiService::class.java)
    }

    private val flowApiServiceDelegate = lazy {
        HttpManager.create(FlowApiService::class.java)
    }

    private val fileTemplateApiServiceDelegate = lazy {
        HttpManager.create(FileTemplateApiService::class.java)
    }

    private val kycApiServiceDelegate = lazy {
        HttpManager.create(KycApiService::class.java)
    }

    val teamApiService: TeamApiService
        get() {
            return teamApiServiceDelegate.value
        }

    val userApiService: UserApiService
        /**
         * Renamed because the explicit getUserApiService() below would otherwise compile to the
         * same JVM signature and clash. The file, dataPay, login and flow properties are renamed
         * for the same reason.
         */
        @JvmName("userApiServiceValue")
        get() {
            return userApiServiceDelegate.value
        }

    val fileApiService: FileApiService
        @JvmName("fileApiServiceValue")
        get() {
            return fileApiServiceDelegate.value
        }

    val dataPayApiService: DataPayApiService
        @JvmName("dataPayApiServiceValue")
        get() {
            return dataPayApiServiceDelegate.value
        }

    val loginApiService: LoginApiService
        @JvmName("loginApiServiceValue")
        get() {
            return loginApiServiceDelegate.value
        }

    val consumerApiService: ConsumeApiService
        get() {
            return consumerApiServiceDelegate.value
        }

    val flowApiService: FlowApiService
        @JvmName("flowApiServiceValue")
        get() {
            return flowApiServiceDelegate.value
        }

    val fileTemplateApiService: FileTemplateApiService
        get() {
            return fileTemplateApiServiceDelegate.value
        }

    val kycApiService: KycApiService
        get() {
            return kycApiServiceDelegate.value
        }

    /** The getter forms that Kotlin callers also use. */
    fun getUserApiService(): UserApiService = userApiService

    /**
     * Each of these functions only returns the matching lazy property, so calling one also creates
     * the proxy on first use.
     */
    fun getFileApiService(): FileApiService = fileApiService

    fun getDataPayApiService(): DataPayApiService = dataPayApiService

    fun getLoginApiService(): LoginApiService = loginApiService

    fun getFlowApiService(): FlowApiService = flowApiService
}
