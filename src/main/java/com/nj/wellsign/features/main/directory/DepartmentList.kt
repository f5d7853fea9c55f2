/*
 * Wrapper around a department list, empty by default.
 */
package com.nj.wellsign.features.main.directory

data class DepartmentList(
    var departmentList: List<Department> = emptyList()
)
