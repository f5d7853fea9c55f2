/*
 * Bundles a template name, current and original FlowTemplateDetail values (null by default), and
 * two flags.
 */
package com.nj.wellsign.features.template

data class FlowTemplateDetailState(
    var templateName: String = "",
    val flowTemplateDetail: FlowTemplateDetail? = null,
    val originFlowTemplateDetail: FlowTemplateDetail? = null,
    val isTeamTemplate: Boolean = false,
    val isChangedSignMode: Boolean = false
)
