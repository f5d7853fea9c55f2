/*
 * Models five ways to log in; each variant holds its credentials and passes its own fixed integer
 * code up as type.
 */
package com.nj.wellsign.features.login

sealed class LoginMethod(val type: Int){
    data class PhonePassword(val phone: String, val password: String): LoginMethod(2)

    data class EmailPassword(val email: String, val password: String): LoginMethod(4)

    /**
     * The password is nullable here and in EmailCode, so code logins may omit it.
     */
    data class SmsCode(val phone: String, val smsCode: String, val password: String?): LoginMethod(1)

    data class EmailCode(val email: String, val emailCode: String, val password: String?): LoginMethod(10)

    data class WeChatOAuth(val wxCode: String): LoginMethod(3)
}
