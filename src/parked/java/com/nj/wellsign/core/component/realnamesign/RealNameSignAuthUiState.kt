package com.nj.wellsign.core.component.realnamesign

import com.nj.wellsign.core.state.BaseUiState
import textstate.WechatSignerCountState

/**
 * countDown stays null while no resend countdown runs; it is only set between 180 and 1.
 */
data class RealNameSignAuthUiState(
    val authType: RealNameSignAuth = RealNameSignAuth.Password,
    val passwordTextState: WechatSignerCountState = WechatSignerCountState(),
    val smsCodeTextState: WechatSignerCountState = WechatSignerCountState(),
    val countDown: Int? = null,
    val supportedBiometric: RealNameSignAuth? = RealNameSignAuth.Password,
    val errorMessage: String? = null,
) : BaseUiState
