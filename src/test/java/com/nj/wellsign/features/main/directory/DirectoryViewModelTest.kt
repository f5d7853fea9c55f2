/*
 * Tests the directory, team join request, team info and team name view models against one
 * ContactsRepository fake. The fake is a dynamic proxy that logs each call's name with its
 * arguments minus the last, and answers from the answers map by method name. Each test fills
 * answers before building a model, runs an action, then idles the main looper so the launched work
 * completes. setUp clears the current identity, so the directory acts as a personal account until
 * a test sets a team identity. Refreshes are counted by observing the "refresh_address_book" bus.
 */
package com.nj.wellsign.features.main.directory

import android.app.Application
import android.os.Looper
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.directory.contact.SuggestedFriend
import com.nj.wellsign.features.main.directory.contact.SuggestedFriends
import com.nj.wellsign.features.main.directory.team.TeamJoinApplyUser
import com.nj.wellsign.features.main.directory.team.TeamInfoEffect
import com.nj.wellsign.features.main.directory.team.TeamInfoIntent
import com.nj.wellsign.features.main.directory.team.TeamInfoViewModel
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel
import com.nj.wellsign.features.main.directory.team.CreatedTeam
import com.nj.wellsign.features.main.directory.team.TeamNameEditMode
import com.nj.wellsign.features.main.directory.team.TeamNameEditViewModel
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.settings.UserInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DirectoryViewModelTest.TestApp::class)
class DirectoryViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /** A repository that answers from [answers] by method name and records every call. */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val answers = mutableMapOf<String, Any?>()
    private val repository = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ContactsRepository::class.java)
    ) { _, method, args ->
        calls += method.name to args.orEmpty().dropLast(1)
        // A missing key and a stored null both answer Unit.
        answers[method.name] ?: Unit
    } as ContactsRepository

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        IdentityManager.setIdentity(null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun contactsAreGroupedByPinyinInitialWithTheLastOfEachGroupUndivided() {
        val elements = listOf(
            Contact(userId = "1", nickname = "张三"), Contact(userId = "2", nickname = "bob"),
            Contact(userId = "3", nickname = "Alice"), Contact(userId = "4", nickname = "Ann"),
            Contact(userId = "5", nickname = "123")
        ).toContactElements()
        // Each element is reduced to text: a header becomes its letter, and a contact becomes its
        // userId with "." added when its divider is hidden.
        val shape = elements.map {
            when (it) {
                is ContactElement.ElementHeader -> it.text
                is ContactElement.ElementContact -> it.contact.userId + (if (it.hiddenDivider) "." else "")
            }
        }
        assertEquals(listOf("#", "5.", "A", "3", "4.", "B", "2.", "Z", "1."), shape)
    }

    @Test
    fun refreshLoadsTeamAndDepartmentsOnlyForATeamIdentity() {
        answers["getContactsDashboard"] = ContactsDashboard(contactList = listOf(Contact(userId = "c1")))
        answers["getSuggestedFriends"] = SuggestedFriends(listOf(SuggestedFriend()))
        answers["getTeamInfo"] = TeamInfo(teamId = "t1")
        answers["getDepartmentList"] = listOf(Department())
        val model = DirectoryViewModel(repository)

        model.refreshContactsUiState(); idle()
        assertNull(model.uiState.value.teamInfo)
        assertNull(model.uiState.value.departmentList)
        // With no team identity, only the dashboard and suggested friends are fetched. The names
        // are sorted so the check does not depend on which call ran first.
        assertEquals(listOf("getContactsDashboard", "getSuggestedFriends"), calls.map { it.first }.sorted())
        assertEquals(1, model.uiState.value.suggestedFriends.size)

        // Once the identity is team "t1", a refresh also fetches that team, by its id, and its
        // department list.
        IdentityManager.setIdentity(AccountIdentity(identityId = "t1"))
        model.refreshContactsUiState(); idle()
        assertEquals("t1", model.uiState.value.teamInfo?.teamId)
        assertEquals(1, model.uiState.value.departmentList?.size)
        assertTrue(calls.contains("getTeamInfo" to listOf<Any?>("t1")))
    }

    @Test
    fun aFailedRefreshStopsTheRefreshAnimation() {
        // Every repository call fails, to check that the swipe state is left not refreshing after
        // an error.
        val offline = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(ContactsRepository::class.java)
        ) { _, _, _ -> throw IllegalStateException("offline") } as ContactsRepository
        val swipe = UltraSwipeRefreshState(isRefreshing = false, isLoading = false)
        DirectoryViewModel(offline).refreshContactsUiState(swipe); idle()
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aDeniedTeamCreationOnlyShowsTheDialog() {
        // A response with null data and code 1109 is enough for onCreateNewTeam to show the denied
        // dialog.
        answers["isCanCreateTeam"] = BaseResponse<Any?>(data = null, code = 1109)
        val model = DirectoryViewModel(repository)
        model.onCreateNewTeam(); idle()
        assertTrue(model.uiState.value.showCreateTeamDeniedDialog)
    }

    @Test
    fun acceptingAJoinRequestRefreshesTheDirectoryButRejectingDoesNot() {
        answers["getTeamInfo"] = TeamInfo(teamId = "t1", teamName = "reloaded")
        var refreshes = 0
        LiveDataBus.with("refresh_address_book", Any::class.java).observeForever { refreshes++ }
        val model = TeamJoinRequestsViewModel(repository)
        // The model starts from team "t1". The rejection and the acceptance that follow both go
        // through consentTeamJoinApply.
        model.initTeamJoinRequestsUiState(TeamInfo(teamId = "t1")); idle()

        model.rejectTeamJoinApply(TeamJoinApplyUser(id = "a1")); idle()
        assertEquals(0, refreshes)
        model.acceptTeamJoinApply(TeamJoinApplyUser(id = "a2")); idle()
        assertEquals(1, refreshes)
        // Each consent call carries the apply id and a flag: false for the rejection of "a1", true
        // for the acceptance of "a2".
        assertEquals(
            listOf(listOf<Any?>("a1", false), listOf<Any?>("a2", true)),
            calls.filter { it.first == "consentTeamJoinApply" }.map { it.second }
        )
        // After the acceptance, the team is loaded again, and the state takes the "reloaded" name
        // from getTeamInfo.
        assertEquals("reloaded", model.uiState.value.teamInfo?.teamName)
    }

    @Test
    fun leavingATeamAsksTheSoleAdminForASuccessorAndOthersForAHandoverWhenNeeded() {
        UserInfoManager.saveUserInfo(UserInfo(userId = "me"))
        // Each case uses a fresh model with its own isNeedHandover answer and seeded team. It
        // sends the request to leave the team and reads the first effect the model emits.
        fun effectOfLeaving(team: TeamInfo, needsHandover: Boolean): TeamInfoEffect {
            answers["isNeedHandover"] = needsHandover
            val model = TeamInfoViewModel(repository)
            model.updateUiState { copy(teamInfo = team) }
            model.sendIntent(TeamInfoIntent.QuiteTeamRequest); idle()
            return runBlocking { model.effect.first() }
        }
        val me = TeamUserInfo(userId = "me", adminStatus = true)
        val other = TeamUserInfo(userId = "o", adminStatus = true)
        // When "me" is the only admin, leaving asks for a new admin. When there is a second admin,
        // only the confirmation dialog is shown.
        assertEquals(TeamInfoEffect.TeamAdminTransfer, effectOfLeaving(TeamInfo(teamId = "t", adminStatus = true, teamUserInfo = listOf(me)), false))
        assertEquals(TeamInfoEffect.ShowQuiteTeamDialog, effectOfLeaving(TeamInfo(teamId = "t", adminStatus = true, teamUserInfo = listOf(me, other)), false))
        // When the team is not administered by "me" and a handover is needed, the effect carries
        // the current user "me" as the member to hand over.
        val handover = effectOfLeaving(TeamInfo(teamId = "t", teamUserInfo = listOf(other)), true)
        assertEquals("me", (handover as TeamInfoEffect.HandoverTeamMember).teamMember.userId)
    }

    @Test
    fun teamNamesAreCheckedBeforeATeamIsCreatedOrRenamed() {
        answers["createTeam"] = CreatedTeam(teamId = "t9", trialTeam = true)
        var refreshes = 0
        LiveDataBus.with("refresh_address_book", Any::class.java).observeForever { refreshes++ }
        var trialOffered = false
        val model = TeamNameEditViewModel(repository)
        model.initTeamNameEditUiState(TeamNameEditMode.CreateTeam)
        // Neither an empty name nor a name made of a single surrogate pair gets past the check, so
        // no repository call is made for them.
        for (name in listOf("", "\uD83D\uDE00")) {
            model.uiState.value.teamNameState.setTextAndPlaceCursorAtEnd(name)
            model.onTeamNameEdit { trialOffered = true }; idle()
        }
        assertEquals(emptyList<String>(), calls.map { it.first })

        model.uiState.value.teamNameState.setTextAndPlaceCursorAtEnd("Sales")
        model.onTeamNameEdit { trialOffered = true }; idle()
        // The accepted name reaches createTeam exactly once. Because the created team has
        // trialTeam true, the callback passed to onTeamNameEdit runs.
        assertEquals("createTeam" to listOf<Any?>("Sales", null), calls.single())
        assertTrue(trialOffered)

        // In RenameTeam mode the same edit sends updateTeamName with the team id and the new name.
        model.initTeamNameEditUiState(TeamNameEditMode.RenameTeam(teamId = "t9", teamName = "Sales"))
        model.uiState.value.teamNameState.setTextAndPlaceCursorAtEnd("Sales 2")
        model.onTeamNameEdit {}; idle()
        assertEquals("updateTeamName" to listOf<Any?>("t9", "Sales 2", null), calls.last())
        // Across the creation and the rename, the refresh bus fires exactly once.
        assertEquals(1, refreshes)
    }
}
