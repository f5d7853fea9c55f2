/*
 * Defines the intent extra key used to pass a team user ID.
 */
package com.nj.wellsign.features.main.files

const val EXTRA_TEAM_USER_ID = "com.nj.wellsign.extra_team_user_id"
