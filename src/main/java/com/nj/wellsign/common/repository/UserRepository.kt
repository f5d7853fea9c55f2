package com.nj.wellsign.common.repository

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

/**
 * 用户仓库接口
 * 
 * 这个接口定义了用户管理的基本功能，例如：
 * - 可以获取验证码
 * - 可以验证签名密码
 * - 可以更新用户信息
 * - 等等...
 */
interface UserRepository {

    /**
     * 请求验证码
     * 
     * @param phone 手机号（可选）
     * @param email 邮箱（可选）
     * @param slideContent 滑动验证内容（可选）
     * @param verification 验证类型
     * @param verifyType 验证方式，默认为1
     */
    suspend fun requestVerificationCode(phone: String? = null, email: String? = null, slideContent: String? = null, verification: Verification.Obtain, verifyType: Int = 1): Unit


    /**
     * 验证签名密码
     * 
     * @param smsCode 验证码
     * @return Result<String> 成功或失败的结果
     *         - 失败：返回 failure(异常信息)
     */
    suspend fun verifySignPassword(smsCode: String): Result<String>

    /**
     * 发送验证码
     * 
     * @param request 验证码请求参数
     */
    suspend fun sendVerificationCode(request: SendVerificationCodeRequest): Unit

    /**
     * 获取用户信息
     * 
     * @return UserInfo 用户信息
     */
    suspend fun getUserInfo(): UserInfo

    /**
     * 获取所有版本信息
     * 
     * @return AppVersion 版本信息
     */
    suspend fun getAppVersionData(): AppVersion?

    /**
     * 获取APP公告数据
     * 
     * @return ProfileBannerPayload 公告数据
     */
    suspend fun getAppNoticeData(): ProfileBannerPayload

    /**
     * 发起核销
     */
    suspend fun issueWriteOff(): BaseResponse<String?>

    /**
     * 实名认证核销（传入核销码）
     */
    suspend fun writeOff(code: String?): Unit

    /**
     * 查询实名认证结果
     */
    suspend fun refreshRealNameAuthenticationStatus(): Unit

    /**
     * 获取系统消息列表
     */
    suspend fun getSystemMessageList(request: GetSystemMessageRequest): SystemMessageList
    
    /**
     * 获取未读消息数量
     */
    suspend fun getUnreadMessageCount(): Int

    /**
     * 添加用户活动状态
     * @param activityNumber 活动编号
     * @param take 活动状态，可为空
     */
    suspend fun updateUserActivityStatus(activityNumber: String, take: Int? = null): Any?

    /**
     * 更新系统消息状态
     */
    suspend fun updateSystemMessageStatus(messageIds: String?, clearAll: Boolean): Unit

    /**
     * 重置实名认证状态
     */
    suspend fun resetRealNameStatus(): Unit

    /**
     * WebClient扫码登录
     */
    suspend fun loginWebClient(codeNumber: String): Unit

    /**
     * 修改用户信息
     */
    suspend fun updateUserInfo(request: UpdateUserInfoRequest): Unit

    /**
     * 更新登录密码
     */
    suspend fun updateLoginPassword(oldPassword: String?, newPassword: String): Unit

    /**
     * 记录激活/启动信息
     */
    suspend fun recordActivateInfo()

    /**
     * 查询可用活动
     */
    suspend fun getAvailableCampaigns(): AvailableCampaigns?

    /**
     * 拉取全量权益快照
     */
    suspend fun getEntitlementSnapshot(
        teamId: String? = null,
        version: Int = 0
    ): EntitlementSnapshot
}
