/*
 * Runs the personal and team real-name view models against a proxy KycRepository that logs each
 * method name and answers from fixed data. The personal test expects the method list to follow the
 * server's codes, with an unknown code left out. The company search test expects loading more to
 * stop when page 2 comes back empty. The two team submit tests rely on the user info that has been
 * saved. Without a real-name status, only the real-name dialog is asked for. With status 4, each
 * submit calls the repository, and the state takes the verifyStatus of each answer. Every
 * asynchronous step is finished by idling the main looper.
 */
package com.nj.wellsign.features.kyc

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.common.repository.KycRepository
import com.nj.wellsign.features.main.directory.TeamInfo
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RealNameAuthViewModelsTest.TestApp::class)
class RealNameAuthViewModelsTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Logs every repository call in order, so a test can prove which calls were made and which
     * were not.
     */
    private val calls = mutableListOf<String>()
    /**
     * The answer for teamVerificationSubmit; each test sets it before it submits.
     */
    private var submitted: TeamVerificationStatus? = null

    private val repository = Proxy.newProxyInstance(
        KycRepository::class.java.classLoader, arrayOf(KycRepository::class.java)
    ) { _, method, args ->
        calls += method.name
        when (method.name) {
            // One company on page 1, nothing after it.
            "searchCompanyInfo" -> CompanyInfoSearchResult(if (args[1] == 1) listOf(CompanyInfo(teamName = "本机测试有限公司")) else emptyList(), 1)
            "getPersonPersonRealNameAuthMethods" -> PersonVerificationMethod(listOf(7, 99, 2))
            "getTeamVerificationStatus" -> TeamVerificationStatus(1, 0, null, 0, null, 3, null, null, null, null, null)
            "teamVerificationSubmit" -> submitted
            else -> Unit
        }
    } as KycRepository

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun personMethodsFollowTheServerListAndSkipUnknownCodes() {
        val model = PersonRealNameAuthViewModel(repository)
        model.sendIntent(PersonRealNameAuthIntent.InitAvailableMethods)
        idle()
        assertEquals(listOf(PersonRealNameAuthMethod.DatePay, PersonRealNameAuthMethod.AliPay), model.uiState.value.availableMethods)
    }

    @Test
    fun loadingMoreCompaniesStopsWhenAPageComesBackEmpty() {
        val model = TeamRealNameAuthViewModel(repository)
        val swipe = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)
        // Replaces the whole search text, from 0 to its current length, before the change is
        // reported.
        model.uiState.value.companyNameTextState.edit { replace(0, length, "本机测试") }
        model.onCompanyNameTextChanged()
        idle()
        // The load after the first page asks for page 2, which is empty, so no item is added and
        // paging ends.
        model.loadMoreCompanyInfo(swipe)
        idle()
        assertEquals(1, model.uiState.value.companyInfoPagination.items.size)
        assertFalse(model.uiState.value.companyInfoPagination.hasMore)
        // The swipe's loading flag must be cleared once loading more has finished.
        assertFalse(swipe.isLoading)
    }

    @Test
    fun aTeamSubmitByAUserWithoutRealNameOnlyAsksForTheRealNameCheck() {
        val model = TeamRealNameAuthViewModel(repository)
        // initTeanRealNameAuthUiState fetches the team's status, which is the only repository call
        // this test expects.
        model.initTeanRealNameAuthUiState(TeamInfo(teamId = "t1"))
        idle()
        model.submitCompanyVerifyInfo()
        idle()
        assertTrue(model.uiState.value.showRealNameAuthenticateDialog)
        // The submit must not reach teamVerificationSubmit when the user has no real-name status.
        assertEquals(listOf("getTeamVerificationStatus"), calls)
    }

    @Test
    fun aRealNamedAdminsSubmitTakesTheAnswerAndARefusalKeepsTheStatus() {
        // Saves a user whose personRealNameStatus is 4, the case in which a team submit goes to
        // the repository.
        com.nj.wellsign.core.manager.UserInfoManager.saveUserInfo(com.nj.wellsign.features.settings.UserInfo(personRealNameStatus = 4))
        val model = TeamRealNameAuthViewModel(repository)
        model.initTeanRealNameAuthUiState(TeamInfo(teamId = "t1"))
        idle()
        model.uiState.value.phoneTextState.edit { replace(0, length, "13912345678") }
        model.uiState.value.companyNameTextState.edit { replace(0, length, "本机测试有限公司") }
        model.uiState.value.credentialNumberTextState.edit { replace(0, length, "91415402G714953H3X") }
        model.uiState.value.legalPersonNameTextState.edit { replace(0, length, "张三") }
        submitted = TeamVerificationStatus(1, 0, null, 3, null, 4, null, "统一社会信用代码校验位不正确", null, null, 0)
        model.submitCompanyVerifyInfo()
        idle()
        // After the first answer, the state's verifyStatus is expected to be 1.
        assertEquals(1, model.uiState.value.verificationStatus?.verifyStatus)
        submitted = TeamVerificationStatus(4, 4, null, 3, "本机测试有限公司", 5, null, null, "a1", null, 0)
        model.submitCompanyVerifyInfo()
        idle()
        // After the second answer, verifyStatus is expected to be 4, showing that the state takes
        // each answer in turn.
        assertEquals(4, model.uiState.value.verificationStatus?.verifyStatus)
        assertEquals(listOf("getTeamVerificationStatus", "teamVerificationSubmit", "teamVerificationSubmit"), calls)
    }
}
