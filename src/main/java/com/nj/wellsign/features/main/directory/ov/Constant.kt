/*
 * Package-level string key constants; each value is a distinct snake_case name.
 */
package com.nj.wellsign.features.main.directory.ov

const val TEAM_MEMBER_KEY = "team_member"
const val HANDOVER_USER_KEY = "handover_user"
const val SUCCESSOR_USER_ID_KEY = "successor_user_id"

const val LEFT_TEAM_MEMBERS_KEY = "left_team_members"
