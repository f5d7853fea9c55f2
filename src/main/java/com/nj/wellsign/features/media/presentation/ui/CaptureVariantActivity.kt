/*
 * Runs a capture screen for a CaptureVariant and hands the outcome back through a callback kept in
 * the companion object. start stores the callback and puts the variant into the intent, and
 * initData reads the variant back and passes it to the view model. When a CaptureVariantResult
 * event arrives, it goes to the stored callback and the activity then finishes.
 */
package com.nj.wellsign.features.media.presentation.ui

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.SystemBarConfig
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.nj.wellsign.features.media.presentation.navigation.CaptureVariantEvent
import com.nj.wellsign.features.media.presentation.state.CaptureVariantUiState
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CaptureVariantActivity :
    Hilt_CaptureVariantActivity<CaptureVariantUiState, CaptureVariantEvent, CaptureVariantViewModel>() {

    companion object {
        private const val EXTRA_CAPTURE_VARIANT = "extra_capture_variant"

        /**
         * Only start assigns this, and a later start replaces it, so results go to the most recent
         * caller. It is cleared when the screen that took it finishes for good.
         */
        private var onResult: ((CaptureVariantEvent) -> Unit)? = null

        fun start(
            variant: CaptureVariant,
            onResult: (CaptureVariantEvent) -> Unit,
        ) {
            startActivityCompat(CaptureVariantActivity::class.java) {
                // This replaces any earlier callback, so an instance still open from an earlier
                // start also reports to this newer caller.
                CaptureVariantActivity.onResult = onResult

                it.putExtra(EXTRA_CAPTURE_VARIANT, variant)
            }
        }
    }


    override val systemBarConfig: SystemBarConfig = SystemBarConfig.DarkFullScreen

    override val viewModel: CaptureVariantViewModel by viewModels()

    /**
     * This snapshot is taken at construction so that onDestroy clears the callback only when no
     * later start has replaced it.
     */
    private val startedWithResult = onResult

    override fun onDestroy() {
        // isFinishing is false when the system destroys the activity for a configuration change,
        // so the callback survives recreation.
        if (isFinishing && onResult === startedWithResult) {
            onResult = null
        }
        super.onDestroy()
    }

    /**
     * When the extra is absent, the screen falls back to a default FingerprintCapture.
     */
    override fun initData() {
        // The typed overload of getParcelableExtra exists from API 33 on
        val captureVariant = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_CAPTURE_VARIANT, CaptureVariant::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<CaptureVariant>(EXTRA_CAPTURE_VARIANT)
        }) ?: CaptureVariant.FingerprintCapture()

        viewModel.initCaptureVariantUiState(captureVariant)
    }

    @Composable
    override fun Content(uiState: CaptureVariantUiState) {
        val viewModel = this.viewModel
        CaptureVariantScreen(
            uiState = uiState,
            viewModel = viewModel,
            onBack = {
                finish()
            }
        )
    }

    override fun onNavigation(event: CaptureVariantEvent) {
        when (event) {
            is CaptureVariantEvent.CaptureVariantResult -> {
                // With no callback registered the result is dropped, but the screen still closes.
                onResult?.invoke(event)
                finish()
            }
        }
    }
}
