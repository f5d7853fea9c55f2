/*
 * Declares the Retrofit endpoints the app calls for registration and login, contacts, signing
 * links, payments, messages, settings and real-name signing. Retrofit builds the implementation,
 * and each method is a suspend call whose reply is wrapped in BaseResponse with a nullable
 * payload. Default arguments are evaluated on the caller side at every call, so values read from
 * PreferencesUtil, DeviceInfoManager and IdentityManager reflect local state at that moment.
 * Form-encoded methods carry their Field and FieldMap values in the request body, while GET,
 * DELETE and the non-form PUTs carry arguments in the path or query string.
 */
package com.nj.wellsign.core.network.api

import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.annotation.RequiresToken
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import com.nj.wellsign.features.consume.AlipayEntrust
import com.nj.wellsign.features.consume.DeductionDetail
import com.nj.wellsign.features.consume.EntrustStatus
import com.nj.wellsign.features.consume.OrderStatus
import com.nj.wellsign.features.consume.WechatEntrust
import com.nj.wellsign.features.consume.WechatPayInfo
import com.nj.wellsign.features.export.CertificateReport
import com.nj.wellsign.features.export.RealNameSignSmsCodeCheckResult
import com.nj.wellsign.features.login.Token
import com.nj.wellsign.features.main.directory.ContactsDashboard
import com.nj.wellsign.features.main.directory.contact.PhoneContact
import com.nj.wellsign.features.main.directory.contact.RecentContact
import com.nj.wellsign.features.main.directory.contact.SearchResult
import com.nj.wellsign.features.main.directory.contact.SuggestedFriends
import com.nj.wellsign.features.main.directory.contact.UserRelationshipProfile
import com.nj.wellsign.features.settings.AppVersion
import com.nj.wellsign.features.settings.AvailableCampaigns
import com.nj.wellsign.features.settings.ProfileBannerPayload
import com.nj.wellsign.features.settings.SystemMessageList
import com.nj.wellsign.features.settings.TutorialResource
import com.nj.wellsign.features.settings.UnreadMessageCount
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.features.signdetail.SignDetail6
import com.nj.wellsign.features.signdetail.SignDetail9
import com.nj.wellsign.features.signflow.SignLink

import java.util.HashMap

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 用户接口
 */
interface UserApiService {

    /**
     * Device fields default from local state at each call: deviceToken comes from the "login"
     * preferences store, deviceId uses the IMEI and falls back to the Android ID only when getImei
     * returns null, and deviceInfo joins brand and model with one space. productType is 5 on a
     * tablet and 4 otherwise, so a phone sends productType=4 alongside deviceType=0.
     */
    @FormUrlEncoded
    @POST("client/register/email")
    suspend fun registerWithEmail(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("emailCode") emailCode: String,
        @Field("deviceToken") deviceToken: String = PreferencesUtil.getString("login", "umeng_token"),
        @Field("deviceId") deviceId: String = DeviceInfoManager.getImei() ?: DeviceInfoManager.getAndroidId(),
        @Field("deviceInfo") deviceInfo: String = "${DeviceInfoManager.getPhoneBrand()} ${DeviceInfoManager.getPhoneModel()}",
        @Field("deviceType") deviceType: Int = 0,
        @Field("productType") productType: Int = if (DeviceInfoManager.isTablet()) 5 else 4,
        @Field("appVersion") appVersion: String = DeviceInfoManager.appVersionName,
    ): BaseResponse<Token?>

    @RequiresToken
    @FormUrlEncoded
    @POST("client/scan/hqCode")
    suspend fun loginWebClient(
        @Field("codeNumber") codeNumber: String,
    ): BaseResponse<Any?>

    /**
     * Every map entry becomes one form field sent as its string form; the keys are chosen by the
     * caller, not fixed here.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/signLink")
    suspend fun startSign(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<SignLink?>

    /**
     * Takes the same kind of parameter map as startSign but posts to the coins sub-path and parses
     * a DeductionDetail instead of a SignLink.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/signLink/coins")
    suspend fun requestStartSignConsumeCoins(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<DeductionDetail?>

    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/file/toFriend")
    suspend fun shareFile2Haoqian(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<Any?>

    /**
     * Posts the code as a single form field; the Token payload is nullable, so callers must handle
     * a reply that carries none.
     */
    @FormUrlEncoded
    @POST("web/checkLogin")
    suspend fun checkQrcodeLoginState(
        @Field("code") code: String,
    ): BaseResponse<Token?>

