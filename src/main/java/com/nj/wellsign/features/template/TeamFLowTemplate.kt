/*
 * Groups a team's id and name with that team's flow templates.
 */
package com.nj.wellsign.features.template

data class TeamFLowTemplate(
    var teamId: String = "",
    var teamName: String = "",
    var signLinkTemplateList: List<FlowTemplate> = emptyList()
)
