/*
 * Runs the system-message list screen as an MVI view model. handleIntent sends each intent to
 * refresh, load-more, mark-all-read or open-message work, each run inside launchSafely. Paging
 * data (items, currentPage, hasMore, isEmpty) is kept in SystemMessageUiState: refresh resets it
 * to page 1, and load-more appends the next page. Opening a message picks a route from its
 * messageType code, looks up the linked sign object or team, and passes a navigation lambda to
 * processSwitchIdentity. That method either runs the lambda at once or sends it out inside a
 * SwitchIdentity effect.
 */
package com.nj.wellsign.features.settings

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import javax.inject.Inject

class SystemMessageViewModel @Inject constructor(val repo: UserRepository,
                                                 private val parseRepo: ParseRepository,
) :
    MviViewModel<SystemMessageUiState, SystemMessageIntent, SystemMessageEffect>(SystemMessageUiState()) {

    /**
     * The first page is requested as soon as the view model is built, with a null swipe state, so
     * no refresh indicator is touched.
     */
    init {
        sendIntent(SystemMessageIntent.Refresh())
    }

    override fun handleIntent(intent: SystemMessageIntent) {
        when (intent) {
            is SystemMessageIntent.Refresh         -> refreshMessages(intent.state)
            is SystemMessageIntent.LoadMore        -> loadMoreMessages(intent.state)
            is SystemMessageIntent.HandleMessage -> handleMessage(intent.message)
            is SystemMessageIntent.SetAllRead     -> setAllRead()
        }
    }

    /**
     * The onFinally block clears isRefreshing, so a request that throws still stops the indicator.
     */
    private fun refreshMessages(state: UltraSwipeRefreshState?) = launchSafely(onFinally = { state?.isRefreshing = false }) {
        state?.isRefreshing = true
        // Refresh always asks for page 1 and replaces the list instead of appending to it.
        val request = GetSystemMessageRequest(1)
        val systemMessageList = repo.getSystemMessageList(request)
        updateUiState {
            buildFirstPageState(systemMessageList, it)

        }

    }


    /**
     * The server is told to mark all messages read (null id, true flag) before the local list
     * changes, so if that call throws, the items stay as they were.
     */
    private fun setAllRead() = launchSafely {
        repo.updateSystemMessageStatus(null, true)
        val items = uiState.value.items
        // Status 2 is treated as read, as the unread check in handleMessage shows.
        val list = items.map { it.copy(status = 2) }
        updateUiState {
            copyItems(list, it)
        }
    }

    private fun copyItems(
        list: List<SystemMessage>,
        state: SystemMessageUiState
    ): SystemMessageUiState =
        state.copy(items = list)


    /**
     * hasMore compares the server total with this page, e.g. totalSize 25 with 10 returned gives
     * true; isEmpty is set only here, so load-more never changes it.
     */
    private fun buildFirstPageState(
        list: SystemMessageList,
        state: SystemMessageUiState
    ): SystemMessageUiState =
        state.copy(
            items = list.messageList,
            hasMore = list.totalSize > list.messageList.size,
            isEmpty = list.messageList.isEmpty(),
            currentPage = 1
        )

    private fun loadMoreMessages(state: UltraSwipeRefreshState?) = launchSafely(onFinally = { state?.isLoading = false }) {
        state?.isLoading = true
        // The next page is derived from the stored page, e.g. 1 after a refresh gives a request
        // for page 2; a failed request leaves currentPage as it was, so the next try asks for the
        // same page.
        val curPage = uiState.value.currentPage + 1
        val request = GetSystemMessageRequest(curPage)
        val systemMessageList = repo.getSystemMessageList(request)
        val allItem = uiState.value.items + systemMessageList.messageList
        updateUiState {
            buildPageState(allItem, systemMessageList, curPage, it)

        }


    }

    /**
     * hasMore uses the combined count, e.g. pages of 10, 10 and 5 against totalSize 25 give 25 >
     * 25, which is false.
     */
    private fun buildPageState(
        allItem: List<SystemMessage>,
        systemMessageList: SystemMessageList,
        curPage: Int,
        state: SystemMessageUiState
    ): SystemMessageUiState = state.copy(
        items = allItem,
        hasMore = systemMessageList.totalSize > allItem.size,
        currentPage = curPage
    )

    /**
     * Routing runs first; if it throws, the read marking below is skipped. A type not listed opens
     * nothing but is still marked read.
     */
    private fun handleMessage(message: SystemMessage) = launchSafely {
        when (message.linkParamsMap.messageType) {
            "A1325" -> processJoinTeamApply(message)

            "A3001" -> openSelfSignFileObject(message)
            "A3002" -> processSwitchIdentity(message.linkParamsMap.teamid) {
                // For this type the lambda does not open a screen; it sends the linked objectId to
                // the finished dispatcher once the identity matches.
                markFinished(message)

            }
            "A3003" -> openCarbonCopyFileObject(message)
            "A3004" -> openOthersSignFileObject(message)
            "A3005", "A3007", "A3008", "A3101" -> openFinishSignFileObject(message)
            "A3102" -> openSelfSignFileObject(message)
            "A3009", "A3010" -> checkSignLinkStatus(message)
        }
        // Only unread messages make the server call, so opening one that is already read sends no
        // request.
        if (message.status != 2) {//未读消息
            repo.updateSystemMessageStatus(message.id, false)
            updateUiState {
                updateMessageRead(message, it)
            }
        }


    }

    /**
     * Marks just the message with a matching id as read; the list comes from uiState.value, while
     * the other fields come from the state passed in.
     */
    private fun updateMessageRead(
        message: SystemMessage,
        state: SystemMessageUiState
    ): SystemMessageUiState {
        val map = uiState.value.items.map {
            if (it.id == message.id) {
                it.copy(status = 2)
            } else {
                it
            }
        }
        return state.copy(items = map)
    }

    private fun markFinished(message: SystemMessage) {
        DocumentDispatchers.finished.process(message.linkParamsMap.objectId)

    }

    /**
     * 按签署链接状态打开文件
     */
    private suspend fun checkSignLinkStatus(message: SystemMessage) {
        // signLinkStatus 1 opens the file as self-sign, 3 as finished, and 2 throws the expired
        // message; any other status does nothing. A non-zero code or null data throws the server's
        // msg.
        val signLinkId = message.linkParamsMap.signLinkId
        val response = ApiManger.userApiService.requestSignLinkDetail6(signLinkId)
        if (response.code == 0 && response.data != null) {
            if (response.data!!.signLinkStatus == 2) {
                throw Throwable("访问地址已过期")
            } else if (response.data!!.signLinkStatus == 1) {
                openSelfSignFileObject(message)
            } else if (response.data!!.signLinkStatus == 3) {
                openFinishSignFileObject(message)
            }
        } else {
            throw Throwable(response.msg)
        }
    }

    /**
     * If no OthersSign object matches the sign link, this throws; otherwise it switches to the
     * object's teamId and opens the detail screen by class name and objectId.
     */
    private suspend fun openOthersSignFileObject(message: SystemMessage) {
        val signLinkId = message.linkParamsMap.signLinkId
        val parseObject = parseRepo.getBySignLinkId(FileType.OthersSign, signLinkId)
        if (parseObject == null) {
            throw Throwable("访问地址已过期")
        } else {
            val teamId = parseObject.getString("teamId")
            processSwitchIdentity(teamId) {
                SignDetailActivity.start(parseObject.className, parseObject.objectId)

            }
        }

    }

    /**
     * Same flow as the others-sign case, but it looks up the Finished file type.
     */
    private suspend fun openFinishSignFileObject(message: SystemMessage) {
        val signLinkId = message.linkParamsMap.signLinkId
        val parseObject = parseRepo.getBySignLinkId(FileType.Finished, signLinkId)
        if (parseObject == null) {
            throw Throwable("访问地址已过期")
        } else {
            val teamId = parseObject.getString("teamId")
            processSwitchIdentity(teamId) {
                SignDetailActivity.start(parseObject.className, parseObject.objectId)

            }
        }

    }

    /**
     * Same lookup for SelfSign, but the file is opened through the self-sign dispatcher instead of
     * the detail screen.
     */
    private suspend fun openSelfSignFileObject(message: SystemMessage) {
        val signLinkId = message.linkParamsMap.signLinkId
        val parseObject = parseRepo.getBySignLinkId(FileType.SelfSign, signLinkId)
        if (parseObject == null) {
            throw Throwable("访问地址已过期")
        } else {
            val teamId = parseObject.getString("teamId")
            processSwitchIdentity(teamId) {
                DocumentDispatchers.selfSign.open(parseObject.objectId)

            }
        }

    }

    private suspend fun openCarbonCopyFileObject(message: SystemMessage) {
        val signLinkId = message.linkParamsMap.signLinkId
        // A carbon copy may sit in either list, so OthersSign is tried first and Finished is used
        // only when that returns null.
        var parseObject = parseRepo.getBySignLinkId(FileType.OthersSign, signLinkId)
        if (parseObject == null) {
            parseObject = parseRepo.getBySignLinkId(FileType.Finished, signLinkId)
        }
        if (parseObject == null) {
            throw Throwable("访问地址已过期")
        } else {
            val teamId = parseObject.getString("teamId")
            processSwitchIdentity(teamId) {
                SignDetailActivity.start(parseObject.className, parseObject.objectId)

            }
        }


    }

    /**
     * The requests screen opens only when the team has pending applicants; an empty list shows a
     * toast instead of throwing, and a failed response throws its msg.
     */
    private suspend fun processJoinTeamApply(message: SystemMessage) {
        //打开团队申请列表
        val teamId = message.linkParamsMap.teamid
        val response = ApiManger.teamApiService.requestTeamInfo(teamId)
        if (response.code == 0 && response.data != null) {
            if (!response.data!!.applyTeamUserList.isNullOrEmpty()) {
                processSwitchIdentity(teamId) {
                    val team = response.data!!
                    TeamJoinRequestsActivity.start(team)
                }

            } else {
                TipsToast.infos.show("访问地址已过期")
            }
        } else {
            throw Throwable(response.msg)
        }

    }


    /**
     * @param teamId 切换到teamId的身份
     * @param accessible 有权限非权限操作
     */

    private fun processSwitchIdentity(teamId: String?, accessible: () -> Unit) {
        // A null or empty teamId while already in a personal identity runs the action at once.
        val curIdentity = IdentityManager.getIdentity()
        if (teamId.isNullOrEmpty() && IdentityManager.isPersonalIdentity()) {//个人身份
            accessible()
            return
        }
        // This also matches when both sides are null, e.g. no current identity and a null teamId,
        // so the action runs without any switch.
        if (curIdentity?.identityId == teamId) {

            accessible()

        } else {
            // The target is the identity with this teamId, or the personal identity when teamId is
            // empty; if none is found, only a toast is shown.
            val allIdentity = IdentityManager.getAllIdentity()
            var firstOrNull: AccountIdentity? = null
            if (!teamId.isNullOrEmpty()) {
                firstOrNull = allIdentity.firstOrNull { identity -> identity.identityId == teamId }
            } else {
                firstOrNull = allIdentity.firstOrNull { identity -> identity.isPersonIdentity }
            }

            if (firstOrNull == null) {
                TipsToast.infos.show("访问地址已过期")
            } else {
                // The action is not run here; it travels inside the effect, so it runs only after
                // whatever handles SwitchIdentity calls it.
                setEffect(
                    SystemMessageEffect.SwitchIdentity(
                        firstOrNull,
                        accessible
                    )
                )
            }

        }
    }

}
