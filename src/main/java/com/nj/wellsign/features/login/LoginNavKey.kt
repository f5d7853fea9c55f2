/*
 * Declares the login flow's navigation destinations as one sealed key type that is both
 * serializable and parcelable, so a back stack of them can be saved and restored; screens without
 * input are objects, screens with input are data classes.
 */
package com.nj.wellsign.features.login

import android.os.Parcelable
import androidx.navigation3.runtime.NavKey
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface LoginNavKey : NavKey, Parcelable {
    @Serializable
    @Parcelize
    data object LoginEntry : LoginNavKey

    /**
     * A key built without inactiveUser gets false, the same default that PasswordAuth uses.
     */
    @Serializable
    @Parcelize
    data class SmsCodeAuth(
        val inactiveUser: Boolean = false
    ) : LoginNavKey

    @Serializable
    @Parcelize
    data object EmailCodeAuth : LoginNavKey

    @Serializable
    @Parcelize
    data object WechatAuth : LoginNavKey

    @Serializable
    @Parcelize
    data class PasswordAuth(
        val inactiveUser: Boolean = false
    ) : LoginNavKey

    @Serializable
    @Parcelize
    data object PasswordRecover : LoginNavKey

    @Serializable
    @Parcelize
    data class CodeFallback(
        val fallback: VerificationCodeFallback
    ) : LoginNavKey
}
