/*
 * Contract for starting third-party SDKs during splash, reporting the outcome as a Result.
 */
package com.nj.wellsign.features.splash.domain.repository

interface SplashRepository {
    suspend fun initThirdPartySDK(): Result<Boolean>
}
