/*
 * Mutable team record holding members, departments, membership period and real-name status fields;
 * every field has a default, so ContactsTeam() builds an empty instance.
 */
package com.nj.wellsign.features.main.directory

data class ContactsTeam(
    var addressUserJsonList: List<Contact>? = null,
    var authStepping: Int = 0,
    var currentMemberNum: Int = 0,
    var expireDateTime: Int = 0,
    var headImageUrl: String = "",
    var raExpireDateTime: Int = 0,
    var raStartDateTime: Int = 0,
    var startDateTime: Int = 0,
    var teamId: String = "",
    var teamName: String = "",
    var vipStatus: Int = 0,
    var departmentList: List<TeamDepartment> = emptyList()
)
