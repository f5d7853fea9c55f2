/*
 * Checks how FlowTemplateSelectionViewModel pages team and personal templates under a team
 * identity. The proxy answers any repository method with a list. It reads args[0] as the team id
 * (null for the user's own templates) and args[1] as the page number, and records each request as
 * "teamId/page". The identity is set globally before the view model is built and cleared after
 * each test. Paging stops once a page comes back shorter than 10.
 */
package com.nj.wellsign.features.signflow

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.template.FlowTemplate
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FlowTemplateSelectionViewModelTest.TestApp::class)
class FlowTemplateSelectionViewModelTest {
    /**
     * Robolectric builds this as the application, so the app object also implements
     * ISharedPreferencesService.
     */
    class TestApp : Application(), ISharedPreferencesService

    /**
     * Requests in the order the view model makes them.
     */
    private val calls = mutableListOf<String>()

    /**
     * IdentityManager holds the identity globally, so it is cleared to keep team "T" out of later
     * tests.
     */
    @After
    fun forgetTheIdentity() = IdentityManager.setIdentity(null)

    @Test
    fun aTeamIdentityPagesItsTeamTemplatesAndStopsAfterAShortPage() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // The identity id "T" is what arrives as the team id in team requests.
        IdentityManager.setIdentity(AccountIdentity(identityId = "T"))
        val model = FlowTemplateSelectionViewModel(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignFlowRepository::class.java)) { _, _, args ->
                val teamId = args[0] as String?
                val page = args[1] as Int
                calls += "$teamId/$page"
                // The team has two full pages of 10 and a short third; the user has 3 templates.
                val count = if (teamId == null) 3 else if (page < 3) 10 else 4
                List(count) { FlowTemplate(id = "$teamId-$page-$it") }
            } as SignFlowRepository
        )
        // Runs the work the view model has posted to the main looper.
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        // Initialising loads page 1 of both lists: "null/1" for the user's own, then "T/1" for the
        // team.
        model.initFlowTemplateSelectionState(); idle()
        model.loadMoreUserFlowTemplates(); idle() // the user list was short: nothing more is asked
        // Asks for team page 2 (10 items); the next call asks for page 3 (4 items).
        model.loadMoreTeamFlowTemplates(); idle()
        model.loadMoreTeamFlowTemplates(); idle()
        model.loadMoreTeamFlowTemplates(); idle() // the third page was short

        assertEquals(listOf("null/1", "T/1", "T/2", "T/3"), calls)
        val team = model.uiState.value.teamFlowTemplatePaginationState
        // Trace: 10 + 10 + 4 = 24 items over 3 pages. The short third page sets hasMore to false,
        // so the last load-more made no request.
        assertEquals(listOf(24, 3, 0), listOf(team.items.size, team.currentPage, if (team.hasMore) 1 else 0))
        // The user's list stays at the 3 items of its first, short page.
        assertEquals(3, model.uiState.value.userFlowTemplatePaginationState.items.size)
    }
}
