/*
 * Wraps the user and team network services behind the ContactsRepository interface and also reads
 * phone numbers from the device address book. Almost every method switches to Dispatchers.IO,
 * calls a service on ApiManger and unwraps the BaseResponse through the private extensions at the
 * bottom. A failed call surfaces as a thrown Throwable that carries the server message, so callers
 * must catch it rather than check a result. isCanCreateTeam is the one method that returns the raw
 * response unchecked. loadPhoneContacts is the only method that reads local data, using the
 * injected Context's content resolver.
 */
package com.nj.wellsign.common.repository

import android.content.Context
import android.provider.ContactsContract
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsDashboard
import com.nj.wellsign.features.main.directory.Department
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.directory.identityList
import com.nj.wellsign.features.main.directory.contact.PhoneContact
import com.nj.wellsign.features.main.directory.contact.SearchResult
import com.nj.wellsign.features.main.directory.contact.SuggestedFriends
import com.nj.wellsign.features.main.directory.contact.UserRelationshipProfile
import com.nj.wellsign.features.main.directory.team.CreatedTeam
import com.nj.wellsign.features.main.directory.team.DepartmentMemberInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class holds no mutable fields, so calls share no state beyond the injected Context.
 */
@Singleton
class ContactsRepositoryImpl @Inject constructor(
    private val context: Context
) : ContactsRepository {

    /**
     * Returns the unwrapped data; a non-zero code or null data throws with the server message.
     */
    override suspend fun getContactsDashboard(): ContactsDashboard = withContext(Dispatchers.IO) {
        ApiManger.userApiService.getContactsDashboard().requireData()
    }

    override suspend fun getUserRelationshipProfile(userId: String, teamId: String?): UserRelationshipProfile = withContext(Dispatchers.IO) {
        ApiManger.userApiService.getUserRelationshipProfile(userId, teamId).requireData()
    }

    override suspend fun getRecentContactList(): List<Contact> = withContext(Dispatchers.IO) {
        // Only the signLinkUserList field of the unwrapped data is returned, and its other fields
        // are dropped.
        ApiManger.userApiService.getRecentContactList().requireData().signLinkUserList
    }

    override suspend fun importPhoneContact(phone: String): Unit = withContext(Dispatchers.IO) {
        // The response data is ignored, and success means only code 0.
        ApiManger.userApiService.importPhoneContact(phone).requireSuccess()
    }

    override suspend fun getSuggestedFriends(): SuggestedFriends = withContext(Dispatchers.IO) {
        ApiManger.userApiService.getSuggestedFriends().requireData()
    }

    override suspend fun shieldSuggestedFriend(userId: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.userApiService.shieldSuggestedFriend(userId).requireSuccess()
    }

    override suspend fun remarkContact(userId: String, remark: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.userApiService.setContactRemark(userId, remark).requireSuccess()
    }

    override suspend fun addContact(userId: String, teamId: String?): Boolean = withContext(Dispatchers.IO) {
        // The call returns true on code 0 and never returns false, because requireCode throws on
        // any other code.
        ApiManger.userApiService.addContactUser(userId, teamId = teamId).requireCode(0)
    }

    override suspend fun removeContact(userId: String, teamId: String?): Boolean = withContext(Dispatchers.IO) {
        // isNullOrEmpty makes an empty teamId behave like null, so the bare user id is sent with
        // flag 0.
        val hasTeamId = !teamId.isNullOrEmpty()
        // With a team the server expects a JSON list of user/team pairs, otherwise the bare user id
        val payload = if (hasTeamId) {
            // For userId "u1" and teamId "t1", this is a one-element list holding a map of both
            // ids, serialized by toJson.
            listOf(mapOf("userId" to userId, "teamId" to teamId)).toJson()
        } else {
            userId
        }
        // The second argument tells the server which payload form was sent: 1 for the JSON list, 0
        // for the bare id.
        ApiManger.userApiService.deleteContactUser(payload, if (hasTeamId) 1 else 0).requireCode(0)
    }

    override suspend fun loadPhoneContacts(): List<PhoneContact.Contact> = withContext(Dispatchers.IO) {
        // mutableMapOf keeps insertion order, so keying by normalized number keeps the first row
        // for each number in cursor order.
        val contacts = mutableMapOf<String, PhoneContact.Contact>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        try {
            // Null selection, arguments and sort order select every phone row in the provider's
            // default order.
            val cursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null
            )
            // A null cursor leaves the map empty, and use closes the cursor even if reading
            // throws.
            cursor?.use {
                val nameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                while (it.moveToNext()) {
                    // A null display name becomes an empty string, so a number with no name is
                    // still kept.
                    val name = it.getString(nameIndex).orEmpty()
                    // Whitespace and hyphens are stripped, so "555 123-4567" becomes "5551234567".
                    val number = it.getString(numberIndex).orEmpty().replace("\\s|-".toRegex(), "")
                    // Empty numbers are skipped; "555-1234" and "555 1234" normalize to the same
                    // key, so only the first row's name survives.
                    if (number.isNotEmpty() && !contacts.containsKey(number)) {
                        contacts[number] = PhoneContact.Contact(number, name)
                    }
                }
            }
        } catch (_: Exception) {
        }
        contacts.values.toList()
    }

    override suspend fun validatePhoneContact(phoneNumList: String): List<PhoneContact.Contact> = withContext(Dispatchers.IO) {
        // phoneNumList travels as a single string whose format the caller decides.
        ApiManger.userApiService.validatePhoneContact(phoneNumList).requireData()
    }

    override suspend fun getExternalContactsOfTeam(teamId: String): List<TeamUserInfo> = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.getExternalContactsOfTeam(teamId).requireData()
    }

    override suspend fun getTeamInfo(teamId: String): TeamInfo = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.requestTeamInfo(teamId).requireData()
    }

    override suspend fun getDepartmentList(teamId: String): List<Department> = withContext(Dispatchers.IO) {
        // Only the departmentList field of the unwrapped data is returned.
        ApiManger.teamApiService.getDepartmentList(teamId).requireData().departmentList
    }

    override suspend fun getDepartmentMemberList(departmentId: String, showOutUser: Boolean): DepartmentMemberInfo = withContext(Dispatchers.IO) {
        // showOutUser is forwarded unchanged to the service.
        ApiManger.teamApiService.getDepartmentMemberList(departmentId, showOutUser).requireData()
    }

    override suspend fun addDepartmentMember(departmentId: String, addUserId: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.addDepartmentMember(departmentId, addUserId).requireSuccess()
    }

    override suspend fun deleteDepartmentMember(departmentId: String, removeUserId: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.deleteDepartmentMember(departmentId, removeUserId).requireSuccess()
    }

    override suspend fun createDepartment(teamId: String, departmentName: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.createDepartment(teamId, departmentName).requireSuccess()
    }

    override suspend fun updateDepartmentName(departmentId: String, departmentName: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.updateDepartmentName(departmentId, departmentName).requireSuccess()
    }

    override suspend fun deleteDepartment(departmentId: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.deleteDepartment(departmentId).requireSuccess()
    }

    override suspend fun handoverTeamMember(quitUserId: String, handoverUserId: String, teamId: String): Unit = withContext(Dispatchers.IO) {
        // The call throws unless code is 0, so returning means the server accepted the handover.
        ApiManger.teamApiService.handoverTeamMember(quitUserId, handoverUserId, teamId).requireSuccess()
    }

    override suspend fun removeTeamMember(teamId: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        // The call returns true or throws; it never yields false.
        ApiManger.teamApiService.deleteTeamMemberUser(teamId, userId).requireCode(0)
    }

    override suspend fun isNeedHandover(teamId: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        // The result is the needHandover flag of the unwrapped data.
        ApiManger.teamApiService.isNeedHandover(teamId, userId).requireData().needHandover
    }

    /**
     * Type 1 sends only the stamp flag; type 0 (updateMemberAdminStatus) only the admin flag.
     */
    override suspend fun updateTeamStampUser(teamId: String, userIds: String, isStampUser: Boolean): Unit = withContext(Dispatchers.IO) {
        // Named arguments pass stampConfirm as the only flag, and userIds goes through as one
        // string in userIdList.
        ApiManger.teamApiService.updateTeamUserInfo(teamId = teamId, type = 1, stampConfirm = isStampUser, userIdList = userIds).requireSuccess()
    }

    override suspend fun updateMemberAdminStatus(teamId: String, userId: String, isAdmin: Boolean): Boolean = withContext(Dispatchers.IO) {
        // One userId is passed as userIdList; the result is true or a thrown Throwable.
        ApiManger.teamApiService.updateTeamUserInfo(teamId, 0, adminStatus = isAdmin, userIdList = userId).requireCode(0)
    }

    override suspend fun transferTeamAdmin(teamId: String, userIdList: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.transferTeamAdmin(teamId, userIdList).requireSuccess()
    }

    override suspend fun updateTeamName(teamId: String, teamName: String, description: String?): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.updateTeamName(teamId, teamName, description).requireSuccess()
    }

    override suspend fun applyJoinTeam(teamId: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.applyJoinTeam(teamId).requireSuccess()
    }

    override suspend fun isCanCreateTeam(): BaseResponse<Any?> = withContext(Dispatchers.IO) {
        // This method does no code check, so callers must read code and msg from the returned
        // response themselves.
        ApiManger.userApiService.isCanCreateTeam()
    }

    override suspend fun createTeam(teamName: String, description: String?): CreatedTeam = withContext(Dispatchers.IO) {
        // Throws if the response has no data even when code is 0.
        ApiManger.teamApiService.createTeam(teamName, description).requireData()
    }

    override suspend fun dissolveTeam(teamId: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.dissolveTeam(teamId).requireSuccess()
    }

    override suspend fun getDepartedMemberList(teamId: String): List<TeamUserInfo> = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.getDepartedMemberList(teamId).requireData()
    }

    override suspend fun addTeamMember(teamId: String, userIdList: String): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.addTeamMember(teamId, userIdList).requireSuccess()
    }

    override suspend fun getTeamContactUserList(): ContactsDashboard = withContext(Dispatchers.IO) {
        // This call uses the team service yet returns the same ContactsDashboard type as
        // getContactsDashboard.
        ApiManger.teamApiService.getTeamContactUserList().requireData()
    }

    override suspend fun consentTeamJoinApply(applyId: String, isApprove: Boolean): Unit = withContext(Dispatchers.IO) {
        ApiManger.teamApiService.consentTeamJoinApply(applyId, isApprove).requireSuccess()
    }

    override suspend fun requestIdentityList(): List<AccountIdentity> = withContext(Dispatchers.IO) {
        // The result is read through identityList, an imported member, from the unwrapped data.
        ApiManger.teamApiService.getIdentityList().requireData().identityList
    }

    override suspend fun unitedSearch(keyword: String): SearchResult = withContext(Dispatchers.IO) {
        // The keyword is forwarded unchanged; an empty keyword is not rejected here.
        ApiManger.userApiService.unitedSearch(keyword).requireData()
    }

    // The data of a code-0 response; any other code, or no data, throws the response message.
    private fun <T : Any> BaseResponse<T?>.requireData(): T {
        // Both checks apply, so a code-0 response with null data still throws; endpoints that
        // return no data must use requireSuccess instead.
        if (this.code != 0 || this.data == null) {
            // Throwable is not an Exception, so a caller that catches only Exception will not
            // catch this.
            throw Throwable(this.msg)
        }
        // The null check above guards this assertion.
        return this.data!!
    }

    /**
     * This is used where only success matters; the response data is never read.
     */
    private fun BaseResponse<*>.requireSuccess() {
        requireCode(0)
    }

    // Throws the response message unless the response code matches
    private fun BaseResponse<*>.requireCode(successCode: Int): Boolean {
        // The server's msg becomes the Throwable message, so a null msg gives a Throwable with no
        // message.
        if (this.code != successCode) {
            throw Throwable(this.msg)
        }
        // Only true is ever returned; every failure throws instead.
        return true
    }
}
