/*
 * Wraps remote user, consumption and identity-verification endpoints as suspend calls that run off
 * the calling thread and turn the server's response envelope into plain results. Most methods
 * follow one path: call a service from ApiManger, check that code equals 0 (and, for non-nullable
 * returns, that data is present), then throw with the server message or return the payload. The
 * class keeps no state, so its calls need no particular order. Failure handling differs: most
 * methods throw a Throwable, the entitlement lookup throws an Exception, the sign-password check
 * returns a Result, and the write-off check hands back the raw response.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import com.nj.wellsign.features.settings.AppVersion
import com.nj.wellsign.features.settings.AvailableCampaigns
import com.nj.wellsign.features.settings.GetSystemMessageRequest
import com.nj.wellsign.features.settings.ProfileBannerPayload
import com.nj.wellsign.features.settings.SystemMessageList
import com.nj.wellsign.features.settings.UpdateUserInfoRequest
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.features.settings.asHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as a single instance; with no fields, sharing it across callers shares no mutable
 * state.
 */
@Singleton
class UserRepositoryImpl @Inject constructor() : UserRepository {

    override suspend fun getUserInfo(): UserInfo = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.getUserInfoData()
        // Either a non-zero code or missing data fails; ifEmpty substitutes a local message when
        // the server sends a blank msg.
        if (response.code != 0 || response.data == null) {
            throw Throwable(response.msg.ifEmpty { "出错了：查询用户信息失败" })
        }
        response.data
    }

    override suspend fun getUnreadMessageCount(): Int = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.getUnreadMessageCount()
        if (response.code != 0 || response.data == null) {
            throw Throwable(response.msg.ifEmpty { "出错了：查询未读消息数量失败" })
        }
        // Only the unread count field of the payload is returned.
        response.data.unReadMessageNumber
    }

    override suspend fun getAvailableCampaigns(): AvailableCampaigns? = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.getAvailableCampaigns()
        // Only the code is checked here, so a successful response with no data yields null to the
        // caller rather than an error.
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了：查询用户待领取的活动失败" })
        }
        response.data
    }

    override suspend fun updateUserActivityStatus(activityNumber: String, take: Int?): Any? = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.updateUserActivityStatus(number = activityNumber, take = take)
        // As with campaigns, success may return null data.
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了：更新用户活动状态失败" })
        }
        response.data
    }

    override suspend fun getEntitlementSnapshot(teamId: String?, version: Int): EntitlementSnapshot =
        withContext(Dispatchers.IO) {
            val response = ApiManger.consumerApiService.getEntitlementSnapshot(teamId, version)
            if (response.code != 0 || response.data == null) {
                // Unlike the other lookups, msg is passed through as-is, so a blank msg gives an
                // exception with an empty message.
                throw Exception(response.msg)
            }
            response.data
        }

    override suspend fun verifySignPassword(smsCode: String): Result<String> =
        withContext(Dispatchers.IO) {
            val response = ApiManger.userApiService.checkRealNameSignSmsCode(smsCode)
            if (response.code != 0 || response.data == null) {
                // Failures are returned rather than thrown, so callers must inspect the Result; on
                // success only verifyId is kept.
                return@withContext Result.failure(Exception(response.msg.ifEmpty { "出错了" }))
            }
            Result.success(response.data.verifyId)
        }

    override suspend fun requestVerificationCode(
        phone: String?,
        email: String?,
        slideContent: String?,
        verification: Verification.Obtain,
        verifyType: Int
    ) = withContext(Dispatchers.IO) {
        // Positional arguments follow the order phone, email, the obtain type taken from
        // verification, verifyType, then slideContent.
        val request = SendVerificationCodeRequest(
            phone,
            email,
            verification.type,
            verifyType,
            slideContent,
        )
        // Sent as a map; success returns Unit, and any non-zero code throws with the raw server
        // message.
        val response = ApiManger.userApiService.sendVerificationCode(request.asHashMap())
        if (response.code != 0) {
            throw Throwable(response.msg)
        }
    }

    override suspend fun updateUserInfo(request: UpdateUserInfoRequest) = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.updateUserInfo(request.asHashMap())
        if (response.code != 0) {
            throw Throwable(response.msg)
        }
    }

    /**
     * Same endpoint as requestVerificationCode, but the caller builds the request itself.
     */
    override suspend fun sendVerificationCode(request: SendVerificationCodeRequest) = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.sendVerificationCode(request.asHashMap())
        if (response.code != 0) {
            throw Throwable(response.msg)
        }
    }

    /**
     * No code check here: the whole envelope is returned, so the caller reads code, msg and data
     * itself.
     */
    override suspend fun issueWriteOff(): BaseResponse<String?> = withContext(Dispatchers.IO) {
        ApiManger.userApiService.writeOffCheck()
    }

    override suspend fun writeOff(code: String?) = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.writeOff(code)
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了，注销账号失败" })
        }
    }


    override suspend fun getAppNoticeData(): ProfileBannerPayload = withContext(Dispatchers.IO) {
        val response = ApiManger.userApiService.getAppNoticeData(
            0,
            DeviceInfoManager.appVersionCode.toString()
        )
        if (response.code != 0 || response.data == null) {
            throw Throwable(response.msg.ifEmpty { "出错了：查询通知失败" })
        }
        response.data
    }


    override suspend fun getAppVersionData(): AppVersion? = withContext(Dispatchers.Default) {
        // The installed version code is sent as both of the first two arguments; it runs on
        // Dispatchers.Default, and success may return null data.
        val packageCode: Int = DeviceInfoManager.appVersionCode
        val response = ApiManger.userApiService.getAppVersionData(packageCode, packageCode, 0)
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了：查询应用版本信息失败" })
        }
        response.data
    }

    override suspend fun updateLoginPassword(
        oldPassword: String?,
        newPassword: String
    ) = withContext(Dispatchers.IO) {
        val jsonString = HashMap<String, Any?>()
        // oldPassword is added only when non-null and non-empty, so for example an oldPassword of
        // "" sends just the password and productType keys.
        oldPassword?.takeIf { it.isNotEmpty() }?.let { jsonString["oldPassword"] = it }
        jsonString["password"] = newPassword
        jsonString["productType"] = 4
        val response = ApiManger.userApiService.updateLoginPassword(jsonString)
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了，修改登录密码失败" })
        }
    }

    override suspend fun recordActivateInfo() {
        withContext(Dispatchers.IO) {
            // 5 for tablets, 4 otherwise
            val osType = if (DeviceInfoManager.isTablet()) 5 else 4
            // The response is discarded, so a non-zero code never throws here; only errors raised
            // by the call itself propagate.
            ApiManger.userApiService.recordActivateInfo(osType)
        }
    }

    override suspend fun loginWebClient(codeNumber: String) = withContext(Dispatchers.IO) {
        // Success returns Unit; a non-zero code throws with the server message or a local
        // fallback.
        val response = ApiManger.userApiService.loginWebClient(codeNumber)
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了，登陆失败" })
        }
    }

    override suspend fun refreshRealNameAuthenticationStatus() {
        withContext(Dispatchers.IO) {
            // Called with true and its result discarded, so the method returns once the request
            // completes whatever the server answered.
            ApiManger.kycApiService.getPersonAuthenticationResult(true)
        }
    }

    override suspend fun resetRealNameStatus() = withContext(Dispatchers.IO) {
        // Any non-zero code from the clear request throws.
        val response = ApiManger.kycApiService.clearRealName()
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了，重置实名认证状态失败" })
        }
    }

    override suspend fun getSystemMessageList(request: GetSystemMessageRequest): SystemMessageList =
        withContext(Dispatchers.IO) {
            // The request map holds no null values (page, pageSize, status; lastMsgId only when set).
            @Suppress("UNCHECKED_CAST")
            val response = ApiManger.userApiService.getSystemMessageList(request.asHashMap() as HashMap<String, Any>)
            // The unchecked cast above relies on that map holding no nulls; a non-zero code or
            // absent data throws.
            if (response.code != 0 || response.data == null) {
                throw Throwable(response.msg.ifEmpty { "出错了，修改登录密码失败" })
            }
            response.data
        }

    override suspend fun updateSystemMessageStatus(messageIds: String?, clearAll: Boolean) {
        // This call runs in the caller's coroutine context rather than switching dispatchers; a
        // non-zero code throws with the server message or a local fallback.
        val response = ApiManger.userApiService.updateMessageStatus(messageIds, clearAll)
        if (response.code != 0) {
            throw Throwable(response.msg.ifEmpty { "出错了，更新系统消息状态失败" })
        }
    }
}
