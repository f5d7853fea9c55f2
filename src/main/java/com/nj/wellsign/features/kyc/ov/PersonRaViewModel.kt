/*
 * Runs personal real-name verification through four channels: a browser page, Aliyun face scanning
 * via ZIMFacade, a DataPay H5 page, and phone plus SMS code. Each entry point launches a coroutine
 * on Main in viewModelScope and posts an AuthenticationRequest map to
 * personRealNameAuthentication, with a different verifyType per channel. Most flows send failures
 * to PersonRaResultActivity with status 0 and the error message. The two DataPay flows store the
 * page URL in dataPayAuthenticateUrl just before opening DataPayAuthenticateActivity.
 * getPersonAuthenticationResult puts the final outcome into authenticationResultLiveData and
 * failureError, then refreshes the cached user info.
 */
package com.nj.wellsign.features.kyc.ov

import com.nj.wellsign.application.AppConfig
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.core.utils.ov.Md5Util
import com.nj.wellsign.features.kyc.AuthenticationRequest
import com.nj.wellsign.features.kyc.PersonVerificationResult
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * 个人实名认证
 */
class PersonRaViewModel : BaseViewModel() {
    /**
     * 是否发起等待结果
     */
    var waitForResult: Boolean = false

    /**
     * 错误信息
     */
    var failureError: Throwable? = null

    /**
     * 实名认证类型，默认DataPay
     */
    var raType: RaType = RaType.DATAPAY

    /**
     * 证件类型，默认身份证
     */
    var identityType: IdentityType = IdentityType.ID_CARD

    /**
     * 实名认证H5链接
     */
    var dataPayAuthenticateUrl: String? = null

