package com.nj.wellsign.features.signseal

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignSealRepositoryImpl
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** On a 360dp phone the signature list shows two templates side by side. */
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
}
