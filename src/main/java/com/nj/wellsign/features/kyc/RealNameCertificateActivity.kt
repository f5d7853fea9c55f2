/*
 * Shows a real-name certificate screen for an owner that the caller passes in the launch intent.
 * Callers go through the companion start, which stores the owner under the shared extra key.
 * initData reads that extra and hands it to the view model, and Content then draws
 * RealNameCertificateScreen from the resulting ui state.
 */
package com.nj.wellsign.features.kyc

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RealNameCertificateActivity : Hilt_RealNameCertificateActivity<
    RealNameCertificateUiState,
    EmptyEvent,
    RealNameCertificateViewModel,
>() {
    override val viewModel: RealNameCertificateViewModel by viewModels()

    override fun initData() {
        // The typed getParcelableExtra overload exists only from API 33 on
        val owner = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_REALNAME_CERTIFICATE_OWNER, RealNameCertificateOwner::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<RealNameCertificateOwner>(EXTRA_REALNAME_CERTIFICATE_OWNER)
        }
        // If the extra is absent, the owner is null, and it is passed through unchanged.
        viewModel.initRealNameCertificateUiState(owner)
    }

    @Composable
    override fun Content(uiState: RealNameCertificateUiState) {
        val vm = viewModel
        RealNameCertificateScreen(
            uiState = uiState,
            viewModel = vm,
            onBack = { finish() },
        )
    }

    companion object {
        fun start(owner: RealNameCertificateOwner) {
            startActivityCompat(RealNameCertificateActivity::class.java) {
                // This key matches the one initData reads, so the launcher and the reader agree.
                it.putExtra(EXTRA_REALNAME_CERTIFICATE_OWNER, owner)
            }
        }
    }
}
