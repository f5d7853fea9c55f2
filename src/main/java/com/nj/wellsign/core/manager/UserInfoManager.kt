package com.nj.wellsign.core.manager

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.common.USER_INFO_KEY
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.settings.UserInfo

/**
 * The logged-in user's profile, kept in the app's shared preferences as JSON and cached in
 * memory; observers follow it through [userInfoLiveData]. Each value is offered both as a
 * property and as a getter, the two forms the callers use.
 */
object UserInfoManager {

    private const val ASSET_INFO_KEY = "asset_info"

    /** personRealNameStatus of a user whose real-name verification is done. */
    private const val REAL_NAME_VERIFIED = 4

    private var cachedUserInfo: UserInfo? = null

    val userInfoLiveData = MutableLiveData<UserInfo?>()

    val userInfo: UserInfo? @JvmName("userInfoValue") get() = getUserInfo()
    val userId: String? @JvmName("userIdValue") get() = getUserId()
    val nickName: String? @JvmName("nickNameValue") get() = getNickName()
    val haoqianNo: String? @JvmName("haoqianNoValue") get() = getHaoqianNo()
    val phone: String? @JvmName("phoneValue") get() = getPhone()
    val email: String? @JvmName("emailValue") get() = getEmail()
    val avatarUrl: String? get() = getUserInfo()?.headImageUrl
    val isRealNameUser: Boolean @JvmName("isRealNameUserValue") get() = isRealNameUser()

    fun saveUserInfo(userInfo: UserInfo?) {
        cachedUserInfo = userInfo
        AppHelper.createSharedPreferences().edit()
            .putString(USER_INFO_KEY, userInfo?.let { Gson().toJson(it) }).apply()
        userInfoLiveData.postValue(userInfo)
    }

    fun getUserInfo(): UserInfo? {
        if (cachedUserInfo == null) {
            val json = AppHelper.createSharedPreferences().getString(USER_INFO_KEY, null) ?: return null
            cachedUserInfo = runCatching { Gson().fromJson(json, UserInfo::class.java) }.getOrNull()
        }
        return cachedUserInfo
    }

    fun getUserId(): String? = getUserInfo()?.userId

    fun getNickName(): String? = getUserInfo()?.nickName

    fun getHaoqianNo(): String? = getUserInfo()?.haoqianNo

    fun getPhone(): String? = getUserInfo()?.phone

    fun getEmail(): String? = getUserInfo()?.email

    fun isRealNameUser(): Boolean = getUserInfo()?.personRealNameStatus == REAL_NAME_VERIFIED

    /** A VIP has a personal or a real-name personal membership that has not run out (expiry > 0). */
    fun isVipUser(): Boolean {
        val info = getUserInfo() ?: return false
        return (info.personalExpireTime ?: 0L) > 0L || (info.realPersonalExpireTime ?: 0L) > 0L
    }

    /** Keeps the last entitlement snapshot (coins and memberships) of the user. */
    fun saveAssetInfoData(assetInfoData: EntitlementSnapshot?) {
        AppHelper.createSharedPreferences().edit()
            .putString(ASSET_INFO_KEY, assetInfoData?.let { Gson().toJson(it) }).apply()
    }

    fun clearUserInfo() {
        cachedUserInfo = null
        AppHelper.createSharedPreferences().edit().remove(USER_INFO_KEY).remove(ASSET_INFO_KEY).apply()
        userInfoLiveData.postValue(null)
    }
}
