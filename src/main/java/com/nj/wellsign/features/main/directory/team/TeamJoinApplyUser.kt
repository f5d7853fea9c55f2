package com.nj.wellsign.features.main.directory.team

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 加入申请-用户.
 *
 * @param headImageUrl 头像
 * @param id            主键ID
 * @param nickName     用户昵称
 * @param realName         认证状态
 * @param realNameStatus         实名认证状态
 */
@Serializable
@Parcelize
data class TeamJoinApplyUser(
    val headImageUrl: String = "",
    val id: String = "",
    val nickName: String = "",
    val phone:String?=null,
    val email:String?=null,
    val realName: Boolean = false,
    val realNameStatus: Int = 0,
) : Parcelable
