/*
 * Holds the fields of one login attempt and turns them into a string-keyed map for sending. Device
 * fields are filled from the preferences store and DeviceInfoManager when the object is built, so
 * they reflect the device at that moment. Credential fields and slideContent are optional and go
 * into the map only when they have content, while the device and type fields are always included.
 */
package com.nj.wellsign.features.login

import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.core.utils.ov.PreferencesUtil

/**
 * type has no default, so every caller must pass it. deviceId falls back to the Android id when
 * getImei returns null, and productType is 5 on tablets and 4 otherwise.
 */
data class LoginRequest(
    var phone: String? = null,

    var email:String? = null,

    var password: String? = null,

    var smsCode:String? = null,

    var wxCode: String? = null,

    var qywxCode: String? = null,

    var deviceToken: String = PreferencesUtil.getString("login", "umeng_token"),
    var deviceId: String = DeviceInfoManager.getImei() ?: DeviceInfoManager.getAndroidId(),
    var deviceInfo: String = DeviceInfoManager.getPhoneBrand() + " " + DeviceInfoManager.getPhoneModel(),
    var appVersion: String = DeviceInfoManager.appVersionName,
    var deviceType: Int = 0,
    var type: Int,
    var productType: Int = if (DeviceInfoManager.isTablet()) 5 else 4,

    var verifyType: Int = 1,

    var slideContent: String? = null,
) {

    /**
     * For example, LoginRequest(phone = "", smsCode = "1234", type = 2) gives smsCode plus the
     * eight fixed keys, with no phone key.
     */
    fun asHashMap(): HashMap<String, Any> =
        hashMapOf<String, Any>().apply {
            // Null and empty strings are treated alike here: the key is left out rather than sent
            // empty.
            phone?.takeIf { it.isNotEmpty() }?.let {
                put("phone", it)
            }
            email?.takeIf { it.isNotEmpty() }?.let {
                put("email", it)
            }
            password?.takeIf {
                it.isNotEmpty()
            }?.let {
                put("password", it)
            }
            smsCode?.takeIf {
                it.isNotEmpty()
            }?.let {
                put("smsCode",it)
            }
            wxCode?.takeIf {
                it.isNotEmpty()
            }?.let {
                put("wxCode", it)
            }
            qywxCode?.takeIf {
                it.isNotEmpty()
            }?.let {
                put("qywxCode", it)
            }
            // These eight keys are put in whatever their values are, with Int fields boxed as Any.
            put("deviceToken", deviceToken)
            put("deviceId", deviceId)
            put("deviceInfo", deviceInfo)
            put("appVersion", appVersion)
            put("deviceType", deviceType)
            put("type", type)
            put("productType", productType)
            put("verifyType", verifyType)
            // slideContent follows the same omission rule as the credential fields.
            slideContent?.takeIf {
                it.isNotEmpty()
            }?.let {
                put("slideContent",it)
            }
        }

    // One field per line, tab-indented
    override fun toString(): String {
        // String templates print unset optional fields as the text null.
        return "LoginRequest(\n" +
            "\tphone = $phone,\n" +
            "\temail = $email,\n" +
            "\tpassword = $password,\n" +
            "\tsmsCode = $smsCode,\n" +
            "\twxCode = $wxCode,\n" +
            "\tqywxCode = $qywxCode,\n" +
            "\tdeviceToken = $deviceToken,\n" +
            "\tdeviceId = $deviceId,\n" +
            "\tdeviceInfo = $deviceInfo,\n" +
            "\tappVersion = $appVersion,\n" +
            "\tdeviceType = $deviceType,\n" +
            "\ttype = $type,\n" +
            "\tproductType = $productType,\n" +
            "\tverifyType = $verifyType,\n" +
            "\tslideContent = $slideContent\n" +
            ")"
    }
}
