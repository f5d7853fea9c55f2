/*
 * Holds one personal identity and a list of team identities, all mutable with empty defaults.
 */
package com.nj.wellsign.features.main.directory

data class IdentityInfo(
    var personStatus: PersonIdentity = PersonIdentity(),
    var teamStatusList: List<TeamIdentity> = emptyList()
)
