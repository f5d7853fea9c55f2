/*
 * Either a team member or a department entry, so a when over it can be exhaustive.
 */
package com.nj.wellsign.features.main.directory

sealed class TeamElement {

    data class TeamMember(val teamUser: TeamUserInfo) : TeamElement()

    data class TeamDepartment(val department: Department) : TeamElement()

}
