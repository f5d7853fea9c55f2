/*
 * Activity that shows the system sign template screen and returns the chosen template through a
 * callback kept in the companion object. start() saves the callback and launches the page;
 * initData loads the templates; an ImmediateSystemTemplate event hands the template to the
 * callback and finishes.
 */
package com.nj.wellsign.features.signseal

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.SystemBarConfig
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SystemTemplateActivity :
    Hilt_SystemTemplateActivity<SignSealUiState, SignSealEvent, SignSealViewModel>() {

    companion object {
        private const val EXTRA_IMMEDIATE = "extra_immediate"
        /**
         * The callback lives in a static field rather than the intent, since an Intent cannot
         * carry a lambda. Each start() overwrites it; the page clears it when it finishes.
         */
        private var onSystemTemplateSelection: ((LocalSignTemplate) -> Unit)? = null

        fun start(
            immediate: Boolean = false,
            onSystemTemplateSelection: (LocalSignTemplate) -> Unit = { }
        ) {
            // This is set before launching because each instance copies the field into
            // startedSelection when it is constructed.
            this.onSystemTemplateSelection = onSystemTemplateSelection
            startActivityCompat(SystemTemplateActivity::class.java) {
                it.putExtra(EXTRA_IMMEDIATE, immediate)
            }
        }
    }

    override val systemBarConfig: SystemBarConfig = SystemBarConfig.LightFullScreen

    override val viewModel: SignSealViewModel by viewModels()

    /** The callback this page was started with */
    private val startedSelection = onSystemTemplateSelection

    override fun onDestroy() {
        // The identity check stops an older page from clearing a newer start()'s callback; a
        // recreated instance copies the same callback, so it is kept.
        if (isFinishing && onSystemTemplateSelection === startedSelection) {
            onSystemTemplateSelection = null
        }
        super.onDestroy()
    }

    override fun initData() {
        val immediate = intent.getBooleanExtra(EXTRA_IMMEDIATE, false)
        viewModel.initSystemSignTemplateList(immediate)
    }

    @Composable
    override fun Content(uiState: SignSealUiState) {
        SystemTemplateScreen(uiState, viewModel) {
            finish()
        }
    }

    override fun onNavigation(event: SignSealEvent) {
        if (event is SignSealEvent.ImmediateSystemTemplate) {
            // If the callback was already cleared, nothing is called, but the page still finishes.
            onSystemTemplateSelection?.invoke(event.template)
            finish()
        }
    }
}
