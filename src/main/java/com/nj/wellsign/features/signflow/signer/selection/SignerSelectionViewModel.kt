/*
 * Drives a signer-picking screen. It loads recent, team and friend contacts for a
 * SignerSelectionConfig, marks the ones that are unavailable or selected, and keeps the chosen
 * signers and an optional WeChat-friend slot in SignerSelectionUiState. The other handlers read
 * selectionConfig from state, and initSignerSelectionUiState is what fills it in. Each selection
 * handler copies the current state and checks the limits and conflicts. Most then pass the result
 * to updateContactSelectionState, which recomputes the isSelected flags. In immediate mode a
 * single choice goes straight to onSelectionComplete, which builds the final selectedList and
 * sends a Selected navigation event.
 */
package com.nj.wellsign.features.signflow.signer.selection

import androidx.compose.foundation.text.input.TextFieldState
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsTeam
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.nj.wellsign.features.signflow.isSameContact
import kotlinx.coroutines.delay
import javax.inject.Inject

class SignerSelectionViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository
) : BaseViewModel<SignerSelectionUiState, SignerSelectionEvent>() {

    override fun getInitialState(): SignerSelectionUiState = SignerSelectionUiState()

    fun getAddedPhoneOrEmailList(): List<String> = uiState.value.selectedSigners.mapNotNull {
        if (!it.userId.isNullOrEmpty()) return@mapNotNull null
        it.phoneNumberCompat?.takeIf { p -> p.isNotEmpty() } ?: it.emailCompat?.takeIf { e -> e.isNotEmpty() }
    }

    /**
     * The whole load runs inside launchSafely with loading shown, so the requireNotNull failure
     * for a null config is raised inside that block.
     */
    fun initSignerSelectionUiState(selectionConfig: SignerSelectionConfig?) {
        launchSafely(showLoading = true) {
            val config = requireNotNull(selectionConfig) { "出错了，selectionConfig 为空" }
            // Only the first WECHAT_FRIEND entry counts, and its wechatSignerCount seeds the count
            // field. With no such entry the field starts at 1.
            val selectedWechatSignerContact = config.selectedList.find { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
            val countState =
                if (selectedWechatSignerContact == null) 1 else selectedWechatSignerContact.wechatSignerCount

            // In every list, isUnavailable is set on a contact whose userId matches any entry in
            // unavailableList.
            val recentContacts = if (shouldShowRecentContacts(config)) {
                contactsRepository.getRecentContactList().map { contact ->
                    contact.copy(isUnavailable = config.unavailableList.any { it.userId == contact.userId })
                }
            } else {
                emptyList()
            }
            // Team data is always fetched, because friend contacts also come from the same
            // response. The team list is then narrowed by identity.
            val teamContactData = contactsRepository.getTeamContactUserList()
            val teamContacts = filterTeamListByIdentity(config, teamContactData.teamList)
                .mapWithState { contact ->
                    contact.copy(isUnavailable = config.unavailableList.any { it.userId == contact.userId })
                }
            val friendContacts = if (shouldShowFriendContacts(config)) {
                teamContactData.contactList.map { contact ->
                    contact.copy(isUnavailable = config.unavailableList.any { it.userId == contact.userId })
                }
            } else {
                emptyList()
            }
            // The WeChat entry is kept out of selectedSigners because isWechatSignerSelected and
            // the count field stand for it. onSelectionComplete adds it back.
            val selectedSigners = config.selectedList.filterNot { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }

            // Sent through updateContactSelectionState so the isSelected flags match the
            // preselected signers from the start.
            updateContactSelectionState(
                uiState.value.copy(
                    selectionConfig = config,
                    isWechatSignerSelected = selectedWechatSignerContact != null && shouldShowWechatContacts(config),
                    wechatSignerCountState = TextFieldState(countState.toString()),
                    recentContactList = recentContacts,
                    teamContactList = teamContacts,
                    friendContactList = friendContacts,
                    selectedSigners = selectedSigners.toMutableList()
                )
            )
        }
    }

    /**
     * Branches on how many known contacts share the typed value. None adds a new external contact,
     * one is treated as tapping that contact, and several open the identity dialog.
     */
    fun onExternalContactSignerInput(signerName: String, signerPhoneOrEmail: String) {
        val uiState = uiState.value
        val selectedSigners = uiState.selectedSigners
        val inputPhoneOrEmail = signerPhoneOrEmail
        val internalSigners = findInternalSignersByPhoneOrEmail(uiState, inputPhoneOrEmail)
        when {
            internalSigners.isEmpty() -> {
                addExternalSigner(
                    signerName,
                    inputPhoneOrEmail,
                    selectedSigners
                )
            }

            internalSigners.size == 1 -> {
                handleSingleInternalSignerMatch(
                    uiState,
                    internalSigners[0],
                    selectedSigners
                )
            }

            else -> {
                // Sorting by descending Boolean puts true first, so contacts without a teamId come
                // before team identities in the dialog.
                updateUiState { copy(showSignerIdentitySelectionDialog = internalSigners.sortedByDescending { it.teamId.isNullOrEmpty() }) }
            }
        }
    }

    /**
     * The optional state lets immediate-mode callers finish with a one-off state without first
     * writing it to uiState.
     */
    fun onSelectionComplete(selectionUiState: SignerSelectionUiState? = null) {
        launchSafely {
            val uiState = selectionUiState ?: uiState.value
            val selectionConfig = uiState.selectionConfig
            val selectedSigners = uiState.selectedSigners
            val selectedSignerList = buildList {
                if (uiState.isWechatSignerSelected) {
                    // The WeChat slot becomes a synthetic Contact placed first in the list. The
                    // count text is parsed, so "3" gives 3 and empty or non-numeric text gives 1.
                    add(
                        Contact(
                            nickName = "微信好友",
                            wechatSignerCount = uiState.wechatSignerCountState.text.toString().toIntOrNull() ?: 1
                        )
                    )
                }
                if (selectedSigners.isNotEmpty()) {
                    addAll(selectedSigners)
                }
            }

            // 含手机号签署人时提示短信可能被拦截，并稍作延迟
            if (selectedSignerList.any { it.flowSignerType == FlowSignerType.PHONE } && uiState.selectionConfig.selection.isFlowSigner) {
                TipsToast.warnings.show("签署短信有可能被运营商拦截，可在\n待他人签/签署详情里复制短信内容发送")
                delay(300)
            }

            // Only selectedList is replaced, and every other field of the incoming config is
            // passed back unchanged.
            val resultConfig = selectionConfig.copy(selectedList = selectedSignerList)
            sendNavigationEvent(SignerSelectionEvent.Selected(resultConfig))
        }
    }

    /**
     * Removes only the first entry that isSameContact matches. With no match the list stays the
     * same, but the flags are still refreshed.
     */
    fun onSignerDelete(contact: Contact) {
        val uiState = uiState.value
        val selectedSigners = uiState.selectedSigners
        val mutableList = selectedSigners.toMutableList()
        mutableList.find { it.isSameContact(contact) }?.let {
            mutableList.remove(it)
        }

        updateContactSelectionState(
            uiState.copy(selectedSigners = mutableList)
        )
    }

    /**
     * Handles a pick from the identity dialog. In immediate mode it completes with just that
     * contact. Otherwise a contact already selected is left alone, a userId clash or
     * form-specified clash shows a warning, and anything else is appended.
     */
    fun onSignerIdentitySelected(signerIdentity: Contact) {
        val uiState = uiState.value
        val selectedSigners = uiState.selectedSigners.toMutableList()
        if (uiState.selectionConfig.immediate) {
            return onSelectionComplete(uiState.copy(selectedSigners = mutableListOf(signerIdentity)))
        }

        selectedSigners
            .find { it.isSameContact(signerIdentity) }
            ?: run {
                checkSignerConflict(uiState, selectedSigners, signerIdentity)?.let {
                    showExistContactWarning(it, signerIdentity)
                    return
                }
                selectedSigners.add(signerIdentity)
                updateContactSelectionState(uiState.copy(selectedSigners = selectedSigners))
            }
    }

    /**
     * 单/多选
     */
    fun onSignerSelectStatusChange(contact: Contact) {
        val uiState = uiState.value
        val selectedSigners = uiState.selectedSigners
        val signerSelection = selectedSigners.toMutableList()
        // Immediate and operator modes are single-choice, and both clear the WeChat slot.
        if (uiState.selectionConfig.immediate || uiState.selectionConfig.selection.isFlowOperator) { // 运营商选择，单选即返回
            // 特定合同不允许选中当前已是签名节点成员/联系人的情况
            val existSpecifiedContact = uiState.selectionConfig.formSpecifiedSigners.find {
                // Blocks a contact whose userId matches a form-specified signer that isSameContact
                // still reports as different.
                it.userId == contact.userId && !it.isSameContact(contact)
            }
            if (existSpecifiedContact != null) {
                showExistContactWarning(existSpecifiedContact, contact)
                return
            }

            if (uiState.selectionConfig.immediate) return onSelectionComplete(
                uiState.copy(isWechatSignerSelected = false, selectedSigners = mutableListOf(contact))
            )
            return updateContactSelectionState(
                uiState.copy(
                    isWechatSignerSelected = false,
                    selectedSigners = if (contact.isSelected) listOf() else listOf(contact)
                )
            )
        }

        // In multi-select mode a tap toggles the contact. Adding checks the maximum count before
        // the conflicts, and removing needs neither check.
        val existSignerContact = signerSelection.find { it.isSameContact(contact) }
        if (existSignerContact == null) {
            // Example: with maxSelectCount 5 and five signers chosen, a tap on a new contact only
            // shows the warning.
            if (isMaxSelectCountReached(uiState)) {
                return
            }

            // Checks for a selected signer with the same userId first, then for a form-specified
            // signer with that userId that is not the same contact.
            val toContact = checkSignerConflict(uiState, signerSelection, contact)
            if (toContact != null) {
                showExistContactWarning(toContact, contact)
                return
            }

            signerSelection.add(contact)
        } else {
            signerSelection.remove(existSignerContact)
        }

        updateContactSelectionState(uiState.copy(selectedSigners = signerSelection))
    }

    /**
     * In immediate mode the other signers are dropped and the flow completes with WeChat only.
     * Otherwise the flag is toggled and the other signers are kept.
     */
    fun onWechatSignerSelectStatusChange() {
        val uiState = uiState.value
        // 微信好友，单选即返回，需要关闭掉其他类型签名人
        if (uiState.selectionConfig.immediate) {
            return onSelectionComplete(uiState.copy(isWechatSignerSelected = true, selectedSigners = mutableListOf()))
        }

        updateUiState { copy(isWechatSignerSelected = !isWechatSignerSelected) }
    }

    /**
     * Friends are hidden only in operator mode when the identity is not personal.
     */
    fun shouldShowFriendContacts(selectionConfig: SignerSelectionConfig) =
        !selectionConfig.selection.isFlowOperator || IdentityManager.isPersonalIdentity()

    /**
     * Recent contacts are hidden for carbon copy and for operator selection.
     */
    fun shouldShowRecentContacts(selectionConfig: SignerSelectionConfig) =
        !selectionConfig.selection.isCarbonCopy && !selectionConfig.selection.isFlowOperator

    /**
     * WeChat is offered only at signerLevel 0 or below, and only when the operator, carbon-copy
     * and exclude flags are all off.
     */
    fun shouldShowWechatContacts(selectionConfig: SignerSelectionConfig) =
        !selectionConfig.selection.isFlowOperator &&
            !selectionConfig.selection.isCarbonCopy &&
            selectionConfig.signerLevel <= 0 &&
            !selectionConfig.excludeWechatFriend

    fun showExternalContactSignerInputDialog() {
        val uiState = uiState.value

        val selectionConfig = uiState.selectionConfig
        val currentSelectedCount = uiState.selectedSignerCount
        val maxSelectCount = selectionConfig.maxSelectCount
        // True only when the maximum is at least 2 and has been reached. With a maximum of 5 and 5
        // chosen the dialog is blocked, but with a maximum of 1 and 1 chosen it still opens.
        if (maxSelectCount in 2..currentSelectedCount) {
            TipsToast.warnings.show(if (selectionConfig.selection.isCarbonCopy) "最多可选5人抄送" else "签署人数已满")
            return
        }

        updateUiState { copy(showExternalContactSignerInputDialog = true) }
    }

    /**
     * Recomputes isSelected on every recent contact, every team department and address user, and
     * every friend, then replaces the whole state. A null argument means the current state is
     * used.
     */
    fun updateContactSelectionState(
        signerSelectionUiState: SignerSelectionUiState? = null,
    ) {
        val currentUiState = signerSelectionUiState ?: uiState.value
        val selectedSigners = currentUiState.selectedSigners
        val updateSelectedFlag: (Contact) -> Contact = { contact ->
            contact.copy(isSelected = selectedSigners.any { it.isSameContact(contact) })
        }
        val newUiState = currentUiState.copy(
            recentContactList = currentUiState.recentContactList.map(updateSelectedFlag),
            teamContactList = currentUiState.teamContactList.mapWithState(updateSelectedFlag),
            friendContactList = currentUiState.friendContactList.map(updateSelectedFlag),
        )

        updateUiState { newUiState }
    }

    /**
     * The typed value becomes the phone if it is a valid phone number, the email if it is a valid
     * email, or neither. The new contact has no userId, which is how getAddedPhoneOrEmailList
     * picks it out.
     */
    private fun addExternalSigner(
        signerName: String,
        phoneOrEmail: String,
        selectedSigners: List<Contact>
    ) {
        val phoneNumber = phoneOrEmail.takeIf { it.isValidPhoneNumber() }
        val email = phoneOrEmail.takeIf { it.isValidEmail() }
        val newContact = Contact(
            nickName = signerName,
            phone = phoneNumber,
            email = email
        )
        val updatedSigners = selectedSigners.toMutableList().apply { add(newContact) }
        // Uses updateUiState directly, so the isSelected flags are not recomputed.
        updateUiState { copy(selectedSigners = updatedSigners) }
    }

    /**
     * 检查是否存在签名人已冲突
     */
    private fun checkSignerConflict(
        uiState: SignerSelectionUiState,
        selectedSignerList: List<Contact>,
        contact: Contact,
    ): Contact? {
        // 最多只能存在一个该联系人
        return selectedSignerList.find { it.userId == contact.userId }
            // 特定合同不允许选中当前已是签名节点成员/联系人的情况
            ?: uiState.selectionConfig.formSpecifiedSigners.find { it.userId == contact.userId && !it.isSameContact(contact) }
    }
    
    /**
     * A personal identity sees every team except in operator mode, where it sees none. A team
     * identity sees only the team whose teamId equals the current team identity's id.
     */
    private fun filterTeamListByIdentity(
        selectionConfig: SignerSelectionConfig,
        allTeamList: List<ContactsTeam>,
    ): List<ContactsTeam> {
        return if (IdentityManager.isPersonalIdentity()) {
            // 运营商选择去除团队
            if (selectionConfig.selection.isFlowOperator) listOf() else allTeamList
        } else {
            allTeamList.filter { it.teamId == IdentityManager.getTeamIdentityOrNull()?.identityId }
        }
    }

    /**
     * Applies transform to every department user and address user, and leaves a null
     * addressUserJsonList as null.
     */
    private fun List<ContactsTeam>.mapWithState(transform: (Contact) -> Contact): List<ContactsTeam> =
        map { team ->
            team.copy(
                departmentList = team.departmentList.map {
                    it.copy(departmentUserList = it.departmentUserList.map(transform))
                },
                addressUserJsonList = team.addressUserJsonList?.map(transform)
            )
        }
    
        /**
         * 查找内部用户
         */
        private fun findInternalSignersByPhoneOrEmail(
            uiState: SignerSelectionUiState,
            phoneOrEmail: String,
        ): List<Contact> {
            // Collects at most one match per team, the first in addressUserJsonList, plus at most
            // one friend. Department lists are not searched. Matching is exact string equality on
            // the phone or email, so the same person can appear once from a team and once from
            // friends.
            return buildList {
                // 0. 查找团队和通讯录的联系人
                uiState.teamContactList
                    .forEach {
                        it.addressUserJsonList
                            ?.find { it.phoneNumberCompat == phoneOrEmail || it.emailCompat == phoneOrEmail }
                            ?.also(::add)
                    }
                uiState.friendContactList.find {
                    it.phoneNumberCompat == phoneOrEmail || it.emailCompat == phoneOrEmail
                }?.also(::add)
            }
        }
    
        /**
         * 处理单个内部用户匹配
         */
        private fun handleSingleInternalSignerMatch(
            uiState: SignerSelectionUiState,
            internalSigner: Contact,
            selectedSigners: List<Contact>,
        ) {
            // In immediate mode the match alone becomes the result, with no duplicate or conflict
            // check.
            if (uiState.selectionConfig.immediate) return onSelectionComplete(uiState.copy(selectedSigners = mutableListOf(internalSigner)))

            // An internal contact already selected is ignored, with no state update.
            if (selectedSigners.any { it.isSameContact(internalSigner) }) return
            // Conflicts are checked only after the exact-duplicate case has returned.
            checkSignerConflict(uiState, selectedSigners, internalSigner)?.let {
                showExistContactWarning(it, internalSigner)
                return
            }

            updateContactSelectionState(
                uiState.copy(
                    selectedSigners = selectedSigners.toMutableList().apply {
                        add(internalSigner)
                    },
                )
            )
        }

    /**
     * Warns and returns true once the selected count is at or above maxSelectCount. Example: with
     * a maximum of 5, a count of 5 gives true and a count of 4 gives false.
     */
    private fun isMaxSelectCountReached(uiState: SignerSelectionUiState): Boolean {
        if (uiState.selectedSignerCount >= uiState.selectionConfig.maxSelectCount) {
            TipsToast.warnings.show(if (uiState.selectionConfig.selection.isCarbonCopy) "最多可选5人抄送" else "签署人数已满")
            return true
        }

        return false
    }

    /**
     * If both contacts have a non-empty teamId, the warning says the same person is in different
     * teams. Otherwise it says a person and their team cannot both be chosen.
     */
    private fun showExistContactWarning(
        contact: Contact,
        selectedContact: Contact,
    ) {
        val selectedTeamId = selectedContact.teamId
        val teamId = contact.teamId
        TipsToast.warnings.show(
            if (!selectedTeamId.isNullOrEmpty() && !teamId.isNullOrEmpty()) "不能同时勾选中存在于不同团队下同一人" else "不能同时勾选个人和其团队"
        )
    }
}
