/*
 * Drives a contact picker for sharing a folder. loadContactList fetches the team contact dashboard
 * and takes either the current team's members or the contacts with no teamId. It drops the current
 * user, marks contacts that the config already chose, saves a JSON snapshot in cachedContactData
 * and publishes both lists. searchContactList filters that snapshot and re-marks choices from
 * selectedContactList, while updateContactSelection toggles one visible contact.
 * confirmContactSelection adds the current user and emits Confirm, and loadContactList must run
 * first or searches show an empty list.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.files.folder.FolderShareContactSelectionConfig
import javax.inject.Inject

class FolderShareContactSelectionViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository
) : BaseViewModel<FolderShareContactSelectionUiState, FolderShareContactSelectionNavigateEvent>() {

    override fun getInitialState() = FolderShareContactSelectionUiState()

    /**
     * Written only by loadContactList and null before it runs. Its isSelected flags reflect only
     * the initial config, which is why searchContactList re-derives them.
     */
    private var cachedContactData: String? = null

    /**
     * 构建最终的选中联系人列表（确认按钮点击）
     */
    private fun buildFinalSelectedList(): List<Contact> {
        // A mutable copy, so appending the current user does not change the published state.
        val contactList = uiState.value.selectedContactList.toMutableList()
        val currentUserId = UserInfoManager.getUserId()

        // 检查当前用户是否已经在选中列表中
        val isCurrentUserSelected = contactList.any { it.userId == currentUserId }

        // The current user is normally absent, because loading filters them out, so they are
        // appended last; for example, [A, B] becomes [A, B, me]. A null user id falls back to an
        // empty userId.
        if (!isCurrentUserSelected) {
            // 添加当前用户到列表末尾
            val currentUserContact = Contact(
                nickName = UserInfoManager.getNickName(),
                userId = currentUserId ?: ""
            )
            contactList.add(currentUserContact)
        }

        return contactList
    }

    /**
     * 加载团队联系人列表
     */
    fun loadContactList(selectionConfig: FolderShareContactSelectionConfig) {
        launchSafely {
            val teamContactDashboard = contactsRepository.getTeamContactUserList()

            // In team mode, if no team in teamList matches the current identityId, the picker gets
            // an empty list.
            val contacts = if (!IdentityManager.isPersonalIdentity()) {
                // 团队模式：如果不是个人身份，从团队列表中找到对应的团队
                val currentTeamId = IdentityManager.getTeamIdentityOrNull()?.identityId
                teamContactDashboard.teamList
                    .firstOrNull { it.teamId == currentTeamId }
                    ?.addressUserJsonList ?: emptyList()
            } else {
                // 个人模式：获取个人联系人
                teamContactDashboard.contactList.filter { it.teamId.isNullOrEmpty() }
            }

            // 过滤掉当前用户，构建选择列表
            val selectedContacts = contacts.filter { it.userId != UserInfoManager.getUserId() }

            // 处理选择状态，更新UI
            val processedContacts = processContactSelection(selectedContacts, selectionConfig)

            // 缓存数据用于搜索
            cachedContactData = processedContacts.toJson()

            // Derived from the processed flags, so both lists start out consistent.
            val selected = processedContacts.filter { it.isSelected }
            updateUiState {
                copy(contactList = processedContacts, selectedContactList = selected)
            }
        }
    }

    /**
     * 搜索联系人列表
     */
    fun searchContactList(keyword: String) {
        launchSafely {
            val cachedContacts = cachedContactData?.let {
                gson(true).fromJson<List<Contact>>(it, object : TypeToken<List<Contact>>() {}.type)
            } ?: emptyList()

            // A whitespace-only keyword counts as blank and restores the whole snapshot.
            val searchResult = if (keyword.isBlank()) {
                // 关键词为空时返回所有联系人
                cachedContacts
            } else {
                // 根据关键词过滤联系人
                filterContactsByKeyword(cachedContacts, keyword)
            }
            updateUiState {
                // Flags come from selectedContactList by userId, so choices made before a search
                // survive it, including choices on contacts that this search hides.
                copy(contactList = searchResult.map { c ->
                    c.copy(isSelected = selectedContactList.any { isSameContact(it, c) })
                })
            }
        }
    }

    /**
     * 根据关键词过滤联系人
     */
    private fun filterContactsByKeyword(contacts: List<Contact>, keyword: String): List<Contact> {
        // A contact matches if any of the three compat fields contains the keyword, ignoring case;
        // null fields never match. For example, "li" matches the nickname "Li Lei".
        return contacts.filter { contact ->
            contact.nickNameCompat?.contains(keyword, ignoreCase = true) == true ||
                    contact.phoneNumberCompat?.contains(keyword, ignoreCase = true) == true ||
                    contact.emailCompat?.contains(keyword, ignoreCase = true) == true
        }
    }

    /**
     * 处理联系人选择状态
     */
    private fun processContactSelection(
        contacts: List<Contact>,
        selectionConfig: FolderShareContactSelectionConfig
    ): List<Contact> {
        // A contact is preselected when the config's list holds its userId. The current user is
        // forced unselected even if the config includes them.
        return contacts.map { contact ->
            val isSelected =
                selectionConfig.selectedContactList.any { selectedContact ->
                    isSameContact(contact, selectedContact)
                }

            // 当前用户不允许选中
            val isCurrentUser = contact.userId == UserInfoManager.getUserId()
            contact.copy(isSelected = isSelected && !isCurrentUser)
        }
    }




    /**
     * 判断两个联系人是否相同
     */
    private fun isSameContact(contact1: Contact, contact2: Contact): Boolean {
        // Contacts count as the same by userId alone; no other field is compared.
        return contact1.userId == contact2.userId
    }






    /**
     * 更新联系人选中状态
     */
    fun updateContactSelection(contact: Contact) {
        launchSafely {
            val uiState = uiState.value
            // Only the visible, possibly search-filtered contactList is toggled.
            val updatedContactList = updateContactSelectionState(uiState.contactList, contact)
            // Visible choices keep list order; those a search hides are kept after them.
            val selected = updatedContactList.filter { it.isSelected } +
                    uiState.selectedContactList.filterNot { s -> updatedContactList.any { isSameContact(it, s) } }
            // For example, if A and C are selected and a search shows [A, B], tapping B gives [A,
            // B] from the visible list plus the hidden [C], so [A, B, C].
            updateUiState { copy(contactList = updatedContactList, selectedContactList = selected) }
        }
    }

    /**
     * 更新联系人选择状态
     */
    private fun updateContactSelectionState(contacts: List<Contact>, targetContact: Contact): List<Contact> {
        return contacts.map { contact ->
            if (isSameContact(contact, targetContact)) {
                // Tapping a selected contact deselects it. If the target is not in the list, the
                // list is returned unchanged.
                contact.copy(isSelected = !contact.isSelected)
            } else {
                contact
            }
        }
    }

    /**
     * 确认选择
     */
    fun confirmContactSelection() {
        launchSafely {
            val finalList = buildFinalSelectedList()
            sendNavigationEvent(FolderShareContactSelectionNavigateEvent.Confirm(finalList))
        }
    }
}
