/*
 * Backs the profile page. refreshProfileUiState fetches user, entitlement, notice, campaign,
 * unread-count and version data in parallel, then saves the user and entitlement data to
 * UserInfoManager. It also picks the account to show, sets or clears the SDK watermark, and writes
 * everything into MineUiState through updateUiState. An init collector mirrors each distinct
 * non-null user from UserInfoManager's live data into the state between refreshes. Activity and
 * real-name actions call the repository and then reload all or part of the state.
 */
package com.nj.wellsign.features.main.mine

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.settings.Campaign
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.young.wellsignsdk.bean.WatermarkInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class MineViewModel @Inject constructor(
    private val userRepository: UserRepository
) : BaseViewModel<MineUiState, EmptyEvent>() {
    /**
     * Runs for the ViewModel's lifetime in viewModelScope. distinctUntilChanged skips a user equal
     * to the previous one, and a null value leaves the last userInfo in the state rather than
     * clearing it.
     */
    init {
        viewModelScope.launch {
            UserInfoManager.userInfoLiveData.asFlow().distinctUntilChanged().collect {
                if(it != null) {
                    updateUiState { state -> state.copy(userInfo = it) }
                }
            }
        }
    }

    /** 匹配当前账户：非个人身份时优先返回对应的团队账户 */
    private fun getCurrentAccount(assetData: EntitlementSnapshot, userInfo: UserInfo): TeamEntitlement {
        val personalUsableCoins = assetData.personalValidityCoins
        val personRealNameStatus = userInfo.personRealNameStatus
        // The personal account has no team; its coins and label stand in the team fields.
        val entitlement = TeamEntitlement(teamName = "个人账户", validityCoins = personalUsableCoins).apply {
            vipStatus = null
            expireDateTime = null
        }
        val personalExpireTimeStamp = userInfo.personalExpireTime
        val realPersonalExpireTime = userInfo.realPersonalExpireTime
        // vipStatus ranks the real expiry over the plain one: 2 if realPersonalExpireTime is
        // positive, else 1 if personalExpireTime is positive, else 0. With both present, the later
        // timestamp is shown. E.g. personal 1000 and real 0 give status 1 and expiry 1000; both
        // null give 0 and no expiry.
        if (personalExpireTimeStamp != null && realPersonalExpireTime != null) {
            entitlement.vipStatus = if (realPersonalExpireTime > 0) 2 else if (personalExpireTimeStamp > 0) 1 else 0
            entitlement.expireDateTime = maxOf(personalExpireTimeStamp, realPersonalExpireTime)
        } else if (personalExpireTimeStamp != null && realPersonalExpireTime == null) {
            entitlement.vipStatus = if (personalExpireTimeStamp > 0) 1 else 0
            entitlement.expireDateTime = personalExpireTimeStamp
        } else if (personalExpireTimeStamp == null && realPersonalExpireTime != null) {
            entitlement.vipStatus = if (realPersonalExpireTime > 0) 2 else 0
            entitlement.expireDateTime = realPersonalExpireTime
        } else {
            entitlement.vipStatus = 0
            entitlement.expireDateTime = null
        }
        // For a team identity, the team whose teamId equals the identity id wins, and the personal
        // entry is the fallback when none matches. With a null or empty id the first team is used,
        // and an empty team list also yields the personal entry.
        if (!IdentityManager.isPersonalIdentity()) {
            val identityId = IdentityManager.getTeamIdentityOrNull()?.identityId
            if (!identityId.isNullOrEmpty() && assetData.teamList.isNotEmpty()) {
                return assetData.teamList.firstOrNull { it.teamId == identityId } ?: entitlement
            }
            assetData.teamList.firstOrNull()?.let { return it }
        }
        return entitlement
    }

    /** 匹配个人账户 */
    private fun getPersonAccount(assetData: EntitlementSnapshot): TeamEntitlement {
        val personalUsableCoins = assetData.personalValidityCoins
        var personRealNameStatus = UserInfoManager.getUserInfo()?.personRealNameStatus
        // The personal account has no team; its coins and label stand in the team fields.
        val entitlement = TeamEntitlement(teamName = "个人账户", validityCoins = personalUsableCoins).apply {
            vipStatus = null
            expireDateTime = null
        }
        // Uses the same status rules as getCurrentAccount, but the expiry times come from the user
        // stored in UserInfoManager. A missing stored user counts as both times null, giving
        // status 0. Teams are never consulted, so the result ignores the active identity.
        val personalExpireTimeStamp = UserInfoManager.getUserInfo()?.personalExpireTime
        val realPersonalExpireTime = UserInfoManager.getUserInfo()?.realPersonalExpireTime
        if (personalExpireTimeStamp != null && realPersonalExpireTime != null) {
            entitlement.vipStatus = if (realPersonalExpireTime > 0) 2 else if (personalExpireTimeStamp > 0) 1 else 0
            entitlement.expireDateTime = maxOf(personalExpireTimeStamp, realPersonalExpireTime)
        } else if (personalExpireTimeStamp != null && realPersonalExpireTime == null) {
            entitlement.vipStatus = if (personalExpireTimeStamp > 0) 1 else 0
            entitlement.expireDateTime = personalExpireTimeStamp
        } else if (personalExpireTimeStamp == null && realPersonalExpireTime != null) {
            entitlement.vipStatus = if (realPersonalExpireTime > 0) 2 else 0
            entitlement.expireDateTime = realPersonalExpireTime
        } else {
            entitlement.vipStatus = 0
            entitlement.expireDateTime = null
        }
        return entitlement
    }

    private fun setupWaterMarkStatus(assetData: EntitlementSnapshot) {
        val personAccount = getPersonAccount(assetData)
        // Only status 0 (no positive personal expiry) builds a watermark; statuses 1 and 2 pass
        // null to WellSign.setWaterMark.
        val waterMarkInfo = when (personAccount.vipStatus) {
            0 -> {
                val uid = UserInfoManager.getUserInfo()?.haoqianNo ?: StringUtils.random(10)
                // The %s is not filled here; the text is handed on with the placeholder intact.
                // Without a stored haoqianNo, the id comes from StringUtils.random(10).
                val waterMarkText = "${uid} %s 签字用好签，导出文件去除水印，截屏无效！"
                WatermarkInfo().apply {
                    watermarkText = waterMarkText
                    textColor = 0xFFF1F1F1.toInt()
                    textSize = 15f
                    rotateAngle = -45f
                    textRow = 4
                    textColumn = 2
                }
            }
            else -> {
                null
            }
        }
        WellSign.setWaterMark(waterMarkInfo)
    }

    /** 参加某个活动 */
    fun onTakeActivity(campaign: Campaign, status: Int) {
        launchSafely {
            // The full page reload runs only if this update call returns normally.
            userRepository.updateUserActivityStatus(campaign.number, status)
            refreshProfileUiState()
        }
    }

    /** Refresh the complete profile page state from repository sources. */
    fun refreshProfileUiState(refreshState: UltraSwipeRefreshState? = null) {
        // The spinner flag is set inside the block and cleared in onFinally. A null refreshState,
        // the default, refreshes without touching any spinner.
        launchSafely(onFinally = { refreshState?.isRefreshing = false }) {
            refreshState?.isRefreshing = true

            // The six requests start at once as children of this job and run concurrently.
            // Awaiting them in order only collects the results, and a failed request stops the
            // block before anything is saved or shown.
            val userInfoDeferred = async { userRepository.getUserInfo() }
            val assetInfoDeferred = async { userRepository.getEntitlementSnapshot() }
            val indexDataDeferred = async { userRepository.getAppNoticeData() }
            val availableCampaignsDeferred = async { userRepository.getAvailableCampaigns() }
            val unreadMessageCountDeferred = async { userRepository.getUnreadMessageCount() }
            val appVersionDeferred = async { userRepository.getAppVersionData() }

            val userInfo = userInfoDeferred.await()
            val assetInfoData = assetInfoDeferred.await()
            val indexData = indexDataDeferred.await()
            val availableCampaigns = availableCampaignsDeferred.await()
            val currentDataNumber = unreadMessageCountDeferred.await()
            val appVersion = appVersionDeferred.await()

            val realVersion = appVersion?.version
            val isUpgrade = appVersion?.upgrade == true
            // The upgrade dialog is set only when the server version is present, marked upgrade,
            // and above the installed code. E.g. version 120 with upgrade true on appVersionCode
            // 118 sets it, while 118 does not. This method only ever sets the flag.
            if (realVersion != null && isUpgrade && realVersion > DeviceInfoManager.appVersionCode) {
                updateUiState { state -> state.copy(showForceUpgradeDialog = appVersion) }
            }

            // Saved before setupWaterMarkStatus, which reads the user through UserInfoManager
            // rather than the local userInfo.
            UserInfoManager.saveUserInfo(userInfo)
            UserInfoManager.saveAssetInfoData(assetInfoData)

            // identityAsset may be a team entry, while the watermark depends only on the personal
            // account.
            val personAccount = getCurrentAccount(assetInfoData, userInfo)
            setupWaterMarkStatus(assetInfoData)

            updateUiState { state ->
                state.copy(
                    userInfo = userInfo,
                    entitlementSnapshot = assetInfoData,
                    identityAsset = personAccount,
                    notificationData = indexData,
                    availableCampaigns = availableCampaigns,
                    unReadMessageNumber = currentDataNumber.toInt(),
                    versionData = appVersion
                )
            }
        }
    }

    fun resetRealNameStatus() {
        launchSafely {
            // The result is compared with true, so a null answer counts as not real-name.
            if (UserInfoManager.isRealNameUser() == true) {
                //执行重置
                userRepository.resetRealNameStatus()
                TipsToast.success.show("已重置")
                // 更新本地用户信息
                val userInfo = userRepository.getUserInfo()
                UserInfoManager.saveUserInfo(userInfo)
            } else {
                // Throwing CancellationException ends the block as a coroutine cancellation, with
                // no request and no toast.
                throw CancellationException()
            }
        }
    }

    fun updateUserActivityStatus(activityNumber: String, activityStatus: Int? = null) {
        launchSafely {
            // Unlike onTakeActivity, only the notice data is refetched afterwards, and the other
            // state fields keep their values. A null activityStatus is passed through as is.
            userRepository.updateUserActivityStatus(activityNumber, activityStatus)
            val payload = userRepository.getAppNoticeData()
            updateUiState { state -> state.copy(notificationData = payload) }
        }
    }

    /**
     * The page starts from MineUiState's defaults until the first refresh or user emission fills
     * it.
     */
    override fun getInitialState(): MineUiState {
        return MineUiState()
    }
}
