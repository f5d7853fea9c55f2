/*
 * Hosts the whole settings flow inside one activity as a single back stack of SettingsNavKey
 * values, which SlideNavDisplay renders by mapping each key type to its screen. The stack starts
 * at SystemSettings, and most screens receive the shared backStack to push or pop keys themselves.
 * Keys that carry data (linkedAccount, linkScene, url, failure, fallback) pass it into their
 * screen. Leaving the root screen finishes the activity, while the DataPay authentication result
 * decides whether the flow moves on to phone linking or returns.
 */
package com.nj.wellsign.features.settings

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SlideNavDisplay
import com.nj.wellsign.features.kyc.DataPayAuthenticateScreen
import com.nj.wellsign.features.login.VerificationCodeFallbackScreen
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    @Composable
    override fun Content() {
        // SystemSettings is the first and bottom entry; every other screen is reached by adding
        // keys above it.
        val backStack = rememberNavBackStack(SettingsNavKey.SystemSettings)
        SlideNavDisplay(
            backStack,
            entryProvider = entryProvider {
                entry<SettingsNavKey.SystemSettings> {
                    // Backing out of the root finishes the activity rather than popping, since
                    // popping here would leave the stack empty.
                    SystemSettingsScreen(backStack, onBackNavigation = { finish() })
                }
                entry<SettingsNavKey.Security> {
                    SecurityScreen(backStack)
                }
                entry<SettingsNavKey.ReceiveFileIdentitySelection> {
                    SelectReceiveFileIdentityScreen(backStack)
                }
                entry<SettingsNavKey.NotificationSettings> {
                    NotificationSettingsScreen(backStack)
                }
                entry<SettingsNavKey.LinkedAccountSettings> { key ->
                    LinkedAccountSettingsScreen(key.linkedAccount, backStack)
                }
                entry<SettingsNavKey.LinkPhone> { key ->
                    LinkPhoneScreen(key.linkScene, backStack)
                }
                entry<SettingsNavKey.LinkPhoneAuthentication> {
                    LinkPhoneAuthenticationScreen(backStack)
                }
                entry<SettingsNavKey.DataPayAuthenticate> { key ->
                    DataPayAuthenticateScreen(
                        url = key.url,
                        backStack = backStack,
                        onRequestPermission = { permission, onGranted ->
                            withPermission(permission, onPermissionGranted = onGranted)
                        },
                        onAuthenticateResult = { success, message ->
                            if (success) {
                                // The authenticate entry stays beneath the new key, e.g.
                                // [SystemSettings, …, DataPayAuthenticate] becomes
                                // [SystemSettings, …, DataPayAuthenticate, LinkPhone(Link)].
                                backStack.add(SettingsNavKey.LinkPhone(LinkScene.Link))
                            } else {
                                // A null or empty message falls back to a fixed error text.
                                TipsToast.errors.show(message?.takeIf { it.isNotEmpty() } ?: "认证失败")
                                // Popping removes the authenticate entry itself, returning to
                                // whichever screen pushed it.
                                backStack.removeLast()
                            }
                        },
                    )
                }
                entry<SettingsNavKey.LinkEmail> { key ->
                    LinkEmailScreen(key.linkScene, backStack)
                }
                entry<SettingsNavKey.LinkWechat> {
                    LinkWechatScreen(backStack)
                }
                entry<SettingsNavKey.LinkFailed> { key ->
                    LinkFailedScreen(key.failure, backStack)
                }
                // This screen gets no back stack, so its back action is wired here to pop its own
                // entry.
                entry<SettingsNavKey.VerificationCodeFallbacks> { key ->
                    VerificationCodeFallbackScreen(
                        fallback = key.fallback,
                        onBack = { backStack.removeLast() },
                    )
                }
                entry<SettingsNavKey.LoginPasswordSettings> {
                    LoginPasswordSettingsScreen(backStack)
                }
                entry<SettingsNavKey.RecoverLoginPassword> {
                    RecoverLoginPasswordScreen(backStack)
                }
                entry<SettingsNavKey.SignPasswordSettings> {
                    SignPasswordSettingsScreen(backStack)
                }
                entry<SettingsNavKey.SignPasswordSmsCodeAuth> {
                    SignPasswordSmsCodeAuthScreen(backStack)
                }
                entry<SettingsNavKey.WriteOff> {
                    WriteOffScreen(backStack)
                }
                entry<SettingsNavKey.WriteOffVerify> {
                    WriteOffVerifyScreen(backStack)
                }
            }
        )
    }

}
