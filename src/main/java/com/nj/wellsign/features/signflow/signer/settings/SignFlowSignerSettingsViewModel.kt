/*
 * Holds a sign flow's signers as a list of levels, where each inner list is one group, and builds
 * that list from a SignFlowConfig. It then rewrites the list as the user adds, replaces or removes
 * signers and operators, or changes the WeChat signer count. Each edit copies the current lists,
 * changes the copy, passes it through validateSignerList and publishes it with updateUiState.
 * Picker-based edits open SignerSelectionActivity.startForResult and re-read uiState in the
 * callback. A positive maxBoxNumber caps the counted total; otherwise 500 is used.
 * initSignFlowSignerSettingsUiState must run first, since the handlers read the list and
 * maxBoxNumber from state.
 */
package com.nj.wellsign.features.signflow.signer.settings

import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.FlowReceiveType
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.signflow.SignFlowConfig
import com.nj.wellsign.features.signflow.SignerSelectionConfig
import com.nj.wellsign.features.signflow.signer.selection.SignerSelection
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity
import androidx.compose.foundation.text.input.TextFieldState
import javax.inject.Inject

class SignFlowSignerSettingsViewModel @Inject constructor() : BaseViewModel<SignFlowSignerSettingsUiState, EmptyEvent>() {

    override fun getInitialState() = SignFlowSignerSettingsUiState()

