/*
 * Drives the screen that sends a signing flow back to earlier signers. initSignFlowReturnUiState
 * must run first, because it stores the link id, link key and level-grouped return workflows that
 * the other methods read. Each selection tap rewrites isSelected across every group and keeps
 * returnSigners within one level. dispatchSelection then builds a request from that state and
 * emits it as a navigation event.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.features.signdetail.SendUser
import com.nj.wellsign.features.signdetail.SignLinkSignatoryJson
import com.parse.ParseObject

import javax.inject.Inject

class SignFlowReturnViewModel @Inject constructor(
    private val signFlowRepository: SignFlowRepository
) : BaseViewModel<SignFlowReturnUiState, SignFlowReturnEvent>() {

    private fun buildStartUser(sendUser: SendUser): SignLinkSignatoryJson {
        return SignLinkSignatoryJson(
            headImageUrl = sendUser.headImageUrl,
            nickName = sendUser.nickName,
            teamName = sendUser.teamName,
            userId = sendUser.userId
        )
    }

    override fun getInitialState(): SignFlowReturnUiState {
        return SignFlowReturnUiState()
    }

    /**
     * 校验参数，加载签署链接与退回流程后更新状态。
     */
    fun initSignFlowReturnUiState(signDetail: com.nj.wellsign.features.signdetail.SignDetail?, parseObject: ParseObject?) {
        // A failed requireNotNull throws before updateUiState runs, so state changes only when
        // every value is present.
        launchSafely {
            val detail = requireNotNull(signDetail) { "signDetail is null" }
            val parse = requireNotNull(parseObject) { "parseObject is null" }
            val signLinkId = requireNotNull(parse.getString("signLinkId")) { "signLinkId is null" }
            val signDetail9 = signFlowRepository.getSignDetail9(signLinkId)
            val linkKey = requireNotNull(signDetail9.url) { "linkKey is null" }
            // The revision is fetched for the detail's signed step, which also becomes
            // currentLevel.
            val signFlowRevision = signFlowRepository.getSignFLowRevision(signLinkId, step = detail.signedStep)
            updateUiState { current ->
                current.copy(
                    signLinkId = signLinkId,
                    linkKey = linkKey,
                    signDetail = detail,
                    backWorkflows = signFlowRevision.backWorkflow,
                    currentLevel = detail.signedStep
                )
            }
        }
    }

    /**
     * 处理退回流程中签署人的选中状态切换。
     */
    fun onFlowSignerSelectStatusChanged(level: Int, position: Int) {
        val snapshot = uiState.value
        val lists = snapshot.backWorkflows
        val users = snapshot.returnSigners
        val selectedLevel = snapshot.returnLevel
        // An out-of-range level or position returns without changing state.
        val levels = lists.getOrNull(level) ?: return
        val signer = levels.getOrNull(position) ?: return

        // A tap in a different level replaces the selection with that signer, and a tap in the
        // same level toggles it by userId. For example, with returnLevel 0 and [A], tapping A at
        // level 0 gives [], while tapping B at level 1 gives [B].
        val newSelectedItems = if (level != selectedLevel) {
            listOf(signer)
        } else if (users.isNotEmpty() && users.any { it.userId == signer.userId }) {
            users.filter { it.userId != signer.userId }
        } else {
            users + signer
        }
        val selectedUserIds = newSelectedItems.map { it.userId }.toSet()
        // Flags are recomputed for every item, so only items in the tapped level whose userId is
        // chosen stay selected.
        val updatedBackWorkflows = lists.mapIndexed { index, group ->
            group.map { item ->
                item.copy(isSelected = index == level && selectedUserIds.contains(item.userId))
            }
        }

        // returnLevel becomes the tapped level even when the selection ends up empty.
        updateUiState { current ->
            current.copy(backWorkflows = updatedBackWorkflows, returnLevel = level, returnSigners = newSelectedItems)
        }
    }

    /**
     * 校验并组装 [SignFlowReturnRequest]，再通过 [SignFlowReturnEvent.DispatchSelection] 发出。
     */
    fun dispatchSelection() {

        val snapshot = uiState.value
        // Both values are set only by initSignFlowReturnUiState, and these checks throw if it has
        // not completed.
        val signLinkId = requireNotNull(snapshot.signLinkId) { "signLinkId is null" }
        val linkKey = requireNotNull(snapshot.linkKey) { "linkKey is null" }

        // backStep is one-based, so returnLevel 0 is sent as 1.
        val returnLevel = snapshot.returnLevel + 1
        // Signers without a userId are dropped, so ids u1, null, u2 give "u1,u2".
        val users = snapshot.returnSigners.mapNotNull { it.userId }.joinToString(",")
        val request = SignFlowReturnRequest(
            signLinkId = signLinkId,
            linkKey = linkKey,
            backStep = returnLevel,
            userIdStr = users
        )
        sendNavigationEvent(SignFlowReturnEvent.DispatchSelection(request))
    }
}
