package com.nj.wellsign.features.signseal

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepositoryImpl
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** On a 360dp phone the signature list shows two templates side by side, and a quick swipe over them scrolls it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignTemplateListScreenTest.TestApp::class, qualifiers = "w360dp-h640dp-xxhdpi")
class SignTemplateListScreenTest {

    class TestApp : Application(), ISharedPreferencesService

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aNarrowPhoneShowsTwoTemplatesInOneRow() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        val templates = listOf("A", "B").map { id -> LocalSignTemplate().apply { templateId = id } }
        val uiState = SignSealUiState(signTemplateList = templates, signTemplateDeleteState = DeleteState())
        rule.setContent { SignTemplateListScreen(uiState, SignSealViewModel(SignSealRepositoryImpl())) }

        // in delete mode each cell holds one clickable delete icon
        val tops = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().map { it.boundsInRoot.top }
        assertEquals(2, tops.size)
        assertEquals(tops[0], tops[1])
    }

    @Test
    fun aQuickSwipeOverTheTemplatesScrollsTheList() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        val templates = (1..20).map { id -> LocalSignTemplate().apply { templateId = "t$id" } }
        rule.setContent { SignTemplateListScreen(SignSealUiState(signTemplateList = templates), SignSealViewModel(SignSealRepositoryImpl())) }

        // 50dp up from the middle of the fourth row's first cell (two columns of 5:3 cells, rows
        // 24dp apart), quicker than a long press and short of the row above
        val grid = rule.onNode(hasScrollAction())
        grid.performTouchInput {
            val cellHeight = width / 2 * 0.6f
            val start = Offset(width / 4f, 3 * (cellHeight + 24.dp.toPx()) + cellHeight / 2)
            swipe(start, start - Offset(0f, 50.dp.toPx()), 200)
        }
        rule.waitForIdle()
        assertTrue(grid.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f)
    }
}
