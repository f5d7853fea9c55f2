/*
 * Starts the SDK's OAuth setup with the app id, secret and user id, and suspends until the SDK's
 * callback reports the outcome. Every outcome becomes a BaseResponse rather than an exception. A
 * reported success maps to code 0 with the SDK result as data. A reported failure, or an exception
 * thrown while starting the call, maps to code -1 with a message, so callers check the code
 * instead of catching.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class InitSdkoAuthBlock(
    private val appId: String,
    private val appSecret: String,
    private val userId: String,
) {

    suspend operator fun invoke() =
        suspendCancellableCoroutine<BaseResponse<WSResult?>> { continuation ->

            try {
                SDKOManager.initSDKOAuth(
                    AppHelper.application,
                    appId,
                    appSecret,
                    userId,
                    object : WSCallBack {

                        // Progress updates are ignored; only result resumes the coroutine.
                        override fun onProgress(progress: Int) {
                            // Do nothing
                        }

                        override fun result(success: Boolean, result: WSResult?) {
                            if (success) {
                                continuation.resume(BaseResponse(data = result, code = 0))
                            } else {
                                // On failure the SDK result is still kept as data, and a missing
                                // message becomes an empty string.
                                continuation.resume(
                                    BaseResponse(
                                        data = result,
                                        code = -1,
                                        msg = result?.message ?: ""
                                    )
                                )
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                // This handles exceptions thrown while initSDKOAuth is being called; it then
                // resumes with code -1, null data and the exception's message or an empty string.
                continuation.resume(
                    BaseResponse(
                        data = null,
                        code = -1,
                        msg = e.message ?: ""
                    )
                )
            }
        }
}
