/*
 * Holds a read-only snapshot of what the screen shows: user info, optional entitlement, banner,
 * campaign and version data, an unread-message count, and dialog triggers that are either Boolean
 * flags or nullable payloads carrying an app version or a WeChat customer-service request. All
 * fields are vals in a data class, so any change needs a new instance, for example via copy().
 */
package com.nj.wellsign.features.main.mine

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.settings.AppVersion
import com.nj.wellsign.features.settings.AvailableCampaigns
import com.nj.wellsign.features.settings.ProfileBannerPayload
import com.nj.wellsign.features.settings.UserInfo
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat

/**
 * Every field has a default, so MineUiState() gives an initial state with empty UserInfo, zero
 * unread messages, both Boolean dialog flags false and every nullable field null.
 */
data class MineUiState(
    val userInfo: UserInfo = UserInfo(),
    val entitlementSnapshot: EntitlementSnapshot? = null,
    val identityAsset: TeamEntitlement? = null,
    val notificationData: ProfileBannerPayload? = null,
    val availableCampaigns: AvailableCampaigns? = null,
    val unReadMessageNumber: Int = 0,
    val versionData: AppVersion? = null,
    val showForceUpgradeDialog: AppVersion? = null,
    val showWebsiteClientDialog: Boolean = false,
    val showWechatNotInstalledDialog: Boolean = false,
    val showLaunchWechatDialog: WXOpenCustomerServiceChat.Req? = null,
): BaseUiState
