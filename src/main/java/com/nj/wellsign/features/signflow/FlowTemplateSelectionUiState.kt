package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.template.FlowTemplate
import com.nj.wellsign.features.template.FlowTemplatePaginationState

/**
 * 合同模版选择状态
 */
data class FlowTemplateSelectionUiState(
    val teamFlowTemplatePaginationState: FlowTemplatePaginationState = FlowTemplatePaginationState(),
    val userFlowTemplatePaginationState: FlowTemplatePaginationState = FlowTemplatePaginationState(),
    val selectedFlowTemplate: FlowTemplate? = null, // 选择的模版
) : BaseUiState
