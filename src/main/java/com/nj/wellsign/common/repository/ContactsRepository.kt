/*
 * Declares, as suspend functions that must run inside coroutines, the operations on contacts,
 * search, teams, departments, team membership and phone contacts; ContactsModule binds
 * ContactsRepositoryImpl to it, so callers depend only on this interface.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsDashboard
import com.nj.wellsign.features.main.directory.Department
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.directory.contact.PhoneContact
import com.nj.wellsign.features.main.directory.contact.SearchResult
import com.nj.wellsign.features.main.directory.contact.SuggestedFriends
import com.nj.wellsign.features.main.directory.contact.UserRelationshipProfile
import com.nj.wellsign.features.main.directory.team.CreatedTeam
import com.nj.wellsign.features.main.directory.team.DepartmentMemberInfo

interface ContactsRepository {
    suspend fun getContactsDashboard(): ContactsDashboard
    suspend fun getTeamContactUserList(): ContactsDashboard
    suspend fun getUserRelationshipProfile(userId: String, teamId: String?): UserRelationshipProfile
    /**
     * Add and remove return their outcome as a Boolean, but remarkContact returns nothing, so only
     * the first two let the caller branch on the result.
     */
    suspend fun addContact(userId: String, teamId: String?): Boolean
    suspend fun removeContact(userId: String, teamId: String?): Boolean
    suspend fun remarkContact(userId: String, remark: String)

    suspend fun unitedSearch(keyword: String): SearchResult
    /**
     * Unlike the other queries, this returns the raw BaseResponse with an untyped payload, so the
     * caller must read the response itself to decide whether a team can be created.
     */
    suspend fun isCanCreateTeam(): BaseResponse<out Any?>
    /**
     * The null default for description belongs to the interface: a Kotlin override cannot declare
     * its own default, so every implementation receives null when callers leave it out.
     */
    suspend fun createTeam(teamName: String, description: String? = null): CreatedTeam
    suspend fun updateTeamName(teamId: String, teamName: String, description: String? = null)
    
    suspend fun createDepartment(teamId: String, departmentName: String)
    suspend fun updateDepartmentName(departmentId: String, departmentName: String)
    suspend fun deleteDepartment(departmentId: String)
    suspend fun addDepartmentMember(departmentId: String, addUserId: String)
    suspend fun deleteDepartmentMember(departmentId: String, removeUserId: String)
    
    /**
     * showOutUser defaults to true, so a call that omits it requests the list with that flag on.
     */
    suspend fun getDepartmentMemberList(departmentId: String, showOutUser: Boolean = true): DepartmentMemberInfo
    suspend fun isNeedHandover(teamId: String, userId: String): Boolean
    /**
     * Here the team id comes last, unlike most team methods, so positional calls must keep this
     * order.
     */
    suspend fun handoverTeamMember(quitUserId: String, handoverUserId: String, teamId: String)
    suspend fun consentTeamJoinApply(applyId: String, isApprove: Boolean)
    suspend fun applyJoinTeam(teamId: String)
    suspend fun getRecentContactList(): List<Contact>
    suspend fun shieldSuggestedFriend(userId: String)
    suspend fun getSuggestedFriends(): SuggestedFriends
    suspend fun requestIdentityList(): List<AccountIdentity>
    suspend fun loadPhoneContacts(): List<PhoneContact.Contact>
    /**
     * Several numbers are passed in one String rather than a list.
     */
    suspend fun validatePhoneContact(phoneNumList: String): List<PhoneContact.Contact>
    suspend fun importPhoneContact(phone: String)
    
    suspend fun getTeamInfo(teamId: String): TeamInfo
    suspend fun getDepartmentList(teamId: String): List<Department>
    suspend fun getDepartedMemberList(teamId: String): List<TeamUserInfo>
    suspend fun getExternalContactsOfTeam(teamId: String): List<TeamUserInfo>
    /**
     * Transfer and add also take their user ids as a single String.
     */
    suspend fun transferTeamAdmin(teamId: String, userIdList: String)
    suspend fun addTeamMember(teamId: String, userIdList: String)
    suspend fun removeTeamMember(teamId: String, userId: String): Boolean
    suspend fun dissolveTeam(teamId: String)
    suspend fun updateTeamStampUser(teamId: String, userIds: String, isStampUser: Boolean)
    /**
     * Returns a Boolean like removeTeamMember, whereas updateTeamStampUser returns nothing.
     */
    suspend fun updateMemberAdminStatus(teamId: String, userId: String, isAdmin: Boolean): Boolean
}
