/*
 * Shows the first-install agreement prompt while showLegalAgreementsPromptDialog is set. Consent
 * is recorded in shared preferences, and only the UI flag controls the dialog now.
 */
package com.nj.wellsign.features.login

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults

/**
 * First-install prompt: agreeing clears [INSTALL_FOR_FIRST_TIME] so it is not asked again;
 * declining closes the login screen.
 */
@Composable
fun LegalAgreementsPromptDialog(uiState: LoginUiState, viewModel: LoginViewModel) {
    if (!uiState.showLegalAgreementsPromptDialog) return
    // With as?, a context that is not an Activity gives null. Declining then does nothing and the
    // dialog stays open.
    val activity = LocalContext.current as? Activity
    // On agree, the preference is written first and then the flag is cleared. Declining neither
    // writes the preference nor clears the flag.
    ConfirmationDialog(
        titleText = "服务协议和隐私政策",
        contentText = "请您务必审慎阅读、充分理解服务协议和隐私政策各条款，点击“同意”即表示您已阅读并同意全部条款。",
        config = ConfirmationDialogDefaults.config.copy(negativeText = "不同意", positiveText = "同意"),
        onNegativeClick = { activity?.finish() },
        onPositiveClick = {
            writeSharedPreferences { putBoolean(INSTALL_FOR_FIRST_TIME, false) }
            viewModel.updateUiState { copy(showLegalAgreementsPromptDialog = false) }
        },
    )
}
