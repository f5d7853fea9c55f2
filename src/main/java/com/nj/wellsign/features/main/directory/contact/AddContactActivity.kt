/*
 * Hosts the add-contact flow in one activity whose Compose content moves among a dashboard, a
 * search screen and a phone-contact screen inside a sliding navigation host. All three screens get
 * the same uiState and the same view model, so state changed on one screen is seen on the others.
 * Back from the dashboard closes the activity, while back from search or phone pops to the screen
 * below.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.SlideNavHost
import com.nj.wellsign.core.state.EmptyEvent

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddContactActivity : Hilt_AddContactActivity<AddContactUiState, EmptyEvent, AddContactViewModel>() {

    /**
     * viewModels() scopes the view model to this activity, so it outlives switches between
     * destinations.
     */
    override val viewModel: AddContactViewModel by viewModels()

    override fun initData() {
        viewModel.initAddContactUiState()
    }

    @Composable
    override fun Content(uiState: AddContactUiState) {
        // rememberNavController keeps the same controller across recompositions, so a uiState
        // change does not reset the back stack.
        val navController = rememberNavController()
        SlideNavHost(
            navController = navController,
            startDestination = AddContactNavigation.Dashboard.route
        ) {
            composable(AddContactNavigation.Dashboard.route) {
                // The dashboard is the first back-stack entry, so its back action finishes the
                // activity instead of popping.
                AddContactScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onSearchNavigation = { navController.navigate(AddContactNavigation.Search.route) },
                    onPhoneContactNavigation = { navController.navigate(AddContactNavigation.Phone.route) },
                    onBackNavigation = { finish() },
                )
            }

            composable(AddContactNavigation.Search.route) {
                // Search and phone pop back to the dashboard when they were opened from it.
                AddContactSearchScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onBackNavigation = { navController.popBackStack() },
                )
            }

            composable(AddContactNavigation.Phone.route) {
                AddPhoneContactScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onBackNavigation = { navController.popBackStack() },
                )
            }
        }
    }

    companion object {
        /**
         * Opens the flow with no extras.
         */
        fun start() {
            startActivityCompat(AddContactActivity::class.java)
        }
    }
}
