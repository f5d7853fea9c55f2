/*
 * Each destination is a singleton object whose route string is fixed when it is declared.
 */
package com.nj.wellsign.features.main.directory.team

sealed class DepartmentNavigation(val route: String) {
    data object DepartmentInfo: DepartmentNavigation("department_info")
    data object DepartmentManage: DepartmentNavigation("department_manage")
}
