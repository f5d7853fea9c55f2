/*
 * Hosts the sign-seal Compose screen. Whenever a "refresh_sign_template" bus message arrives, it
 * reloads the sign template list through the view model. Back navigation from the screen finishes
 * the activity.
 */
package com.nj.wellsign.features.signseal

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat

class SignSealActivity : Hilt_SignSealActivity<SignSealUiState, SignSealEvent, SignSealViewModel>() {

    override val viewModel: SignSealViewModel by viewModels()

    override fun initData() {
        // The message payload is never read, and it is typed as Any so a message of any type
        // triggers the reload.
        LiveDataBus.with("refresh_sign_template", Any::class.java).observe(this) {
            viewModel.getSignTemplateList()
        }
    }

    @Composable
    override fun Content(uiState: SignSealUiState) {
        SignSealScreen(
            uiState = uiState,
            viewModel = viewModel,
            onBackNavigation = { finish() }
        )
    }

    companion object {
        fun start() {
            startActivityCompat(SignSealActivity::class.java)
        }
    }
}
