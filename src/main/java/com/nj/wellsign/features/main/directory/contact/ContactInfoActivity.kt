/*
 * Hosts the contact info screen. start puts a ContactInfoScenario into the launch intent. initData
 * reads it back under the same key and passes it to the view model. Content renders
 * ContactInfoScreen from the current state and finishes the activity on back navigation.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ContactInfoActivity :
    Hilt_ContactInfoActivity<ContactInfoUiState, EmptyEvent, ContactInfoViewModel>() {

    override val viewModel: ContactInfoViewModel by viewModels()

    override fun initData() {
        // The typed getParcelableExtra overload exists only from API 33, so older versions use the
        // deprecated untyped call.
        val scenario = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "com.nj.wellsign.extra.CONTACT_INFO_SCENARIO",
                ContactInfoScenario::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ContactInfoScenario>("com.nj.wellsign.extra.CONTACT_INFO_SCENARIO")
        }

        // The scenario is null when the extra is absent, and it is passed on unchanged.
        viewModel.initContactInfoUiState(scenario)
    }

    @Composable
    override fun Content(uiState: ContactInfoUiState) {
        val viewModel = viewModel
        ContactInfoScreen(state = uiState, viewModel = viewModel, onBackNavigation = {
            finish()
        })
    }

    companion object {

        fun start(scenario: ContactInfoScenario) {
            startActivityCompat(ContactInfoActivity::class.java) {
                // This key must match the one that initData reads.
                it.putExtra("com.nj.wellsign.extra.CONTACT_INFO_SCENARIO", scenario)
            }
        }
    }
}
