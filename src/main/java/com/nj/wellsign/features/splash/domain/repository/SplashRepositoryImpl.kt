/*
 * Starts third-party SDKs on the IO dispatcher and suspends the caller until the SDK manager's
 * init callback fires.
 */
package com.nj.wellsign.features.splash.domain.repository

import com.mob.MobSDK
import com.nj.wellsign.core.utils.ov.SDKManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class SplashRepositoryImpl @Inject constructor() : SplashRepository {
    override suspend fun initThirdPartySDK(): Result<Boolean> = withContext(Dispatchers.IO) {
        // The policy grant is submitted before initSDKs is called, and the continuation resumes
        // only from the init callback, always with success(true).
        suspendCancellableCoroutine { cont ->
            MobSDK.submitPolicyGrantResult(true, null)
            SDKManager.getInstance().initSDKs {
                cont.resume(Result.success(true))
            }
        }
    }
}
