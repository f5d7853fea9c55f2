/*
 * Closed set of five list-row variants, so a `when` over it is exhaustive only when it covers
 * every case.
 */
package com.nj.wellsign.features.main.directory.team

sealed class DepartmentMemberManage {
    data class Header(val indexLetter : String) : DepartmentMemberManage()
    data class Inner(val name : String) : DepartmentMemberManage()
    data class Outer(val name : String) : DepartmentMemberManage()
    /**
     * Add and Remove alone carry a member and a divider-visibility flag.
     */
    data class Add(val member : DepartmentMember, val dividerVisible : Boolean) : DepartmentMemberManage()
    data class Remove(val member : DepartmentMember, val dividerVisible : Boolean) : DepartmentMemberManage()
}
