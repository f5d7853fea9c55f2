/*
 * Handles the Init intent by fetching an entitlement snapshot from the repository, saving it
 * through UserInfoManager, and then putting one entitlement into the UI state. A non-empty team id
 * picks the matching entry from the snapshot's team list. Otherwise a personal-account entry is
 * built from the snapshot's personal coins and the user info's real-name status and expiry times.
 */
package com.nj.wellsign.features.consume

import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.max

@HiltViewModel
class ConsumeCenterViewModel @Inject constructor(
    private val userRepository: UserRepository
) : MviViewModel<ConsumeCenterUiState, ConsumeCenterIntent, Any>(
    ConsumeCenterUiState()
) {
    /**
     * Builds the personal entry from user info that is read separately for each field, so a null
     * user gives null status and expiry inputs.
     */
    private fun getPersonAccount(snapshot: EntitlementSnapshot): TeamEntitlement {
        val personalEntitlement = snapshot.personalValidityCoins
        val realNameStatus = UserInfoManager.getUserInfo()?.personRealNameStatus
        val teamEntitlement = TeamEntitlement(
            authStepping = realNameStatus,
            teamName = "个人账户",
            validityCoins = personalEntitlement
        )
        
        val expireTime = UserInfoManager.getUserInfo()?.personalExpireTime
        val realPersonExpireTime = UserInfoManager.getUserInfo()?.realPersonalExpireTime
        if (expireTime != null && realPersonExpireTime != null) {
            // When both expiry times are present, a positive real-person expiry wins the status
            // check; for example, expireTime 500 and realPersonExpireTime 0 give vipStatus 1 and
            // expireDateTime 500.
            teamEntitlement.vipStatus = when {
                realPersonExpireTime > 0 -> 2
                expireTime > 0 -> 1
                else -> 0
            }
            teamEntitlement.expireDateTime = max(expireTime, realPersonExpireTime)
        } else if (expireTime != null && realPersonExpireTime == null) {
            teamEntitlement.vipStatus = when {
                expireTime > 0 -> 1
                else -> 0
            }
            teamEntitlement.expireDateTime = expireTime
        } else if (expireTime == null && realPersonExpireTime != null) {
            teamEntitlement.vipStatus = when {
                realPersonExpireTime > 0 -> 2
                else -> 0
            }
            teamEntitlement.expireDateTime = realPersonExpireTime
        } else {
            teamEntitlement.vipStatus = 0
            teamEntitlement.expireDateTime = null
        }
        return teamEntitlement
    }

    private fun initConsumeCenterUiState(teamId: String?) = launchSafely {
        val snapshot = userRepository.getEntitlementSnapshot()
        // The snapshot is saved before the team lookup, so the cached data is refreshed even when
        // no team matches.
        UserInfoManager.saveAssetInfoData(snapshot)
        // A null or empty team id falls back to the personal account, while an id that is not in
        // teamList leaves the entitlement null.
        val teamEntitlement = if (!teamId.isNullOrEmpty()) {
            snapshot.teamList.find { it.teamId == teamId }
        } else {
            getPersonAccount(snapshot)
        }
        updateUiState {
            copy(
                teamEntitlement = teamEntitlement
            )
        }
    }

    override fun handleIntent(intent: ConsumeCenterIntent) {
        when (intent) {
            is ConsumeCenterIntent.Init -> {
                initConsumeCenterUiState(intent.teamId)
            }
        }
    }

}
