/*
 * Runs account sign-in, sign-up, password recovery, QR-code login and account linking against
 * remote API services, each call switched to the IO dispatcher. Most methods follow one path:
 * build the arguments (often through asHashMap), call the user or login service from ApiManger,
 * then return data only when code is 0 and data is non-null, otherwise throw a Throwable carrying
 * response.msg. checkQrcodeLoginState and linkAccount skip that check and hand back the raw
 * BaseResponse. The class holds no fields, so calls share no state and need no order.
 */
package com.nj.wellsign.common.repository

import com.mob.MobSDK
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson2.JSONObject
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.core.utils.ov.SDKManager
import com.nj.wellsign.features.login.LoginMethod
import com.nj.wellsign.features.login.LoginQrcode
import com.nj.wellsign.features.login.LoginRequest
import com.nj.wellsign.features.login.RecoverMethod
import com.nj.wellsign.features.login.Token
import com.nj.wellsign.features.settings.LinkAccountRequest
import com.nj.wellsign.features.settings.UnlinkAccountRequest
import com.nj.wellsign.features.settings.asHashMap
import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume

@Singleton
class AccountAuthRepositoryImpl @Inject constructor() :
    AccountAuthRepository {

    /**
     * The raw response is returned unchecked, so the caller must read its code and data itself.
     */
    override suspend fun checkQrcodeLoginState(code: String): BaseResponse<Token?> {
        return withContext(Dispatchers.IO) {
            ApiManger.getUserApiService().checkQrcodeLoginState(code)
        }
    }

    override suspend fun initThirdPartySDK(): Result<Boolean?> {
        return withContext(Dispatchers.IO) {
            // Bridges the callback-based SDK start into a suspend call: the coroutine stays
            // suspended until initSDKs invokes its callback, or until it is cancelled.
            suspendCancellableCoroutine<Result<Boolean?>> { continuation ->
                MobSDK.submitPolicyGrantResult(true, null)
                // Resumes once every third-party SDK has finished initialising
                SDKManager.getInstance().initSDKs {
                    // The result is always success(true), so a failing SDK start is not reported
                    // here; a second callback invocation would make resume throw, because a
                    // continuation can only be resumed once.
                    continuation.resume(Result.success(true))
                }
            }
        }
    }

    /**
     * Like checkQrcodeLoginState, the caller has to inspect the response code.
     */
    override suspend fun linkAccount(request: LinkAccountRequest): BaseResponse<*> {
        return withContext(Dispatchers.IO) {
            ApiManger.getLoginApiService().linkAccount(request.asHashMap())
        }
    }

    override suspend fun login(loginMethod: LoginMethod): Token {
        return withContext(Dispatchers.IO) {
            // The when covers every LoginMethod subtype, and each fills only its own positions:
            // phone or email first or second, password third, the email or SMS code fourth, and
            // for WeChat only the fifth, wxCode.
            val loginRequest = when (loginMethod) {
                is LoginMethod.EmailCode -> LoginRequest(
                    null,
                    loginMethod.email,
                    loginMethod.password,
                    loginMethod.emailCode,
                    type = loginMethod.type
                )

                is LoginMethod.EmailPassword -> LoginRequest(
                    null,
                    loginMethod.email,
                    loginMethod.password,
                    type = loginMethod.type
                )

                is LoginMethod.PhonePassword -> LoginRequest(
                    loginMethod.phone,
                    null,
                    loginMethod.password,
                    type = loginMethod.type
                )

                is LoginMethod.SmsCode -> LoginRequest(
                    loginMethod.phone,
                    null,
                    loginMethod.password,
                    loginMethod.smsCode,
                    type = loginMethod.type
                )

                is LoginMethod.WeChatOAuth -> LoginRequest(
                    null,
                    null,
                    null,
                    null,
                    loginMethod.wxCode,
                    type = loginMethod.type
                )
            }
            val response = ApiManger.getLoginApiService().login(loginRequest.asHashMap())
            val data = response.data

            // A code of 0 with null data also throws; the message is response.msg, which the
            // server may leave empty.
            if (response.code == 0 && data != null) {
                data
            } else {
                throw Throwable(response.msg)
            }
        }
    }

    override suspend fun recoverPassword(recoverMethod: RecoverMethod): Token {
        return withContext(Dispatchers.IO) {
             // Both branches call the same forgetPassword with named arguments; the email variant
             // leaves phone at its default and the SMS variant leaves email.
             val response = when (recoverMethod) {
                 is RecoverMethod.EmailCode -> ApiManger.getUserApiService().forgetPassword(
                    type = recoverMethod.type,
                    email = recoverMethod.email,
                    code = recoverMethod.code,
                    password = recoverMethod.password
                 )

                 is RecoverMethod.SmsCode -> ApiManger.getUserApiService().forgetPassword(
                     type = recoverMethod.type,
                     phone = recoverMethod.phone,
                     code = recoverMethod.code,
                     password = recoverMethod.password
                 )
             }
            val data = response.data

            if (response.code == 0 && data != null) {
                data
            } else {
                throw Throwable(response.msg)
            }
        }
    }

    override suspend fun registerWithEmail(
        email: String,
        password: String,
        emailCode: String
    ): Token {
        return withContext(Dispatchers.IO) {
            val response = ApiManger.getUserApiService().registerWithEmail(
                email = email,
                password = password,
                emailCode = emailCode
            )
            val data = response.data

            if (response.code == 0 && data != null) {
                data
            } else {
                throw Throwable(response.msg)
            }
        }
    }

    override suspend fun requestLoginQrcode(): LoginQrcode {
        return withContext(Dispatchers.IO) {
            val response = ApiManger.getUserApiService().requestLoginQrcode()

            if (response.code == 0 && response.data != null) {
                val dataString = JSON.toJSONString(response.data)
                // Keeps the comma-split pieces up to the last non-empty one, dropping trailing
                // empty pieces; for example "a,b,," splits into a, b, "", "" and keeps a, b. If
                // every piece is empty, indexOfLast gives -1 and the list is empty.
                val list =
                    dataString.split(",").filterIndexed { index, _ -> index <= dataString.split(",").indexOfLast { it.isNotEmpty() } }
                // The third piece is decoded as Base64, so the result depends on the field order
                // of the serialised text; fewer than three pieces makes the array access throw.
                val imageArray: ByteArray = Base64.decode(list.toTypedArray()[2], Base64.DEFAULT)
                // decodeByteArray returns null when the bytes are not a decodable image.
                val image = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.size)
                // The code is read by parsing the same JSON text as an object, not from the split
                // pieces.
                val code = JSONObject.parseObject(dataString).getString("code")
                LoginQrcode(
                    code = code,
                    bitmap = image
                )
            } else {
                throw Throwable(response.msg)
            }
        }
    }

    /**
     * Only the response code is checked and any data is ignored; success simply returns Unit.
     */
    override suspend fun unlinkAccount(request: UnlinkAccountRequest) {
        withContext(Dispatchers.IO) {
            val response =
                ApiManger.getLoginApiService().unlinkAccount(request.asHashMap())

            if (response.code != 0) {
                throw Throwable(response.msg)
            }
        }
    }

}
