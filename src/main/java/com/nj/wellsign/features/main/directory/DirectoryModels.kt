/*
 * Turns IdentityInfo into AccountIdentity entries. A team's numeric teamId becomes a string id,
 * and the personal entry takes the signed-in user id from UserInfoManager.
 */
package com.nj.wellsign.features.main.directory

import com.nj.wellsign.core.manager.UserInfoManager

/**
 * [IdentityInfo] 的扩展属性，用于将原始身份数据转换为 UI 展示用的 [AccountIdentity] 列表。
 * 所有团队身份都会被映射，个人身份追加在末尾。
 */
internal val IdentityInfo.identityList: List<AccountIdentity>
    get() {
        // showBadge is true only for readStatus exactly 1. The result has teamStatusList.size + 1
        // entries, so an empty team list yields the personal entry alone. The personal name is the
        // nickname only when realname is true, and a null userId becomes an empty id.
        return teamStatusList.map {
            AccountIdentity(
                identityName = it.teamname,
                realNameFlag = it.realname,
                showBadge = it.readStatus == 1,
                identityId = it.teamId.toString(),
                fileToken = it.fileToken,
                personTeamHaoqianNo = it.personTeamHaoqianNo
            )
        } + AccountIdentity(
            identityName = if (personStatus.realname) personStatus.nickname else "个人账户",
            realNameFlag = personStatus.realname,
            showBadge = personStatus.readStatus == 1,
            identityId = UserInfoManager.userId.orEmpty(),
            isPersonIdentity = true
        )
    }
