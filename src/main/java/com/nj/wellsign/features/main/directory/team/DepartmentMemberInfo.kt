/*
 * Holds two reassignable member lists; both default to empty, so it can be built with no
 * arguments.
 */
package com.nj.wellsign.features.main.directory.team

data class DepartmentMemberInfo(var departmentUserList: List<DepartmentMember> = emptyList(),
                                var outDepartmentUserList: List<DepartmentMember> = emptyList())
