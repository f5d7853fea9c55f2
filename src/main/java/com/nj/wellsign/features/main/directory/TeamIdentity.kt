/*
 * Mutable team identity fields, all defaulted so an instance can be built with no arguments.
 */
package com.nj.wellsign.features.main.directory

data class TeamIdentity(
    var readStatus: Int = 0,
    var realname: Boolean = false,
    var teamId: Int = 0,
    var teamname: String = "",
    var fileToken: String = "",
    var personTeamHaoqianNo: String = "",
)
