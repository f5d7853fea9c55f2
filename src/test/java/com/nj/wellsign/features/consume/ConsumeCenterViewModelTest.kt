/*
 * Drives ConsumeCenterViewModel with a proxy UserRepository that returns one fixed entitlement
 * snapshot. A saved user with a personal expiry is set up before each test. Each open call builds
 * a fresh model, sends Init for a team id and reads the team entitlement it settles on. The result
 * is a listed team's entry, null for an unknown id, or a personal entry for a null id.
 */
package com.nj.wellsign.features.consume

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.settings.UserInfo
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ConsumeCenterViewModelTest.TestApp::class)
class ConsumeCenterViewModelTest {

    /**
     * Implements ISharedPreferencesService with no members of its own, so the application
     * AppHelper is given is also of that type.
     */
    class TestApp : Application(), ISharedPreferencesService

    /**
     * The snapshot holds 8 as its first value and lists one team, t1, with 40 coins.
     */
    private val snapshot = EntitlementSnapshot(8, 0, listOf(TeamEntitlement(teamId = "t1", teamName = "甲", validityCoins = 40)), TeamEntitlement())
    /**
     * getEntitlementSnapshot returns the fixed snapshot; every other repository method returns
     * null.
     */
    private val repository = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, method, _ ->
        if (method.name == "getEntitlementSnapshot") snapshot else null
    } as UserRepository

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        // A personalExpireTime of 1700 is what the personal entry below reports as its expiry.
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1", personalExpireTime = 1_700L, realPersonalExpireTime = null))
    }

    private fun open(teamId: String?): TeamEntitlement? {
        val model = ConsumeCenterViewModel(repository)
        model.sendIntent(ConsumeCenterIntent.Init(teamId))
        shadowOf(Looper.getMainLooper()).idle()
        return model.uiState.value.teamEntitlement
    }

    @Test
    fun theFeeCentreShowsTheChosenTeamOrThePersonalAccount() {
        assertEquals(40, open("t1")?.validityCoins)
        // An id not in the snapshot gives null rather than falling back to another entry.
        assertNull(open("t9"))

        // A null team id builds the personal entry: its name is 个人账户, its coins match the
        // snapshot's first value of 8, its vipStatus is 1, and its expiry is the user's
        // personalExpireTime.
        val personal = open(null)!!
        assertEquals("个人账户", personal.teamName)
        assertEquals(8, personal.validityCoins)
        assertEquals(1, personal.vipStatus)
        assertEquals(1_700L, personal.expireDateTime)
    }
}