    /**
     * 构建初始签署人列表和微信签署人数量
     */
    private fun buildInitialSignerListAndCount(
        flowConfig: SignFlowConfig
    ): Pair<MutableList<MutableList<Contact>>, Int> {
        val maxBoxNumber = flowConfig.maxBoxNumber
        val receiveType = flowConfig.receiveType
        val originalSignerList = flowConfig.signerList
        val hasConfiguredLimit = hasSignerLimit(maxBoxNumber)

        // In ALL mode the configured list is validated, so empty groups are dropped and a trailing
        // empty group is added when there is no limit; every other mode starts from a single empty
        // group.
        var initialSignerList = if (receiveType == FlowReceiveType.ALL) {
            validateSignerList(originalSignerList, hasConfiguredLimit)
                .map { it.toMutableList() }
                .toMutableList()
        } else {
            mutableListOf<MutableList<Contact>>(mutableListOf())
        }

        var wechatCount = 1

        if (receiveType == FlowReceiveType.WECHAT) {
            // In WECHAT mode the count comes from the first contact of the first group. It falls
            // back to 1 when either list is empty or the count is null.
            wechatCount = originalSignerList.firstOrNull()?.firstOrNull()?.wechatSignerCount ?: 1
        }

        // With a cap in ALL mode, the WeChat friend entry gets whatever the non-WeChat signers
        // leave, e.g. maxBoxNumber 5 with 2 regular signers gives 3. Without a cap, wechatCount
        // stays 1 (or the WECHAT-mode value).
        if ((maxBoxNumber ?: 0) > 0) {
            if (receiveType == FlowReceiveType.ALL) {
                val flatListMembers = initialSignerList.flatten()
                // 排除微信好友在总数计算中
                val totalSignerCount = flatListMembers.count() { it.flowSignerType != FlowSignerType.WECHAT_FRIEND }
                wechatCount = maxBoxNumber!! - totalSignerCount
                val wechatFriend = flatListMembers.firstOrNull { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
                if (wechatFriend == null) {
                    // validateSignerList always returns at least one group, so index 0 exists and
                    // the new friend becomes the first member of the first group.
                    val newFriend = Contact(nickName = "微信好友", wechatSignerCount = wechatCount)
                    // 确保微信好友在第一组（必须有一组）
                    initialSignerList = initialSignerList.mapIndexed { index, contacts ->
                        if (index == 0) contacts.toMutableList().apply { add(0, newFriend) } else contacts
                    }.toMutableList()
                } else {
                    // The lists were copied but their Contact elements were not, so this changes
                    // the same Contact object held in config.signerList.
                    wechatFriend.wechatSignerCount = wechatCount
                }
            } else {
                // In modes other than ALL, the cap itself becomes the WeChat signer count.
                wechatCount = maxBoxNumber!!
            }
        }

        return initialSignerList to wechatCount
    }

    private fun hasSignerLimit(maxBoxNumber: Int?): Boolean = (maxBoxNumber ?: 0) > 0

    /**
     * 带索引的求和
     */
    private inline fun <T> List<T>.sumOfIndexed(selector: (Int, T) -> Int): Int {
        var sum = 0
        forEachIndexed { index, item ->
            sum += selector(index, item)
        }
        return sum
    }

    /**
     * 校验签署人列表的合法性：空组会被清除，若为空则返回仅含一个空组的列表。
     * 无签署人上限时在末尾保留一个空组；
     * maxBoxNumber>0 有签署人上限时不保留空组。
     */
    private fun validateSignerList(
        flowSignerList: List<List<Contact>>,
        hasSignerLimit: Boolean
    ): List<List<Contact>> {
        // Example: [[A],[],[B]] becomes [[A],[B],[]] without a limit and [[A],[B]] with one.
        // [[],[]] becomes [[]] either way.
        val validModifiedSignerList = flowSignerList
            .filterNot { it.isEmpty() }
            .toMutableList()

        if (validModifiedSignerList.isEmpty()) {
            return listOf(emptyList())
        }

        if (hasSignerLimit) {
            return validModifiedSignerList
        }

        validModifiedSignerList.add(emptyList())
        return validModifiedSignerList
    }

    /**
     * Each WeChat friend entry counts as its wechatSignerCount, or 0 when null, and every other
     * contact counts as 1. Groups [friend(3), A] and [B] give 5.
     */
    fun getCurrentSignerCount(): Int = uiState.value.flowSignerList.sumOf { signers ->
        signers.sumOf { contact ->
            if (contact.flowSignerType == FlowSignerType.WECHAT_FRIEND) {
                contact.wechatSignerCount ?: 0
            } else {
                1
            }
        }
    }

    fun initSignFlowSignerSettingsUiState(
        config: SignFlowConfig
    ) {
        val (initialSignerList, wechatCount) = buildInitialSignerListAndCount(config)

        updateUiState { copy(
            receiveType = config.receiveType,
            wechatSignerCountState = TextFieldState(wechatCount.toString()),
            flowSignerList = initialSignerList,
            maxBoxNumber = config.maxBoxNumber,
            carbonCopyList = config.carbonCopyList.filterNotNull(),
            isForFlowTemplate = config.isForFlowTemplate
        ) }
    }

    fun onOperatorSelection(signerLevel: Int, override: Boolean) {
        val snapshot = uiState.value
        val currentList = snapshot.flowSignerList
        if (signerLevel < 0 || signerLevel >= currentList.size) return
        val maxBoxNumber = snapshot.maxBoxNumber
        // Replacing a level puts exactly one operator there, so the picker allows 1. Adding allows
        // the room left under the cap: with cap 5 and 3 counted signers it allows 2, and with 5
        // counted it returns without opening the picker.
        val maxSelectNumber = if (override) {
            1
        } else {
            val maxTotal = maxBoxNumber?.takeIf { it > 0 } ?: 500
            val currentTotal = getCurrentSignerCount()
            if (currentTotal >= maxTotal) return
            (maxTotal - currentTotal).coerceAtLeast(1)
        }

        val operatorSelectionConfig = SignerSelectionConfig(
            selection = SignerSelection.FlowOperator,
            maxSelectCount = maxSelectNumber,
            signerLevel = signerLevel,
            selectedList = emptyList(),
            unavailableList = emptyList(),
        )

        SignerSelectionActivity.startForResult(operatorSelectionConfig) {
            val selectedContacts = it.selectedList
            // 安全性检查：确保选线人至少有一个
            val operator = selectedContacts.firstOrNull() ?: return@startForResult
            operator.isOperator = true
            // 基于最新状态构建新的列表
            val latest = uiState.value
            val newList = latest.flowSignerList.map { it.toMutableList() }.toMutableList()
            if (override) {
                // 覆盖：替换当前层所有签署人
                if (signerLevel < 0 || signerLevel >= newList.size) return@startForResult
                newList[signerLevel] = mutableListOf(operator)
            } else {
                // 新增：在当前层之下插入新的选线人组
                val insertIndex = signerLevel + 1
                // insertIndex must be an existing index, so the new group always lands before a
                // current group. Without a limit, the trailing empty group lets an operator go
                // after the last filled level.
                if (insertIndex < 0 || insertIndex >= newList.size) return@startForResult
                newList.add(insertIndex, mutableListOf(operator))
            }
            val hasLimit = hasSignerLimit(latest.maxBoxNumber)
            val validatedSignerList = validateSignerList(newList, hasLimit)
            updateUiState { copy(
                flowSignerList = validatedSignerList
            ) }
        }
    }

    /**
     * Removes a whole level. Validation then restores the trailing empty group, or a single empty
     * group if none remain.
     */
    fun onRemoveOperator(signerLevel: Int) {
        val snapshot = uiState.value
        val currentList = snapshot.flowSignerList
        if (signerLevel >= 0 && signerLevel < currentList.size) {
            val latest = uiState.value
            val newList = latest.flowSignerList.map { it.toMutableList() }.toMutableList()
            newList.removeAt(signerLevel)
            val hasLimit = hasSignerLimit(latest.maxBoxNumber)
            val validatedSignerList = validateSignerList(newList, hasLimit)
            updateUiState { copy(
                flowSignerList = validatedSignerList
            ) }
        }
    }

    fun onRemoveSigner(signerLevel: Int, position: Int) {
        val snapshot = uiState.value
        val currentList = snapshot.flowSignerList
        // Both the level and the member position are bounds-checked. A level emptied by this
        // removal is dropped by validateSignerList.
        if (signerLevel >= 0 && signerLevel < currentList.size && position >= 0 && position < currentList[signerLevel].size) {
            val latest = uiState.value
            val newList = latest.flowSignerList.map { it.toMutableList() }.toMutableList()
            val members = newList[signerLevel]
            members.removeAt(position)
            val hasLimit = hasSignerLimit(latest.maxBoxNumber)
            val validatedSignerList = validateSignerList(newList, hasLimit)
            updateUiState { copy(
                flowSignerList = validatedSignerList
            ) }
        }
    }

    fun onSignerSelection(signerLevel: Int) {
        val snapshot = uiState.value
        val currentList = snapshot.flowSignerList
        if (signerLevel < 0 || signerLevel >= currentList.size) return
        val currentRow = currentList[signerLevel]
        val historySelectionList: List<Contact> = currentRow
        val maxBoxNumber = snapshot.maxBoxNumber
        // The picker's limit is the cap minus the signers of all other levels, clamped at 0.
        // Example: cap 10, other levels holding friend(3) and one contact, gives 6; the current
        // level's members count against this because they come back preselected.
        val maxSelectNumber = run {
            val maxTotal = maxBoxNumber?.takeIf { it > 0 } ?: 500
            // 其他层的签署人总数（不含当前层）
            val otherRowsCount = currentList.sumOfIndexed { index, row ->
                if (index == signerLevel) {
                    0
                } else {
                    row.sumOf { contact ->
                        if (contact.flowSignerType == FlowSignerType.WECHAT_FRIEND) {
                            contact.wechatSignerCount ?: 0
                        } else {
                            1
                        }
                    }
                }
            }
            (maxTotal - otherRowsCount).coerceAtLeast(0)
        }

        val signerSelectionConfig = SignerSelectionConfig(
            selection = SignerSelection.FlowSigner,
            maxSelectCount = maxSelectNumber,
            signerLevel = signerLevel,
            selectedList = historySelectionList,
            unavailableList = snapshot.carbonCopyList,
            excludeWechatFriend = snapshot.isForFlowTemplate
        )
        SignerSelectionActivity.startForResult(signerSelectionConfig) { result ->
            // 基于最新状态构建新的列表
            val latest = uiState.value
            val newList = latest.flowSignerList.map { it.toMutableList() }.toMutableList()
            if (signerLevel < 0 || signerLevel >= newList.size) return@startForResult
            // The picker result replaces the whole level. An empty result makes validation remove
            // that level.
            newList[signerLevel] = result.selectedList.toMutableList()
            val hasLimit = hasSignerLimit(latest.maxBoxNumber)
            val validatedSignerList = validateSignerList(newList, hasLimit)
            updateUiState { copy(
                flowSignerList = validatedSignerList
            ) }
        }
    }

    /**
     * Only a WeChat friend entry in the first group is affected. A positive count is written onto
     * that Contact, which is the same object as in the current state; zero or less removes every
     * WeChat friend entry from the first group. When the first group has no friend entry, state is
     * not updated.
     */
    fun onWechatSignerCountChanged(count: Int) {
        val currentList = uiState.value.flowSignerList
        val newList = currentList.map { it.toMutableList() }.toMutableList()
        val initialSigners = newList.firstOrNull()
        if (initialSigners != null) {
            val wechatFriend =
                initialSigners.firstOrNull { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
            if (wechatFriend != null) {
                if (count > 0) {
                    wechatFriend.wechatSignerCount = count
                } else {
                    initialSigners.removeIf { it.flowSignerType == FlowSignerType.WECHAT_FRIEND }
                }

                val hasLimit = hasSignerLimit(uiState.value.maxBoxNumber)
                val validatedSignerList = validateSignerList(newList, hasLimit)
                updateUiState { copy(
                    flowSignerList = validatedSignerList
                ) }
            }
        }
    }

}
