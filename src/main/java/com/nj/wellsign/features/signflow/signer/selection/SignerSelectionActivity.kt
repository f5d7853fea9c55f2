/*
 * Hosts the signer picker. startForResult stores the caller's callback in a static slot and
 * launches this screen with a SignerSelectionConfig extra. initData reads that extra back and
 * hands it to the view model. When the view model emits Selected, the callback receives the chosen
 * config and the screen closes.
 */
package com.nj.wellsign.features.signflow.signer.selection

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignerSelectionActivity : Hilt_SignerSelectionActivity<
    SignerSelectionUiState,
    SignerSelectionEvent,
    SignerSelectionViewModel>() {

    private val signerViewModel: SignerSelectionViewModel by viewModels()

    @Composable
    override fun Content(
        uiState: SignerSelectionUiState
    ) {
        SignerSelectionScreen(
            uiState,
            viewModel,
            { finish() }
        )
    }

    override val viewModel: SignerSelectionViewModel get() = signerViewModel

    override fun onNavigation(event: SignerSelectionEvent) {
        // Any other event is ignored here; only Selected reports back and closes.
        if (event is SignerSelectionEvent.Selected) {
            onSelected?.invoke(event.config)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static callback on finish stops it outliving this screen.
        if (isFinishing) onSelected = null
    }

    override fun initData() {
        val bundle = intent
        // The typed overload needs API 33; below that, the untyped call is used. config is null
        // when the extra is absent and is passed on as-is.
        val config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelableExtra(
                EXTRA_SIGNER_SELECTION_CONFIG,
                SignerSelectionConfig::class.java
            )
        } else {
            bundle.getParcelableExtra<SignerSelectionConfig>(EXTRA_SIGNER_SELECTION_CONFIG)
        }
        viewModel.initSignerSelectionUiState(config)
    }

    companion object {
        /**
         * One slot is shared by every instance, so a second startForResult before the first screen
         * reports back replaces the earlier callback.
         */
        private var onSelected:((SignerSelectionConfig) -> Unit)? = null
        fun startForResult(
            config: SignerSelectionConfig,
            onSelected:(SignerSelectionConfig) -> Unit
        ) {
            startActivityCompat(SignerSelectionActivity::class.java) {
                it.putExtra(EXTRA_SIGNER_SELECTION_CONFIG, config)
                Companion.onSelected = onSelected
            }
        }
    }
}
