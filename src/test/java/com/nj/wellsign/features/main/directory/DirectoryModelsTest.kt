/*
 * Checks the values that directory data classes derive and their Parcel round trip. IdentityInfo
 * turns its personal and team statuses into an identity list, TeamInfo with nested users, join
 * requests and departments survives writeToParcel and CREATOR, and Contact picks a FlowSignerType
 * by a fixed order of rules. AppHelper is initialised on the Robolectric application before each
 * test.
 */
package com.nj.wellsign.features.main.directory

import android.app.Application
import android.os.Parcel
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.features.main.directory.team.TeamJoinApplyUser
import com.nj.wellsign.features.signflow.FlowSignerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DirectoryModelsTest.TestApp::class)
class DirectoryModelsTest {

    class TestApp : Application(), ISharedPreferencesService

    @Before
    fun setUp() = AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)

    @Test
    fun identityListPutsTeamsFirstAndThePersonalAccountLast() {
        val info = IdentityInfo(
            personStatus = PersonIdentity(nickname = "Ann", readStatus = 0, realname = false),
            teamStatusList = listOf(TeamIdentity(readStatus = 1, realname = true, teamId = 7, teamname = "Sales"))
        )
        val list = info.identityList
        // The team entry comes first and its identityId is the teamId written as text ("7"). It is
        // not the personal identity, and its badge shows for this team with readStatus 1.
        assertEquals(listOf("7", false, true), list[0].let { listOf(it.identityId, it.isPersonIdentity, it.showBadge) })
        // With realname false, the personal entry is named "个人账户" rather than by its nickname. The
        // next line shows that with realname true it takes the nickname "Ann".
        assertEquals(listOf("个人账户", true), list[1].let { listOf(it.identityName, it.isPersonIdentity) })
        assertEquals("Ann", info.copy(personStatus = PersonIdentity("Ann", 1, true)).identityList.last().identityName)
    }

    @Test
    fun teamInfoSurvivesAParcelWithNestedUsersAndDepartments() {
        val team = TeamInfo(
            teamId = "t1", teamName = "Sales", adminStatus = true,
            teamUserInfo = listOf(TeamUserInfo(userId = "u1", realname = null, realNameStatus = 4)),
            applyTeamUserList = listOf(TeamJoinApplyUser(id = "a1", nickName = "Bob")),
            departmentUserInfo = listOf(TeamDepartment(3, "R&D", listOf(Contact(userId = "u2"))))
        )
        fun roundTrip(value: TeamInfo): TeamInfo {
            val parcel = Parcel.obtain()
            value.writeToParcel(parcel, 0)
            // The read position has to be rewound to 0 after writing, or createFromParcel would
            // start reading at the end of the data.
            parcel.setDataPosition(0)
            return TeamInfo.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        }
        assertEquals(team, roundTrip(team))
        // A null applyTeamUserList comes back as null, not as an empty list.
        assertNull(roundTrip(team.copy(applyTeamUserList = null)).applyTeamUserList)
    }

    @Test
    fun signerTypeFollowsOperatorThenAccountThenPhoneThenEmail() {
        // isOperator wins over everything else. After that, a userId with a phone gives CONTACT, a
        // pe shaped like a phone number gives PHONE, and a pe with an "@" gives EMAIL. The contact
        // with only phone "12" matches none of these and falls to WECHAT_FRIEND.
        assertEquals(FlowSignerType.OPERATOR, Contact(userId = "u1", isOperator = true).flowSignerType)
        assertEquals(FlowSignerType.CONTACT, Contact(userId = "u1", phone = "13800000000").flowSignerType)
        assertEquals(FlowSignerType.PHONE, Contact(pe = "13800000000").flowSignerType)
        assertEquals(FlowSignerType.EMAIL, Contact(pe = "a@b.com").flowSignerType)
        assertEquals(FlowSignerType.WECHAT_FRIEND, Contact(phone = "12").flowSignerType)
        assertEquals(true, Contact(TeamUserInfo(realNameStatus = 4)).realNameCompat)
    }
}
