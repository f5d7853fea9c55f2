/*
 * Hosts the user-info flow in a Hilt-injected activity through the SlideNavDisplay, whose back
 * stack starts at the user-info screen. Both screens receive that same stack.
 */
package com.nj.wellsign.features.settings

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.nj.wellsign.core.component.SlideNavDisplay
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UserInfoActivity: Hilt_UserInfoActivity() {
    @Composable
    override fun Content() {

        val backStack = rememberNavBackStack(UserInfoNavKey.UserInfo)

        SlideNavDisplay(
            backStack = backStack,
            entryProvider = entryProvider {
                entry<UserInfoNavKey.UserInfo> {
                    // The close callback finishes the whole activity, and permission requests go
                    // to the activity's withPermission, passing on the caller's grant callback.
                    UserInfoScreen(
                        backStack,
                        { finish() },
                        { permission, onGranted ->
                            withPermission(
                                permission,
                                onPermissionGranted = onGranted
                            )
                        }
                    )
                }
                entry<UserInfoNavKey.NickNameEdit> { NickNameEditScreen(backStack) }
            }
        )
    }
}
