/*
 * Runs the personal real-name authentication flow in a Hilt activity by showing a navigation back
 * stack through SlideNavDisplay. The flow starts at method selection. Choosing a method pushes an
 * authentication screen that carries that method. Going back from the authentication screen pops
 * it, and going back from selection calls finish().
 */
package com.nj.wellsign.features.kyc

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.nj.wellsign.core.component.SlideNavDisplay
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PersonRealNameAuthActivity : Hilt_PersonRealNameAuthActivity() {

    @Composable
    override fun Content() {

        // The stack begins at method selection, so popping the auth screen returns there, and
        // leaving selection finishes the activity instead of emptying the stack.
        val backStack = rememberNavBackStack(PersonRealNameAuthNavKey.PersonRealNameAuthMethodSelect)

        SlideNavDisplay(
            backStack = backStack,
            entryProvider = entryProvider {
                entry<PersonRealNameAuthNavKey.PersonRealNameAuthMethodSelect> {
                    PersonRealNameAuthMethodScreen(
                        onStartAuth = { method ->
                            backStack.add(PersonRealNameAuthNavKey.PersonRealNameAuth(method))
                        },
                        onBackNavigation = { finish() },
                    )
                }
                // The chosen method travels inside the key, so it stays with its back-stack entry.
                entry<PersonRealNameAuthNavKey.PersonRealNameAuth> { key ->
                    PersonRealNameAuthScreen(
                        method = key.method,
                        onBackNavigation = { backStack.removeLastOrNull() },
                    )
                }
                // The result entry's whole rendering is handed to
                // PersonRealNameAuthLambda.drawResult, which receives the key.
                entry<PersonRealNameAuthNavKey.PersonRealNameAuthResult> {
                    PersonRealNameAuthLambda.drawResult(it)
                }
            }
        )
    }
}
