/*
 * Composes TemplateStampListPanel with stamp A already in the placed list. It checks that clicking
 * A does not pick it, while clicking B reaches onSelectStamp. A Mockito answer serves A and B for
 * getTemplateStampList and null otherwise. The user repository answers every call with an empty
 * entitlement snapshot.
 */
package com.nj.wellsign.sdko.components.templateselector

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.signseal.TemplateStampViewModel
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** With the riding-seal switch on, a stamp already placed as a riding seal cannot be picked again; another one can. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateStampListPanelTest.TestApp::class)
class TemplateStampListPanelTest {

    class TestApp : Application(), ISharedPreferencesService

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aPlacedRidingSealIsNotPickedTwice() {
        AppHelper.init(ApplicationProvider.getApplicationContext<Application>(), BuildType.TESTING)
        val placed = LocalSealTemplate().apply { templateId = "A"; sealName = "合同章" }
        val other = LocalSealTemplate().apply { templateId = "B"; sealName = "财务章" }
        // Returns the two stamps for getTemplateStampList and null for any other method.
        val repo = mock(SignSealRepository::class.java) { if (it.method.name == "getTemplateStampList") listOf(placed, other) else null }
        val userRepo = mock(UserRepository::class.java) { EntitlementSnapshot(0, 0, emptyList(), TeamEntitlement()) }
        val model = TemplateStampViewModel(repo, userRepo)
        val picked = mutableListOf<String>()
        rule.setContent {
            // list carries A's id as the stamp already placed. Every callback except onSelectStamp
            // does nothing, so picked records only stamp selections.
            TemplateStampListPanel(
                add = false, onDismissAdd = {}, index = 3, selected = true, list = listOf("A"),
                selectTemplate = {}, onSelectStamp = { template, _ -> picked += template.templateId },
                delete = null, onRequireDelete = {}, onCancelDelete = {}, onSelectDelete = {}, onDelete = {},
                onAdd = {}, onRequirePermission = { _, _ -> }, model = model,
            )
        }

        // Clicking the placed stamp must not pick it; the next click, on B, must.
        rule.onNodeWithText("合同章").performClick()
        rule.onNodeWithText("财务章").performClick()

        // Only B's id was recorded, and only once.
        assertEquals(listOf("B"), picked)
    }
}
