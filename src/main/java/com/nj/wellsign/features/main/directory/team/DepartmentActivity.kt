/*
 * Hosts the department screens. start puts a Department and TeamInfo into the intent, initData
 * reads them back into the view model, and Content switches between the info and manage screens
 * inside a SlideNavHost. Both screens get the same uiState and view model, and a
 * DepartmentDissolved event finishes the activity.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.SlideNavHost
import com.nj.wellsign.features.main.directory.Department
import com.nj.wellsign.features.main.directory.TeamInfo
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DepartmentActivity() : Hilt_DepartmentActivity<DepartmentUiState, DepartmentEvent, DepartmentViewModel>() {
  companion object {
    /**
     * These extra keys must match the ones read in initData, because both parcelables travel only
     * in the launching intent.
     */
    fun start(department: Department, teamInfo: TeamInfo) {
      startActivityCompat(DepartmentActivity::class.java) {
        it.putExtra("com.nj.wellsign.extra.DEPARTMENT", department)
        it.putExtra("com.nj.wellsign.extra.TEAM_INFO", teamInfo)
      }
    }
  }

  @Suppress("DEPRECATION")
  override fun initData() {
    // The typed getParcelableExtra overload exists only from API 33 on
    val department = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra("com.nj.wellsign.extra.DEPARTMENT", Department::class.java)
    } else {
      intent.getParcelableExtra<Department>("com.nj.wellsign.extra.DEPARTMENT")
    }) ?: return
    val teamInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_INFO", TeamInfo::class.java)
    } else {
      intent.getParcelableExtra<TeamInfo>("com.nj.wellsign.extra.TEAM_INFO")
    }
    viewModel.initDepartmentUiState(department, teamInfo)
  }

  @Composable
  override fun Content(uiState: DepartmentUiState) {
    // Remembering the controller keeps the back stack across recompositions caused by uiState
    // changes.
    val navController = rememberNavController()
    SlideNavHost(
      navController = navController,
      startDestination = DepartmentNavigation.DepartmentInfo.route
    ) {
      composable(route = DepartmentNavigation.DepartmentInfo.route) {
        // Back on the info screen closes the activity, while back on the manage screen only
        // returns to info.
        DepartmentInfoScreen(
          uiState = uiState,
          viewModel = viewModel,
          onBackNavigation = { finish() },
          onManageNavigation = {
            navController.navigate(DepartmentNavigation.DepartmentManage.route)
          }
        )
      }
      composable(route = DepartmentNavigation.DepartmentManage.route) {
        DepartmentManageScreen(
          uiState = uiState,
          viewModel = viewModel,
          onBackNavigation = {
            navController.navigateUp()
          }
        )
      }
    }
  }

  /**
   * Dissolution is the only event, and it closes the activity from either screen.
   */
  override fun onNavigation(event: DepartmentEvent) {
    when (event) {
      is DepartmentEvent.DepartmentDissolved -> finish()
    }
  }

  override val viewModel: DepartmentViewModel by viewModels()
}