    /**
     * 认证结果LiveData
     */
    val authenticationResultLiveData: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * 支付宝实名认证
     */
    fun alipayAuthentication(
        activity: AppCompatActivity,
        idCardNumber: String,
        realName: String,
        realNamePassword: String,
        phoneNumber: String?,
        smsCode: String?,
    ) {
        // Any throwable from the coroutine below ends here, including the deliberate throw for a
        // rejected response, and opens the result screen with status 0 and that message.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            PersonRaResultActivity.start(0, throwable.message)
        }
        // Runs on Main, so activity.startActivity can be called right after the API call returns.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // verifyType 2 with bizCode FACE; the password goes through Md5Util.md5Decode32 before
            // it is sent.
            val requestBody = AuthenticationRequest(
                verifyType = 2,
                idCardNumber = idCardNumber,
                realName = realName,
                bizCode = "FACE",
                identityType = identityType.value,
                returnUrl = "scheme://face/certify?queryResult=false",
                code = smsCode,
                phone = phoneNumber,
                realNamePassword = Md5Util.md5Decode32(realNamePassword)
            ).asHashMap()
            val response =
                ApiManger.kycApiService.personRealNameAuthentication(params = requestBody)
            // Both checks are needed because the data!! on the next lines depends on data being
            // non-null.
            if (response.code == 0 && response.data != null) {
                // Set only on the success path, just before the user leaves the app for the
                // browser.
                waitForResult = true
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // The server's authAccessValue is parsed as a URI and offered to any app that
                // handles ACTION_VIEW through a chooser.
                intent.data = Uri.parse(response.data!!.authAccessValue)
                activity.startActivity(Intent.createChooser(intent, "选择浏览器打开："))
            } else {
                throw Throwable(response.msg)
            }
        }
    }

    /**
     * Maps the ZIMResponse code: 1000 opens the result screen with the server's realNameStatus;
     * 1001, 1003, 2002, 2003 and 2006 throw with a message; any other code does nothing. These are
     * the same numbers as the VERIFY_RESULT_ constants at the end of the file.
     */
    private fun checkZimResult(response: BaseResponse<PersonVerificationResult>, res: ZIMResponse): Boolean {
        when (res.code) {
            1003 -> throw Throwable("认证未通过，验证中断")
            1001 -> throw Throwable("认证未通过，系统错误")
            // data!! holds here because the only caller runs this after checking that data is not
            // null.
            1000 -> PersonRaResultActivity.start(response.data!!.realNameStatus)
            2002 -> throw Throwable("认证未通过，网络错误")
            2003 -> throw Throwable("认证未通过，客户端设备时间错误")
            2006 -> throw Throwable("认证未通过，刷脸失败")
        }
        // Every path that does not throw returns true, and the caller also returns true after a
        // throw.
        return true
    }

    /**
     * 阿里云刷脸认证
     */
    fun aliyunAuthentication(
        idCardNumber: String,
        realName: String,
        realNamePassword: String,
        phoneNumber: String?,
        smsCode: String?,
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            PersonRaResultActivity.start(0, throwable.message)
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // The SDK is installed before getMetaInfos is read, both on IO; metaInfo is then sent
            // with the verifyType 4 request.
            withContext(Dispatchers.IO) {
                ZIMFacade.install(AppHelper.application)
            }
            val metaInfo = withContext(Dispatchers.IO) {
                ZIMFacade.getMetaInfos(AppHelper.application)
            }
            // 1.验证身份
            val requestBody = AuthenticationRequest(
                verifyType = 4,
                idCardNumber = idCardNumber,
                realName = realName,
                identityType = identityType.value,
                code = smsCode,
                phone = phoneNumber,
                metaInfo = metaInfo,
                realNamePassword = Md5Util.md5Decode32(realNamePassword)
            ).asHashMap()
            val response =
                ApiManger.kycApiService.personRealNameAuthentication(params = requestBody)
            // 2.刷脸
            if (response.code == 0 && response.data != null) {
                val builder = ZIMFacadeBuilder.create(AppHelper.application)
                // The verify callback catches errors from checkZimResult itself and shows the
                // result screen directly, so these failures do not go through the coroutine's
                // exception handler.
                builder.verify(response.data!!.authAccessValue, true, null) {
                    runCatching { checkZimResult(response, it) }.getOrElse { throwable ->
                        throwable.printStackTrace()
                        PersonRaResultActivity.start(0, throwable.message)
                        true
                    }
                }
            } else {
                throw Throwable(response.msg)
            }
        }
    }

    /**
     * Builds the caResult page URL with env, the current token and device=1, then URL-encodes all
     * of it so it can sit inside another URL's query. For example, "?" becomes "%3F" and "&"
     * becomes "%26", so its parameters do not split the outer DataPay URL.
     */
    private suspend fun getDataPayBackUrl(): String {
        return withContext(Dispatchers.IO) {
            // If getToken returns null, the template inserts the text null as the token.
            val tokenResponse = TokenManager.getToken()
            val encodeUrl =
                "https://${AppConfig.BASE_DOMAIN}/matrix/ca/pro/caResult.html?env=${AppHelper.isProduction()}&token=${tokenResponse?.token}&device=1"
            return@withContext URLEncoder.encode(encodeUrl, "UTF-8")
        }
    }

    /**
     * DataPay实名认证
     */
    fun dataPayAuthentication(
        realName: String,
        idCardNumber: String,
        realNamePassword: String,
        phoneNumber: String,
        smsCode: String,
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            PersonRaResultActivity.start(0, throwable.message)
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // verifyType 7; the response's raId later becomes the DataPay serialNumber.
            val requestBody = AuthenticationRequest(
                verifyType = 7,
                idCardNumber = idCardNumber,
                realName = realName,
                identityType = identityType.value,
                code = smsCode,
                phone = phoneNumber,
                realNamePassword = Md5Util.md5Decode32(realNamePassword),
            ).asHashMap()
            val response =
                ApiManger.kycApiService.personRealNameAuthentication(params = requestBody)
            if (response.code != 0 || response.data == null) {
                throw Throwable(response.msg)
            }
            // A DataPay token is only fetched after the first request succeeds, and any code other
            // than 0 aborts with its message.
            val tokenResponse = withContext(Dispatchers.IO) {
                ApiManger.dataPayApiService.obtainToken()
            }
            if (tokenResponse.code != 0) {
                throw Throwable(tokenResponse.msg)
            }
            val token = tokenResponse.data!!
            val backUrl = getDataPayBackUrl()
            // Only backUrl is encoded; name and idcard are inserted as given.
            dataPayAuthenticateUrl =
                "https://h5live.chinadatapay.com/act9901?name=$realName&idcard=$idCardNumber&token=$token&source=web&backUrl=$backUrl&serialNumber=${response.data!!.raId}&hidePass=1&hideNoPass=2"
            // The URL is assigned first, and only then is the activity opened.
            startActivityCompat(DataPayAuthenticateActivity::class.java)
        }
    }

    /**
     * DataPay实名认证，补全实名信息
     */
    fun dataPayAuthenticationForBinding(resultBlock: () -> Unit) {
        // Unlike the other flows, failures here only show a toast; a null or empty message shows
        // nothing.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            throwable.message?.ifEmpty { null }?.let { TipsToast.infos.show(it) }
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // Name and ID number come from the stored verification info, not from user input.
            val response = ApiManger.kycApiService.getRealNameVerificationInfo()
            if (response.code != 0 || response.data == null) {
                throw Throwable(response.msg)
            }
            val tokenResponse = withContext(Dispatchers.IO) {
                ApiManger.dataPayApiService.obtainToken()
            }
            if (tokenResponse.code != 0) {
                throw Throwable(tokenResponse.msg)
            }
            // Without a !!, a null token is written into the URL as the text null.
            val token = tokenResponse.data
            val backUrl = getDataPayBackUrl()
            val realName = response.data!!.name
            val idCardNumber = response.data!!.idCardNumber
            // serialNumber comes from the cached personIdentityId, not from a raId.
            val userInfo = UserInfoManager.getUserInfo()
            dataPayAuthenticateUrl =
                "https://h5live.chinadatapay.com/act9901?name=$realName&idcard=$idCardNumber&serialNumber=${userInfo?.personIdentityId}&token=$token&source=web&backUrl=$backUrl&hidePass=1&hideNoPass=2"
            // 等待认证页面返回结果
            val uiResult = suspendCancellableCoroutine<Result<Boolean>> { continuation ->
                DataPayAuthenticateActivity.startForResult {
                    continuation.resume(it)
                }
            }
            // getOrThrow sends a failed Result to the toast handler; a false result skips
            // resultBlock without any message.
            if (uiResult.getOrThrow()) {
                resultBlock.invoke()
            }
        }
    }

    /**
     * 获取认证结果
     */
    fun getPersonAuthenticationResult(refresh: Boolean, callback: (() -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                ApiManger.kycApiService.getPersonAuthenticationResult(refresh)
            }
            // Code 0 posts true; any other code posts false.
            if (response.code == 0) {
                authenticationResultLiveData.value = true
            } else {
                authenticationResultLiveData.value = false
                // The first recorded error is kept, so later failures do not replace its message.
                if (failureError == null) {
                    failureError = Throwable(response.msg)
                }
            }
            // The callback runs 500 ms after the LiveData update, and the user info refresh runs
            // after the callback.
            delay(500)
            callback?.invoke()
            val userInfoResponse = ApiManger.userApiService.getUserInfoData()
            if (userInfoResponse.code == 0) {
                // Cached user info is replaced only when the user API returns code 0.
                UserInfoManager.saveUserInfo(userInfoResponse.data)
            }
        }
    }

    /**
     * 手机号验证实名认证
     */
    fun phoneNumberAuthentication(
        realName: String,
        idCardNumber: String,
        realNamePassword: String,
        phoneNumber: String,
        smsCode: String,
    ): Job = viewModelScope.launch(Dispatchers.Main) {
        // verifyType 8; identityType is fixed at 1 here instead of using the identityType field.
        val requestBody = AuthenticationRequest(
            verifyType = 8,
            idCardNumber = idCardNumber,
            realName = realName,
            identityType = 1,
            code = smsCode,
            phone = phoneNumber,
            realNamePassword = Md5Util.md5Decode32(realNamePassword),
        ).asHashMap()
        val response =
            ApiManger.kycApiService.personRealNameAuthentication(params = requestBody)
        // The result screen opens whatever the outcome: with null data, status 0 is shown along
        // with the server message.
        PersonRaResultActivity.start(response.data?.realNameStatus ?: 0, response.msg)
    }
}

/**
 * Verification result codes, compared as plain Int values.
 */
const val VERIFY_RESULT_TIME_ERROR = 2003

/**
 * Code that checkZimResult treats as success; it opens the result screen with the server's status.
 */
const val VERIFY_RESULT_SUCCESS = 1000

/**
 * Reported as a system error by checkZimResult.
 */
const val VERIFY_RESULT_ERROR = 1001

/**
 * Reported as a failed face scan.
 */
const val VERIFY_RESULT_FACE_ERROR = 2006

/**
 * Reported as a network error.
 */
const val VERIFY_RESULT_NETWORK_ERROR = 2002

/**
 * Reported as an interrupted verification.
 */
const val VERIFY_RESULT_PAUSE = 1003
