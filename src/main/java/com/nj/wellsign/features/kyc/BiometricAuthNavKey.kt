/*
 * Defines the two Navigation 3 route keys of the face-verification flow as serializable
 * singletons, each with a fixed name from toString.
 */
package com.nj.wellsign.features.kyc

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 刷脸认证流程页面的导航路由Key
 */
@Serializable
sealed interface BiometricAuthNavKey : NavKey {
    /** 认证协议阅读页 */
    @Serializable
    data object BiometricAuth : BiometricAuthNavKey {
        override fun toString(): String = "BiometricAuth"
    }

    @Serializable
    data object ServiceAgreement : BiometricAuthNavKey {
        override fun toString(): String = "ServiceAgreement"
    }

}
