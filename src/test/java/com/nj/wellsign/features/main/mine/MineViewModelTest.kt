/*
 * Tests MineViewModel's profile refresh against a UserRepository proxy that answers each request
 * by looking up the method name in a map. The map holds user info, an entitlement snapshot with
 * teams t1 and t2, a notice, 3 unread messages and a server version. refreshProfile builds a new
 * view model for each call, runs refreshProfileUiState, drains the main looper and returns the
 * final state. The tests cover which entitlement the current identity shows, when the
 * force-upgrade dialog appears, and that a failing repository still leaves the refresh spinner
 * off.
 */
package com.nj.wellsign.features.main.mine

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.settings.AppVersion
import com.nj.wellsign.features.settings.ProfileBannerPayload
import com.nj.wellsign.features.settings.UserInfo
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MineViewModelTest.TestApp::class)
class MineViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Two team entitlements: identity t2 must show its own entry, 乙, and not the first one in the
     * list.
     */
    private val teams = listOf(TeamEntitlement(teamId = "t1", teamName = "甲"), TeamEntitlement(teamId = "t2", teamName = "乙"))

    /** The profile requests answered as a server would; the version is the one the server offers. */
    private fun refreshProfile(user: UserInfo, serverVersion: Int): MineUiState {
        // Any method missing from this map gets null from the proxy. The snapshot's first
        // argument, 5, comes back as the personal account's validityCoins.
        val answers = mapOf(
            "getUserInfo" to user,
            "getEntitlementSnapshot" to EntitlementSnapshot(5, 0, teams, TeamEntitlement()),
            "getAppNoticeData" to ProfileBannerPayload(),
            "getUnreadMessageCount" to 3,
            "getAppVersionData" to AppVersion(version = serverVersion, upgrade = true),
        )
        val repository = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, method, _ ->
            answers[method.name]
        } as UserRepository
        val model = MineViewModel(repository)
        // No swipe state is passed here; only the failure test passes one.
        model.refreshProfileUiState()
        shadowOf(Looper.getMainLooper()).idle()
        return model.uiState.value
    }

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // The installed version, code 1 as AppVersionSectionTest asserts, comes from
        // DeviceInfoManager. The server versions used here, Int.MAX_VALUE and 0, sit above and
        // below it.
        DeviceInfoManager.init(RuntimeEnvironment.getApplication())
        TipsToast.init(RuntimeEnvironment.getApplication())
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1"))
    }

    @Test
    fun aTeamIdentityShowsItsOwnTeamsEntitlementAndANewerVersionAsksForTheUpgrade() {
        IdentityManager.setIdentity(AccountIdentity(identityId = "t2"))
        // Int.MAX_VALUE is above any installed code and the stubbed answer sets upgrade = true, so
        // the dialog state carries that version.
        val state = refreshProfile(UserInfo(userId = "u1"), serverVersion = Int.MAX_VALUE)

        assertEquals("乙", state.identityAsset?.teamName)
        assertEquals(3, state.unReadMessageNumber)
        assertEquals(Int.MAX_VALUE, state.showForceUpgradeDialog?.version)
    }

    @Test
    fun thePersonalAccountTakesTheLaterExpiryAndTheRealNameMembershipFirst() {
        IdentityManager.setIdentity(AccountIdentity(identityId = "u1", isPersonIdentity = true))
        // The two expiry fields differ on purpose, so the asserted 2_000 shows the later, real one
        // is taken over 1_700.
        val state = refreshProfile(UserInfo(userId = "u1", personalExpireTime = 1_700L, realPersonalExpireTime = 2_000L), serverVersion = 0)

        val account = state.identityAsset!!
        // The personal-account label and the 5 coins fill the asset for a personal identity, not
        // any of the two teams.
        assertEquals("个人账户", account.teamName)
        assertEquals(5, account.validityCoins)
        assertEquals(2, account.vipStatus)
        assertEquals(2_000L, account.expireDateTime)
        // Server version 0 is below the installed one, so no dialog appears even though upgrade is
        // true.
        assertNull(state.showForceUpgradeDialog)
    }

    @Test
    fun aFailedProfileRefreshStopsTheRefreshSpinner() {
        // Every call throws, so the refresh fails at its first request.
        val offline = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, _, _ ->
            throw IllegalStateException("offline")
        } as UserRepository
        val swipe = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)
        // The swipe state is handed to the view model, which must leave isRefreshing false after
        // the failure.
        MineViewModel(offline).refreshProfileUiState(swipe)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(swipe.isRefreshing)
    }
}
