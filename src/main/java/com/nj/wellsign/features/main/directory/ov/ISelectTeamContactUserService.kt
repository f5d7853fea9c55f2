/*
 * Contract exposing a nullable set of unselectable entries plus a per-group selected-count
 * callback.
 */
package com.nj.wellsign.features.main.directory.ov

interface ISelectTeamContactUserService {

    val unselectableUserList: Set<String>?

    fun onSelectStatusChanged(groupPosition: Int, selectedNum: Int)
}
