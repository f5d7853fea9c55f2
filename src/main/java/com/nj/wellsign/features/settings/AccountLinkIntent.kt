/*
 * User actions for account linking: sending codes, linking or unlinking by method, real-name
 * authentication, and disposal.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.features.kyc.AuthenticationRequest
import com.nj.wellsign.features.login.SendVerificationCodeRequest

sealed interface AccountLinkIntent {

    data class SendVerificationCode(val request: SendVerificationCodeRequest) : AccountLinkIntent

    /**
     * The method becomes a request via LinkMethod.toRequest.
     */
    data class LinkAccount(val method: LinkMethod) : AccountLinkIntent

    /**
     * The method becomes a request via UnlinkMethod.toRequest.
     */
    data class UnlinkAccount(val method: UnlinkMethod) : AccountLinkIntent

    data object RequestRealNameAuth : AccountLinkIntent

    data class RealNameAuthenticate(val request: AuthenticationRequest) : AccountLinkIntent

    data object Dispose: AccountLinkIntent
}
