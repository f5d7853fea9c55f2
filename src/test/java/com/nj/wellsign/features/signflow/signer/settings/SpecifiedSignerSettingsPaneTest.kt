/*
 * Renders SpecifiedSignerSettingsPane in Compose for two steps, one holding a signer and one
 * empty. It then clicks the second step's "签署人..." add button. The click should start
 * SignerSelectionActivity with a SignerSelectionConfig for that step: signerLevel 1 and an empty
 * selectedList. The started intent is read from the application shadow.
 */
package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpecifiedSignerSettingsPaneTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun eachStepOffersTheAddButtonThatOpensTheSignerSelectionForThatStep() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        val model = SignFlowSignerSettingsViewModel()
        val signer = Contact(userId = "2", nickName = "李四")
        model.updateUiState { copy(flowSignerList = listOf(listOf(signer), emptyList())) }

        // The pane gets one snapshot of uiState.value; a single click needs no recomposition.
        rule.setContent { SpecifiedSignerSettingsPane(model.uiState.value, model) }
        rule.onNodeWithText("李四").assertExists()
        // the second step is empty: its add button is all it shows
        rule.onAllNodesWithText("签署人...")[1].performClick()
        rule.waitForIdle()

        // Robolectric records activities started from the app; this takes the next one.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SignerSelectionActivity::class.java.name, started.component?.className)
        val config = started.getParcelableExtra("extra_signer_selection_config", SignerSelectionConfig::class.java)!!
        // 1 is the index of the second, empty step.
        assertEquals(1, config.signerLevel)
        // The step had no signers, so nothing is preselected.
        assertEquals(emptyList<Contact>(), config.selectedList)
    }
}
