package com.nj.wellsign.features.signflow

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.template.FlowTemplate
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FlowTemplateSelectionViewModelTest.TestApp::class)
class FlowTemplateSelectionViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /** Each request (teamId, page, pageSize); the team has 13 templates, the user 2. */
    private val requests = mutableListOf<List<Any?>>()
    private val repository = Proxy.newProxyInstance(SignFlowRepository::class.java.classLoader, arrayOf(SignFlowRepository::class.java)) { _, method, args ->
        val (teamId, page, size) = args.toList().also { requests += it.dropLast(1) }
        val total = if (teamId == null) 2 else 13
        ((page as Int - 1) * size as Int until minOf(total, page * size)).map { FlowTemplate(createUserId = "$teamId#$it") }
    } as SignFlowRepository

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aTeamIdentityPagesThroughTheTeamsTemplatesUntilAShortPage() {
        IdentityManager.setIdentity(AccountIdentity(identityId = "t1"))
        val model = FlowTemplateSelectionViewModel(repository)
        model.initFlowTemplateSelectionState(); idle()
        assertEquals(listOf(listOf<Any?>(null, 1, 10), listOf<Any?>("t1", 1, 10)), requests)
        assertFalse(model.uiState.value.userFlowTemplatePaginationState.hasMore)

        model.loadMoreTeamFlowTemplates(); idle()
        model.loadMoreTeamFlowTemplates(); idle()
        val team = model.uiState.value.teamFlowTemplatePaginationState
        assertEquals(13, team.items.size)
        assertFalse(team.hasMore)
        assertEquals(listOf<Any?>("t1", 2, 10), requests.last())
        assertEquals(3, requests.size)
    }

    @Test
    fun aPersonalIdentityLoadsOnlyItsOwnTemplates() {
        IdentityManager.setIdentity(AccountIdentity(identityId = "u1", isPersonIdentity = true))
        FlowTemplateSelectionViewModel(repository).initFlowTemplateSelectionState(); idle()
        assertEquals(listOf(listOf<Any?>(null, 1, 10)), requests)
    }
}
