/*
 * Holds the real-name signing check state: chosen method, password and SMS code inputs, resend
 * countdown, and the latest error text.
 */
package com.nj.wellsign.core.component.realnamesign

import com.nj.wellsign.core.state.BaseUiState
import androidx.compose.foundation.text.input.TextFieldState

data class RealNameSignAuthUiState(
    val auth: RealNameSignAuth = RealNameSignAuth.Password,
    val passwordTextState: TextFieldState = TextFieldState(),
    val smsCodeTextState: TextFieldState = TextFieldState(),
    val countDown: Int? = null,
    val authType: RealNameSignAuth? = RealNameSignAuth.Password,
    val errorMessage: String? = null,
) : BaseUiState
