/*
 * Turns one-shot effects from the sign-password view model into screen actions. It is handed to
 * the effect flow's collect, so each emitted effect reaches emit, which either pops the back stack
 * or clears one of the two PIN inputs it holds.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.FlowCollector

internal class SignPasswordEffectHandler(
    private val backStack: NavBackStack<NavKey>,
    private val oldPasswordState: TextFieldState,
    private val confirmPasswordState: TextFieldState
) : FlowCollector<SignPasswordSettingsEffect> {

    override suspend fun emit(value: SignPasswordSettingsEffect) {
        // Effect types not named here fall into the else branch and are dropped.
        when (value) {
            is SignPasswordSettingsEffect.Back -> backStack.removeLast()
            is SignPasswordSettingsEffect.VerifyOldPasswordFailed -> oldPasswordState.clearText()
            is SignPasswordSettingsEffect.UpdateSignPasswordFailed -> confirmPasswordState.clearText()
            else -> {}
        }
    }
}
