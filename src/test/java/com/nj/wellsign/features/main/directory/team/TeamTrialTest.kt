/*
 * Runs the create-team screen end to end with Robolectric and Compose testing. The test launches
 * TeamNameEditActivity in CreateTeam mode. It then swaps, by reflection, the view model's contacts
 * repository for a proxy whose createTeam reports a trial team. After that it sets a team name and
 * clicks the save text. The test passes once the trial-offer text appears within five seconds.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Looper
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.nj.wellsign.common.repository.ContactsRepository
import java.lang.reflect.Proxy
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeamTrialTest {

    /**
     * An empty compose rule hosts no content of its own; it attaches to the activity that
     * ActivityScenario launches.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /** A first team is a trial team: after it is created the trial offer page shows. */
    @Test
    fun creatingATrialTeamShowsTheTrialOffer() {
        // Only createTeam is answered, with team t1 flagged as a trial. Any other method throws
        // UnsupportedOperationException naming that method.
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactsRepository::class.java)) { _, m, _ ->
            if (m.name == "createTeam") CreatedTeam(teamId = "t1", trialTeam = true) else throw UnsupportedOperationException(m.name)
        } as ContactsRepository
        // start() is called with no current activity, so the intent it fires is recorded by the
        // shadow application and fetched on the next line.
        TeamNameEditActivity.start(TeamNameEditMode.CreateTeam)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ActivityScenario.launch<TeamNameEditActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val model = ViewModelProvider(activity)[TeamNameEditViewModel::class.java]
                // the repository the view model was given (its server is not here)
                TeamNameEditViewModel::class.java.getDeclaredField("contactsRepository")
                    .apply { isAccessible = true }.set(model, contacts)
                // The name is written straight into the view model's text field state rather than
                // typed through the UI.
                model.uiState.value.teamNameState.setTextAndPlaceCursorAtEnd("试用团队")
            }
            // The click goes to the node showing the save text.
            rule.onNodeWithText("保存").performClick()
            rule.waitForIdle()
            // After Compose settles, the main looper is drained so work posted once createTeam
            // returns also runs.
            shadowOf(Looper.getMainLooper()).idle()
            // Polls for up to 5000 ms until at least one node shows the trial-offer text.
            rule.waitUntil(5000) { rule.onAllNodes(androidx.compose.ui.test.hasText("领取新团队礼包")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