    @FormUrlEncoded
    @POST("client/verificationCode")
    suspend fun sendVerificationCode(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<Any?>

    /**
     * Shares its path with requestSignLinkDetail9, and only the type query selects the shape of
     * the reply: requestSignLinkDetail6("abc") requests matrix/signLink/detail/abc?type=6 and
     * parses SignDetail6.
     */
    @RequiresToken
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun requestSignLinkDetail6(
        @Path("signLinkId") signLinkId: String,
        @Query("type") type: Int = 6,
    ): BaseResponse<SignDetail6?>

    /**
     * Same endpoint as requestSignLinkDetail6 but sends type=9 and parses SignDetail9; unlike that
     * method it carries no RequiresToken annotation.
     */
    @GET("matrix/signLink/detail/{signLinkId}")
    suspend fun requestSignLinkDetail9(
        @Path("signLinkId") signLinkId: String,
        @Query("type") type: Int = 9,
    ): BaseResponse<SignDetail9?>

    @POST("web/xcxLoginQrcode")
    suspend fun requestLoginQrcode(): BaseResponse<Any?>

    /**
     * Retrofit drops a null teamId, so without a team the request is just
     * client/teamContactUser/{userId}.
     */
    @GET("client/teamContactUser/{userId}")
    suspend fun getUserRelationshipProfile(
        @Path("userId") userId: String,
        @Query("teamId") teamId: String? = null,
    ): BaseResponse<UserRelationshipProfile?>

    @GET("client/activity")
    suspend fun getAvailableCampaigns(
        @Query("product") product: Int = 1,
    ): BaseResponse<AvailableCampaigns?>

    /**
     * inviteHqNo and take are omitted from the body when left null, so the smallest request sends
     * number alone.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/activity/take")
    suspend fun updateUserActivityStatus(
        @Field("number") number:String,
        @Field("inviteHqNo") inviteHqNo:String? = null,
        @Field("take") take: Int? = null,
    ): BaseResponse<Any?>

    /**
     * The keyword is a path segment, so Retrofit percent-encodes it; a slash in the keyword
     * becomes %2F rather than adding another segment.
     */
    @GET("client/unitedSearch/{keyword}")
    @RequiresToken
    suspend fun unitedSearch(
        @Path("keyword") keyword: String,
    ): BaseResponse<SearchResult?>

    /**
     * The WeChat entrust request sends its package and device fields as query parameters of a GET,
     * whereas alipayEntrust posts the same kind of fields as a form.
     */
    @GET("client/wechat/pay/cycle")
    suspend fun wechatEntrust(
        @Query("packageId") packageId: String,
        @Query("hardwareDeviceType") hardwareDeviceType: Int = 1,
        @Query("platformType") platformType: Int = 1,
        @Query("productType") productType: Int = 1,
    ): BaseResponse<WechatEntrust?>

    /**
     * returnUrl defaults to a fixed app-scheme address unless the caller passes one; teamId is
     * left out of the form when null.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/alipay/cycle")
    suspend fun alipayEntrust(
        @Field("packageId") packageId: String,
        @Field("teamId") teamId: String? = null,
        @Field("returnUrl") returnUrl: String = "scheme://charge/subscribe",
        @Field("hardwareDeviceType") hardwareDeviceType: Int = 1,
        @Field("platformType") platformType: Int = 1,
        @Field("productType") productType: Int = 1,
    ): BaseResponse<AlipayEntrust?>

    /**
     * Order status uses one path per payment channel, and both channels parse the same OrderStatus
     * type.
     */
    @GET("client/wechat/{orderId}")
    suspend fun getWechatOrderStatus(
        @Path("orderId") orderId: String,
    ): BaseResponse<OrderStatus?>

    @GET("client/alipay/{orderId}")
    suspend fun getAlipayOrderStatus(
        @Path("orderId") orderId: String,
    ): BaseResponse<OrderStatus?>

    @GET("client/wechat/info/app/{orderId}")
    suspend fun getWechatPayInfo(
        @Path("orderId") orderId: String,
    ): BaseResponse<WechatPayInfo?>

    /**
     * Unlike getWechatPayInfo, the Alipay variant returns its payment info as a plain String
     * payload.
     */
    @GET("client/alipay/info/{orderId}")
    suspend fun getAlipayPayInfo(
        @Path("orderId") orderId: String,
    ): BaseResponse<String?>

    @GET("client/alipay/sign/status")
    suspend fun getEntrustStatus(
        @Query("agreementNo") agreementNo: String,
    ): BaseResponse<EntrustStatus?>

    /**
     * appVersion defaults to the installed version name, read when the call is made.
     */
    @GET("client/userInfo")
    suspend fun getUserInfoData(
        @Query("appVersion") appVersion: String = DeviceInfoManager.appVersionName,
    ): BaseResponse<UserInfo?>

    /**
     * Each map entry becomes a query parameter on the PUT rather than a body field.
     */
    @PUT("client/userInfo")
    @RequiresToken
    suspend fun updateUserInfo(
        @QueryMap params: HashMap<String, Any?>,
    ): BaseResponse<Any?>

    /**
     * ownUserTeamId defaults to the id of the current team identity and is omitted when
     * IdentityManager has none; addStatus defaults to 0.
     */
    @FormUrlEncoded
    @POST("client/contactUser")
    suspend fun addContactUser(
        @Field("userIdList") userIdList: String,
        @Field("addStatus") addStatus: Int = 0,
        @Field("teamId") teamId: String? = null,
        @Field("ownUserTeamId") ownUserTeamId: String? = IdentityManager.getTeamIdentityOrNull()?.identityId,
    ): BaseResponse<Any?>

    @RequiresToken
    @GET("client/contactUser")
    suspend fun getContactsDashboard(): BaseResponse<ContactsDashboard?>


    @GET("client/know/user")
    suspend fun getSuggestedFriends(): BaseResponse<SuggestedFriends?>

    @FormUrlEncoded
    @POST("client/blackUser")
    suspend fun shieldSuggestedFriend(
        @Field("blackUserId") userId: String,
    ): BaseResponse<Any?>

    /**
     * The DELETE has no form body, so userIdList and version travel as query parameters.
     */
    @DELETE("client/contactUser")
    suspend fun deleteContactUser(
        @Query("userIdList") userIdList: String,
        @Query("version") version: Int = 0,
    ): BaseResponse<Any?>

    @PUT("client/contactUser/{userId}")
    suspend fun setContactRemark(
        @Path("userId") userId: String,
        @Query("remark") remark: String,
    ): BaseResponse<Any?>

    @GET("client/messages")
    suspend fun getSystemMessageList(
        @QueryMap params: HashMap<String, Any>,
    ): BaseResponse<SystemMessageList?>

    @GET("client/unReadMessageNumber")
    suspend fun getUnreadMessageCount(): BaseResponse<UnreadMessageCount?>

    /**
     * A null messageIds is left out of the form, while clearAll is always sent as "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("client/messages")
    suspend fun updateMessageStatus(
        @Field("messageIds") messageIds: String?,
        @Field("clearAll") clearAll: Boolean,
    ): BaseResponse<Any?>

    /**
     * With the default null code the form carries no code field at all.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("client/writeOff")
    suspend fun writeOff(
        @Field("code") code: String? = null,
    ): BaseResponse<Any?>

    /**
     * A POST with no fields, hence no FormUrlEncoded; the payload is read as a String.
     */
    @RequiresToken
    @POST("client/writeOffCheck")
    suspend fun writeOffCheck(): BaseResponse<String?>

    @RequiresToken
    @GET("client/createTeam")
    suspend fun isCanCreateTeam(): BaseResponse<Any?>

    /**
     * The defaults ask for page 1 with size Int.MAX_VALUE, giving page=1&size=2147483647 so the
     * whole list arrives in one page; a null key is omitted.
     */
    @FormUrlEncoded
    @POST("matrix/signLinkUser")
    suspend fun getRecentContactList(
        @Field("key") key: String? = null,
        @Field("page") page: Int = 1,
        @Field("size") size: Int = Int.MAX_VALUE,
    ): BaseResponse<RecentContact?>

    @FormUrlEncoded
    @POST("client/userObjectId")
    suspend fun getUserObjectId(
        @Field("userIdList") userIdList: String,
    ): BaseResponse<Any?>

    /**
     * Defaults send productType=1 and platformType=2; the payload is a list rather than a single
     * object.
     */
    @GET("client/audioManual")
    suspend fun getTutorialResource(
        @Query("productType") productType: Int = 1,
        @Query("platformType") platformType: Int = 2,
    ): BaseResponse<List<TutorialResource>?>

    /**
     * All numbers go in one string field, and the reply is a list of PhoneContact.Contact entries.
     */
    @FormUrlEncoded
    @POST("client/contactUser/check")
    suspend fun validatePhoneContact(
        @Field("phoneNumList") phoneNumList: String,
    ): BaseResponse<List<PhoneContact.Contact>?>

    /**
     * The phone number is the last path segment and the POST has no body.
     */
    @POST("client/contactUser/{phone}")
    suspend fun importPhoneContact(
        @Path("phone") phone: String,
    ): BaseResponse<Any?>

    /**
     * None of the three fields has a default, so the caller supplies version, build and device
     * kind.
     */
    @FormUrlEncoded
    @POST("client/appMatrixConfig/version")
    suspend fun getAppVersionData(
        @Field("versionName") versionName:Int,
        @Field("buildNo") buildNo:Int,
        @Field("deviceKind") deviceKind:Int,
    ): BaseResponse<AppVersion?>

    @GET("client/notice")
    suspend fun getAppNoticeData(
        @Query("deviceType") deviceType:Int,
        @Query("version") version:String,
    ): BaseResponse<ProfileBannerPayload?>

    /**
     * productType has no default here, unlike registerWithEmail, so the caller decides which
     * product is recorded.
     */
    @FormUrlEncoded
    @POST("client/activate")
    suspend fun recordActivateInfo(
        @Field("productType") productType:Int,
    ): BaseResponse<Any?>

    /**
     * Uses PUT like forgetPassword, but its fields come from a map the caller builds.
     */
    @FormUrlEncoded
    @PUT("client/password")
    @RequiresToken
    suspend fun updateLoginPassword(
        @FieldMap params: HashMap<String, Any?>,
    ): BaseResponse<Any?>

    /**
     * A null phone or email is left out of the body. code and password are always sent as form
     * fields.
     */
    @FormUrlEncoded
    @PUT("client/forget/password")
    suspend fun forgetPassword(
        @Field("type") type:Int,
        @Field("phone") phone:String? = null,
        @Field("email") email:String? = null,
        @Field("code") code:String,
        @Field("password") password:String,
        @Field("productType") productType:Int = if (DeviceInfoManager.isTablet()) 5 else 4,
    ): BaseResponse<Token?>

    /**
     * The code travels in the query string of a PUT that has no body.
     */
    @PUT("client/realName/code")
    suspend fun checkRealNameSignSmsCode(
        @Query("code") code:String,
    ): BaseResponse<RealNameSignSmsCodeCheckResult?>

    /**
     * The parameter map becomes the form body and the reply is parsed as a CertificateReport.
     */
    @RequiresToken
    @FormUrlEncoded
    @POST("matrix/raReport")
    suspend fun requestCertificateReport(
        @FieldMap params: HashMap<String, Any>,
    ): BaseResponse<CertificateReport?>

    /**
     * Posts the password to the check path; setRealNameSignPassword sends the same field to the
     * parent path.
     */
    @FormUrlEncoded
    @POST("client/realName/signPassword/check")
    suspend fun checkRealNameSignPassword(
        @Field("realNamePassword") realNamePassword:String,
    ):BaseResponse<Any?>

    /**
     * Same single field as checkRealNameSignPassword, but posted to the parent path and marked
     * RequiresToken.
     */
    @FormUrlEncoded
    @POST("client/realName/signPassword")
    @RequiresToken
    suspend fun setRealNameSignPassword(
        @Field("realNamePassword") realNamePassword:String,
    ):BaseResponse<Any?>
}
