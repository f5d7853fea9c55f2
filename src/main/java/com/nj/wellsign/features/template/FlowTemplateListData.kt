/*
 * Holds a total count plus the user and team flow template lists, both empty by default.
 */
package com.nj.wellsign.features.template

data class FlowTemplateListData(
    var totalElements: Int = 0,
    var userSignLinkTemplateList: List<FlowTemplate> = emptyList(),
    var teamSignLinkTemplateList: List<TeamFLowTemplate> = emptyList(),
)
