/*
 * Backs the add-contact screen and keeps its UI state up to date. It loads recent contacts without
 * the signed-in user, and validates the phone's contacts on the server. It also imports one phone
 * contact and marks it as added in the list. A keyword search merges several server result lists
 * into one list with no duplicates. A scan result goes either to web-client login or to a search
 * that opens a contact, team or join-team screen. Each action runs as a coroutine in launchSafely,
 * and results are written back through updateUiState copies.
 */
package com.nj.wellsign.features.main.directory.contact

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import com.google.zxing.integration.android.IntentIntegrator
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.isEmoji
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.team.JoinTeamActivity
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity
import com.nj.wellsign.features.main.directory.team.TeamNavKey
import javax.inject.Inject

class AddContactViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository,
    private val userRepository: UserRepository
) : BaseViewModel<AddContactUiState, EmptyEvent>() {

    override fun getInitialState() = AddContactUiState()

    /**
     * 判断要添加的联系人是否存在
     * @param contract 选择添加的联系人
     * @param originContractList 已存在的联系人列表
     */
    private fun isExistData(
        contract: UserOrTeamDetail,
        originContractList: List<UserOrTeamDetail>
    ): Boolean {
        // A result without a team only matches an existing result without a team that has the same
        // userId. A team result must match both teamId and userId. For example, if the list holds
        // {userId=u1, teamId=t1}, then a candidate {userId=u1, teamId=null} is not a duplicate.
        if (contract.teamId.isNullOrEmpty()) {
            if (originContractList.isEmpty()) return false

            return originContractList.any { it.userId == contract.userId && it.teamId.isNullOrEmpty() }
        } else {
            if (originContractList.isEmpty()) return false

            return originContractList.any { it.teamId == contract.teamId && it.userId == contract.userId }
        }
    }

    /**
     * 添加本地手机联系人
     */
    fun importPhoneContact(contact: PhoneContact.Contact) {
        launchSafely(showLoading = true) {
            // If the import throws, the toast, the refresh broadcast and the list update below are
            // all skipped.
            contactsRepository.importPhoneContact(contact.phone)
            TipsToast.success.show("添加成功")
            // Posts to the "refresh_address_book" key so that screens listening on it reload the
            // address book.
            LiveDataBus.with("refresh_address_book", Any::class.java).setValue(Unit)

            val originList = uiState.value.phoneContactList
            // Every entry whose phone equals the imported one gets contactUserStatus 1. All other
            // entries are passed through unchanged.
            val newList = originList.map { originContact ->
                if (originContact.phone == contact.phone) {
                    originContact.copy(contactUserStatus = 1)
                } else {
                    originContact
                }
            }
            updateUiState { copy(phoneContactList = newList) }
        }
    }

    /**
     * 加载最近联系人
     */
    fun initAddContactUiState() {
        launchSafely {
            val recentContacts = contactsRepository.getRecentContactList()
            val newList = mutableListOf<Contact>()
            recentContacts.forEach { contact ->
                if (contact.userId != UserInfoManager.userId) {
                    newList.add(contact)
                }
            }
            updateUiState { copy(recentContactList = newList) }
        }
    }

    /**
     * 加载并验证本地手机联系人
     */
    fun initPhoneContactUiState() {
        launchSafely {
            val phoneContacts = contactsRepository.loadPhoneContacts()
            // Each phone contact becomes a map with "phone" and "nickname" keys. The whole list is
            // sent as one JSON array for server validation.
            val listData: ArrayList<Map<String, String?>> = ArrayList()
            phoneContacts.forEach { phoneContact ->
                var map = mapOf(
                    "phone" to phoneContact.phone,
                    "nickname" to phoneContact.nickName
                )
                listData.add(map)
            }
            val validPhoneContacts =
                contactsRepository.validatePhoneContact(listData.toJson())

            // Only entries whose checkedPhone is the literal string "false" are dropped. A null
            // checkedPhone is kept.
            val validContacts = validPhoneContacts.filter { it.checkedPhone != "false" }
            updateUiState { copy(phoneContactList = validContacts) }
        }
    }

    /**
     * 联合搜索
     */
    fun onUnitedSearch() {
        launchSafely {
            val contentStr = uiState.value.keywordTextFieldState.text.toString()
            // An empty keyword shows an error and stops before any network call.
            if (contentStr.isEmpty()) {
                TipsToast.errors.show("请输入关键字后进行搜索")
                return@launchSafely
            }

            if (contentStr.isEmoji()) {
                TipsToast.errors.show("搜索关键字不能包含表情符号")
                return@launchSafely
            }

            // The same keyword query is sent to the server, which returns the result lists merged
            // below.
            val result = contactsRepository.unitedSearch(contentStr)
            val contractList = mutableListOf<UserOrTeamDetail>()

            // Entries are added in a fixed order: the single detail result first, then each list
            // in turn. When duplicates appear, the first one added is the one kept, based on the
            // isExistData rules.
            if (result.userOrTeamDetail != null) {
                if (isExistData(result.userOrTeamDetail, contractList)) {
                    // 该联系人在搜索结果中已存在
                } else {
                    contractList.add(result.userOrTeamDetail)
                }
            }

            // 群组搜索结果
            result.contactList?.teamList?.forEach {
                if (isExistData(it, contractList)) {
                    // 该联系人在搜索结果中已存在
                } else {
                    contractList.add(it)
                }
            }
            // 联系人群组搜索结果
            result.contactList?.contactUserTeamList?.forEach {
                if (isExistData(it, contractList)) {
                    // 该联系人在搜索结果中已存在
                } else {
                    contractList.add(it)
                }
            }
            // 群组搜索结果
            result.userTeamList?.forEach {
                if (isExistData(it, contractList)) {
                    // 该联系人在搜索结果中已存在
                } else {
                    contractList.add(it)
                }
            }
            // 联系人搜索结果
            result.contactList?.contactUserList?.forEach {
                if (isExistData(it, contractList)) {
                    // 该联系人在搜索结果中已存在
                } else {
                    contractList.add(it)
                }
            }

            // 带群组的结果排在前面
            val newContractList = contractList.sortedBy {
                it.teamId.isNullOrEmpty()
            }

            updateUiState {
                copy(
                    isOriginSearchState = false,
                    searchResultList = newContractList
                )
            }
        }
    }

    /**
     *  扫描二维码结果
     */
    fun onScanResult(result: ActivityResult?) {
        // A null result or any result code other than RESULT_OK is ignored.
        if (result == null) return

        if (result.resultCode == RESULT_OK) {
            // The app's own "scan_result" extra is tried first. If it is missing, the ZXing intent
            // result is parsed instead. If that also yields nothing, the method returns.
            var content = result.data?.getStringExtra("scan_result")
            if (content == null) {
                val iResult = IntentIntegrator.parseActivityResult(RESULT_OK, result.data)
                content = iResult?.contents ?: return
            }
            // Any scanned text that contains "login" is treated as a web-client login code. All
            // other text is searched.
            if (content.contains("login")) {
                onWebClientLogin(content)
            } else {
                onUnitedSearch(content)
            }
        }
    }

    /**
     * 登录网页版皓迁
     */
    private fun onWebClientLogin(content: String) {
        launchSafely {
            userRepository.loginWebClient(content)
            TipsToast.success.show("登录成功")
        }
    }

    /**
     * 扫描结果联合搜索
     */
    private fun onUnitedSearch(code: String) {
        launchSafely {
            val result = contactsRepository.unitedSearch(code)
            val list = mutableListOf<UserOrTeamDetail>()
            // Collects contactUserList, then teamUserList, then teamList. Empty or null lists are
            // skipped.
            if (!result.contactList?.contactUserList.isNullOrEmpty()) {
                list.addAll(result.contactList!!.contactUserList)
            }
            if (!result.contactList?.teamUserList.isNullOrEmpty()) {
                list.addAll(result.contactList!!.teamUserList)
            }
            if (!result.contactList?.teamList.isNullOrEmpty()) {
                list.addAll(result.contactList!!.teamList)
            }

            if (list.isNotEmpty()) {
                // The team id is the text after the first "-t". For example, "abc-t42" gives "42".
                // A code without "-t" gives null.
                val teamId = if (code.contains("-t")) code.substringAfter("-t") else null
                // Picks the entry whose teamId equals the parsed one; a null teamId matches an
                // entry without a team. If no entry matches, the first entry is copied with the
                // parsed teamId.
                val contact = list.find { it.teamId == teamId } ?: list.first().copy(teamId = teamId)
                // A userId takes priority, so a contact with a team opens the contact screen in
                // its team context.
                if (!contact.userId.isNullOrEmpty()) {
                    showContactInfo(contact)
                } else if (!contact.teamId.isNullOrEmpty()) {
                    showTeamInfo(contact.teamId)
                }
            } else {
                // When all three lists are empty, the single detail result decides. Type 1 opens
                // the contact. Otherwise applyTeamStatus 2 opens the team, and any other non-null
                // detail opens the join-team screen.
                if (result.userOrTeamDetail?.type == 1) {
                    showContactInfo(result.userOrTeamDetail)
                } else {
                    if (result.userOrTeamDetail?.applyTeamStatus == 2) {
                        showTeamInfo(result.userOrTeamDetail.teamId)
                    } else if (result.userOrTeamDetail != null) {
                        toApplyJoinTeam(result.userOrTeamDetail)
                    }
                }
            }
        }
    }

    /**
     * 显示联系人详情
     */
    private fun showContactInfo(userOrTeamDetail: UserOrTeamDetail) {
        // A detail without a userId opens nothing.
        if (userOrTeamDetail.userId != null) {
            ContactInfoActivity.start(
                ContactInfoScenario.Mix(userOrTeamDetail.userId!!, userOrTeamDetail.teamId)
            )
        }
    }

    /**
     * 显示群组详情
     */
    private fun showTeamInfo(teamId: String?) {
        // With no teamId there is no team to open, so nothing is started.
        if (teamId == null) {
            return
        }
        TeamInfoActivity.start(TeamNavKey.TeamInfo(teamId))
    }

    /**
     * 申请加入群组
     */
    private fun toApplyJoinTeam(team: UserOrTeamDetail) {
        JoinTeamActivity.start(team)
    }

    /**
     * 显示个人皓迁二维码
     */
    fun showHaoqianQrcode() {
        launchSafely {
            // Null when the current identity has no team identity.
            val identityInfo = IdentityManager.getTeamIdentityOrNull()
            val haoqianId = UserInfoManager.haoqianNo
            val userName = UserInfoManager.nickName
            val identityName = identityInfo?.identityName
            val identityId = identityInfo?.identityId
            // The user code is always built. Missing number or name becomes an empty string, while
            // the team fields may stay null.
            val userQrcode = HaoqianQrcode.User(
                haoqianNo = haoqianId.orEmpty(), userName = userName.orEmpty(), teamId = identityId, teamName = identityName
            )
            // A team code is built only for a non-personal identity that has team identity info.
            // That code needs a server call for the team name and number.
            val teamQrcode = if (IdentityManager.isPersonalIdentity() || identityInfo == null) {
                null
            } else {
                val teamInfo = contactsRepository.getTeamInfo(identityInfo.identityId)
                HaoqianQrcode.Team(teamId = identityInfo.identityId, teamName = teamInfo.teamName, haoqianNo = teamInfo.haoqianNo)
            }
            // Opens the share screen with the user code and, where one exists, the team code.
            QrcodeShareActivity.start(QrcodeScenario.IdentityQrcode(personIdentityQrcode = userQrcode, teamIdentityQrcode = teamQrcode))
        }
    }

}
