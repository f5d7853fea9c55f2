/*
 * Drives a team admin's stamp management screen in a Robolectric Compose test and checks which
 * template reaches the repository's delete call. A Mockito answer stands in for
 * SignSealRepository: it serves stamps A and B and records the templateId of each
 * deleteSealTemplate call. The test enters delete mode and taps the first card's delete icon. It
 * then long-presses A's card and drags it onto B's before confirming. A drag that moves the cards
 * must not move the pick to another stamp.
 */
package com.nj.wellsign.features.signseal

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ApplicationProvider
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An admin deletes team stamps: the stamp whose delete icon was tapped is the one deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TeamTemplateStampScreenTest.TestApp::class)
class TeamTemplateStampScreenTest {

    /**
     * Config makes Robolectric start this application, which adds ISharedPreferencesService to
     * Application and declares no members of its own.
     */
    class TestApp : Application(), ISharedPreferencesService

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aLongPressDragBeforeConfirmingStillDeletesThePickedStamp() {
        // Both helpers are initialised against the Robolectric application before the view model
        // or screen is built.
        AppHelper.init(ApplicationProvider.getApplicationContext<Application>(), BuildType.TESTING)
        TipsToast.init(ApplicationProvider.getApplicationContext())
        val first = LocalSealTemplate().apply { templateId = "A"; sealName = "合同章" }
        val second = LocalSealTemplate().apply { templateId = "B"; sealName = "财务章" }
        val deleted = mutableListOf<String>()
        // This answer runs for every call. deleteSealTemplate records the templateId of its second
        // argument, getTemplateStampList returns A then B, and any other method returns null.
        val repo = mock(SignSealRepository::class.java) {
            if (it.method.name == "deleteSealTemplate") deleted += (it.arguments[1] as LocalSealTemplate).templateId
            if (it.method.name == "getTemplateStampList") listOf(first, second) else null
        }
        // Every UserRepository call, whatever the method, answers with the same empty entitlement
        // snapshot.
        val userRepo = mock(UserRepository::class.java) { EntitlementSnapshot(0, 0, emptyList(), TeamEntitlement()) }
        val model = TemplateStampViewModel(repo, userRepo)
        rule.setContent {
            // adminStatus true asks for the admin view this test needs; the back stack is fresh
            // and the two-argument callback does nothing.
            TemplateStampScreen(TeamInfo(adminStatus = true, teamId = "t1"), NavBackStack<NavKey>(), { _, _ -> }, model)
        }

        rule.onNodeWithText("删除印章").performClick()
        // besides 完成, the enabled buttons in delete mode are the cards' delete icons, in card order
        rule.onAllNodes(hasClickAction().and(isEnabled()).and(hasText("完成").not()))[0].performClick()
        // Both centres are read before the gesture, so the drag vector is the distance from A's
        // card to B's card in root coordinates.
        val from = rule.onNodeWithText("合同章").fetchSemanticsNode().boundsInRoot.center
        val to = rule.onNodeWithText("财务章").fetchSemanticsNode().boundsInRoot.center
        rule.onNodeWithText("合同章").performTouchInput {
            down(center)
            // Holding past the long-press timeout, plus 100 ms, starts a long press before any
            // move. The drag then goes in ten equal steps and ends on B's centre; for example, a
            // 300 px gap becomes ten 30 px moves.
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            repeat(10) { moveBy((to - from) / 10f) }
            up()
        }
        rule.waitForIdle()
        // Confirming after the drag must delete A, the stamp whose icon was tapped.
        rule.onNodeWithText("删除").performClick()
        rule.waitForIdle()

        // Comparing with listOf("A") fails both on a deletion of B and on a second delete call.
        assertEquals(listOf("A"), deleted)
    }
}
