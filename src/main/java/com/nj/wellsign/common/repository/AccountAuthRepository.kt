/*
 * Declares the suspend operations for account authentication: logging in, recovering passwords,
 * registering by email, setting up third-party SDKs, linking and unlinking accounts, and logging
 * in by QR code. AccountAuthModule binds AccountAuthRepositoryImpl to it.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.login.LoginMethod
import com.nj.wellsign.features.login.LoginQrcode
import com.nj.wellsign.features.login.RecoverMethod
import com.nj.wellsign.features.login.Token
import com.nj.wellsign.features.settings.LinkAccountRequest
import com.nj.wellsign.features.settings.UnlinkAccountRequest

interface AccountAuthRepository {
    suspend fun login(loginMethod: LoginMethod): Token

    suspend fun recoverPassword(recoverMethod: RecoverMethod): Token

    suspend fun registerWithEmail(email: String, password: String, emailCode: String): Token

    //三方SDK初始化
    suspend fun initThirdPartySDK(): Result<*>
    suspend fun unlinkAccount(request: UnlinkAccountRequest)
    suspend fun linkAccount(request: LinkAccountRequest): BaseResponse<*>
    suspend fun requestLoginQrcode(): LoginQrcode
    /**
     * The Token inside the response is nullable, so callers must handle a response that carries no
     * token.
     */
    suspend fun checkQrcodeLoginState(code:String): BaseResponse<Token?>
}
