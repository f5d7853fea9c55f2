/*
 * Shows a bottom sheet only while showLegalAgreementsConsentSheet is set in the login state. Every
 * way out goes through close, which clears that flag through updateUiState.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Asks for consent to the agreements when a login starts with the box unticked; agreeing hides
 * the sheet and runs [onConfirm] (the login the user asked for).
 */
@Composable
fun LegalAgreementsConsentSheet(uiState: LoginUiState, viewModel: LoginViewModel, onConfirm: () -> Unit) {
    if (!uiState.showLegalAgreementsConsentSheet) return
    // Used for dismissal, cancel and agree alike, so no choice leaves the sheet on screen.
    val close = { viewModel.updateUiState { copy(showLegalAgreementsConsentSheet = false) } }
    RoundedCornersBottomSheet(onDismissRequest = close, containerColor = Color.White) {
        Column(
            Modifier.fillMaxWidth().padding(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("请阅读并同意以下条款", fontWeight = FontWeight.Medium, style = Theme.typography.fontSize18)
            // showCheckbox is false because consent here is given by the button below, not by a
            // tick.
            LegalAgreements(text = "", showCheckbox = false)
            LoginPrimaryButton("同意并继续") {
                // The flag is cleared before onConfirm runs, so if the login sets the flag again,
                // this close does not overwrite it.
                close()
                onConfirm()
            }
            LoginSecondaryTextButton("取消", onClick = close)
        }
    }
}
