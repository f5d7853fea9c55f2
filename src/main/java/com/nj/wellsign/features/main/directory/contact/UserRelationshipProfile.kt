/*
 * Mutable bundle of three status flags and a TeamUserInfo; every field has a default, so the
 * no-argument constructor works.
 */
package com.nj.wellsign.features.main.directory.contact

import com.nj.wellsign.features.main.directory.TeamUserInfo

data class UserRelationshipProfile(
    var adminStatus: Boolean = false,
    var contactUserStatus: Boolean = false,
    var teamUser: TeamUserInfo = TeamUserInfo(),
    var teamUserStatus: Boolean = false
)
