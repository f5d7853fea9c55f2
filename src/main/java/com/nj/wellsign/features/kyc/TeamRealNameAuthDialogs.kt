/*
 * Shows a confirmation dialog only while the state's showRealNameAuthenticateDialog flag is set.
 * Either button clears the flag through the view model, so the dialog disappears on the next
 * recomposition. The positive button also starts PersonRaTypeActivity.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.kyc.ov.PersonRaTypeActivity

@Composable
fun RealNameAuthenticateDialog(
    uiState: TeamRealNameAuthUiState,
    viewModel: TeamRealNameAuthViewModel
) {
    if (uiState.showRealNameAuthenticateDialog == false) {
        return
    }

    val config = ConfirmationDialogDefaults.getConfig()
        .copy(
            positiveText = "立即认证",
        )

    ConfirmationDialog(
        titleText = "实名认证",
        contentText = "当前账号未实名认证",
        config = config,
        onNegativeClick = {
            viewModel.updateUiState {
                it.copy(showRealNameAuthenticateDialog = false)
            }
        },
        onPositiveClick = {
            viewModel.updateUiState {
                // The flag is cleared before the activity starts, so the dialog is already gone
                // when the user comes back.
                it.copy(showRealNameAuthenticateDialog = false)
            }
            startActivityCompat(PersonRaTypeActivity::class.java)
        }
    )

}
