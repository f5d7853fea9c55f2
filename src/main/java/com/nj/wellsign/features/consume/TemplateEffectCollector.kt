/*
 * Collects apply-invoice effects and turns each one into a UI action. Back pops the top navigation
 * entry, UseTemplate overwrites the three input states, and any other effect is ignored.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.manager.UserInfoManager
import kotlinx.coroutines.flow.FlowCollector

class TemplateEffectCollector(
    private val titleState: TextFieldState,
    private val taxNumberState: TextFieldState,
    private val emailState: TextFieldState,
    private val backStack: NavBackStack<NavKey>
) : FlowCollector<ApplyInvoiceEffect> {
    override suspend fun emit(value: ApplyInvoiceEffect) {
        when (value) {
            is ApplyInvoiceEffect.Back -> {
                // removeLastOrNull leaves an empty back stack unchanged instead of throwing.
                backStack.removeLastOrNull()
            }
            is ApplyInvoiceEffect.UseTemplate -> {
                // 填入模板数据  
                titleState.setTextAndPlaceCursorAtEnd(value.template.title ?: "")
                taxNumberState.setTextAndPlaceCursorAtEnd(value.template.taxNumber ?: "")
                // A null template email falls back to the user's stored email and then to empty
                // text; a null title or tax number clears its field.
                emailState.setTextAndPlaceCursorAtEnd(value.template.notifyEmail ?: UserInfoManager.email.orEmpty())
            }
            else -> {}
        }
    }
}
