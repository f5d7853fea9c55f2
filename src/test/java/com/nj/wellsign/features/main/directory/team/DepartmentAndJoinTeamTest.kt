/*
 * Drives DepartmentViewModel and JoinTeamViewModel against a reflective ContactsRepository proxy
 * that writes each call's method name and arguments into calls. Each test then compares that log
 * with the exact sequence of server requests expected. The department test also counts
 * refresh_address_book broadcasts on LiveDataBus and collects navigation events, so one run covers
 * reloads, renaming and the exit after dissolving. JUnit builds a new instance for each test
 * method, so calls and members start empty for each test. idle() drains the main looper after
 * every step so the view models' coroutines finish before anything is asserted.
 */
package com.nj.wellsign.features.main.directory.team

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.features.main.directory.Department
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DepartmentAndJoinTeamTest.TestApp::class)
class DepartmentAndJoinTeamTest {

    class TestApp : Application(), ISharedPreferencesService

    /** A contacts repository that records each call (arguments without the continuation). */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Every getDepartmentMemberList call returns whatever this field holds at that moment. The
     * test reassigns it just before an action so that the reload after that action sees the new
     * list.
     */
    private var members = DepartmentMemberInfo()
    /**
     * Every method of the interface goes through this handler. A value returned straight from the
     * handler completes a suspend call at once, so no coroutine actually waits.
     */
    private val repository = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ContactsRepository::class.java)
    ) { _, method, args ->
        calls += method.name to args.orEmpty().dropLast(1)
        // Only the member-list request yields data; every other call answers Unit.
        if (method.name == "getDepartmentMemberList") members else Unit
    } as ContactsRepository

    @Before
    fun setUp() {
        // Both framework singletons get the Robolectric application before any view model runs.
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
    }

    /**
     * viewModelScope coroutines are dispatched to the paused main looper under Robolectric, so
     * nothing launched by a view model runs until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun departmentMembersAreReloadedAfterEachChangeAndDissolvingLeavesThePage() {
        var refreshes = 0
        // Counts every address-book refresh broadcast over the whole test; the final assertion
        // expects 3.
        LiveDataBus.with("refresh_address_book", Any::class.java).observeForever { refreshes++ }
        val model = DepartmentViewModel(repository)
        val events = mutableListOf<DepartmentEvent>()
        // The collector lives in the model's own scope, so it is already listening when the
        // dissolve event is emitted later.
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        // Initializing issues the first getDepartmentMemberList("d1", true) in the expected log.
        model.initDepartmentUiState(Department(id = "d1", name = "Sales"), TeamInfo(teamId = "t1")); idle()

        // The stubbed answer is swapped before adding, so the reload that follows
        // addDepartmentMember returns u2.
        members = DepartmentMemberInfo(departmentUserList = listOf(DepartmentMember(userId = "u2")))
        model.onAddDepartmentMember(DepartmentMember(userId = "u2")); idle()
        assertEquals(listOf("u2"), model.uiState.value.departmentMemberInfo.departmentUserList.map { it.userId })
        // The rename shows up in uiState's department. The call log has no member reload after
        // updateDepartmentName, so the name is applied without re-fetching.
        model.onRenameDepartment("Sales East"); idle()
        assertEquals("Sales East", model.uiState.value.department.name)

        model.onDissolveDepartment(); idle()
        // The clock is advanced 300 ms so that dissolve work posted with a delay also runs before
        // the events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf<DepartmentEvent>(DepartmentEvent.DepartmentDissolved), events)
        assertEquals(3, refreshes)
        // The log also fixes the order of calls: the list is reloaded after adding but not after
        // renaming, and deleteDepartment("d1") ends the sequence.
        assertEquals(
            listOf(
                "getDepartmentMemberList" to listOf<Any?>("d1", true),
                "addDepartmentMember" to listOf<Any?>("d1", "u2"),
                "getDepartmentMemberList" to listOf<Any?>("d1", true),
                "updateDepartmentName" to listOf<Any?>("d1", "Sales East"),
                "deleteDepartment" to listOf<Any?>("d1"),
            ),
            calls
        )
    }

    @Test
    fun askingToJoinATeamMarksItAppliedAndWithoutATeamNothingIsSent() {
        val model = JoinTeamViewModel(repository)
        // With no team detail initialized, applying sends nothing, so the shared log is still
        // empty.
        model.applyJoinTeam(); idle()
        assertEquals(emptyList<Any>(), calls)

        // Once team t7 is set, one applyJoinTeam("t7") goes out. applyTeamStatus in the held team
        // detail then reads 1.
        model.initJoinTeamUiState(UserOrTeamDetail(teamId = "t7")); idle()
        model.applyJoinTeam(); idle()
        assertEquals(listOf("applyJoinTeam" to listOf<Any?>("t7")), calls)
        assertEquals(1, model.uiState.value.teamDetail?.applyTeamStatus)
    }
}
