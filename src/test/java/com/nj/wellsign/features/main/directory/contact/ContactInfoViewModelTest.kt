/*
 * Checks ContactInfoViewModel on a friend's card. The repository fake serves a profile with the
 * current remark value, echoes the requested teamId back in getTeamInfo, and stores the new remark
 * from remarkContact. It also logs every call with its arguments minus the last. The identity is
 * set to team "t1" inside the test and cleared after it.
 */
package com.nj.wellsign.features.main.directory.contact

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ContactInfoViewModelTest.TestApp::class)
class ContactInfoViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /** The server's remark for the contact, and every call by name and arguments. */
    private var remark = "old"
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactsRepository::class.java)) { _, method, args ->
        calls += method.name to args.toList().dropLast(1)
        when (method.name) {
            "getUserRelationshipProfile" -> UserRelationshipProfile(contactUserStatus = true, teamUser = TeamUserInfo(remark = remark))
            "getTeamInfo" -> TeamInfo(teamId = args[0] as String)
            "remarkContact" -> { remark = args[1] as String; Unit }
            else -> Unit
        }
    } as ContactsRepository

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun forgetTheIdentity() = IdentityManager.setIdentity(null)

    @Test
    fun aFriendsCardShowsTheCurrentTeamAndOnlyAChangedRemarkIsSent() {
        IdentityManager.setIdentity(AccountIdentity(identityId = "t1"))
        val model = ContactInfoViewModel(repository)
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        // The scenario gives no teamId, so the team shown on the card comes from the current
        // identity "t1".
        model.initContactInfoUiState(ContactInfoScenario.Friend(userId = "u2", teamId = null)); idle()
        assertEquals("t1", model.uiState.value.teamInfo?.teamId)

        // A remark equal to the stored "old" makes no request; only the changed remark "Boss" is
        // sent, with the user id.
        model.onRemarkContact("old"); idle()
        assertEquals(emptyList<Any>(), calls.filter { it.first == "remarkContact" })
        model.onRemarkContact("Boss"); idle()
        assertEquals(listOf("remarkContact" to listOf<Any?>("u2", "Boss")), calls.filter { it.first == "remarkContact" })
        assertEquals("Boss", model.uiState.value.profile?.teamUser?.remark)
    }
}
