/*
 * Contract of four no-argument, no-result actions that an implementing host performs when called.
 */
package com.nj.wellsign.features.main.directory.ov

interface ITeamMemberFileReaderMoreWindowService {
    fun showThumbnailView()
    fun showSignDetailView()
    fun showVerifySignView()
    fun toggleReaderType()
}
