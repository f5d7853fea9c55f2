/*
 * Holds the immutable template-management screen state: the starting navigation key, window state,
 * flow template detail and current selections. It also keeps four independent paginated lists,
 * split by team or user and by flow or file template.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.core.state.BaseUiState

data class TemplateManagerUiState(
    val initialNavKey: TemplateNavKey = TemplateNavKey.TemplateManager(),

    val windowState: TemplateWindowState = TemplateWindowState(),

    // 模板列表
    val teamFlowTemplatePaginationState: FlowTemplatePaginationState = FlowTemplatePaginationState(),
    val userFlowTemplatePaginationState: FlowTemplatePaginationState = FlowTemplatePaginationState(),
    val teamFileTemplatePaginationState: FileTemplatePaginationState = FileTemplatePaginationState(),
    val userFileTemplatePaginationState: FileTemplatePaginationState = FileTemplatePaginationState(),

    // 模板详情
    val flowTemplateDetailState: FlowTemplateDetailState = FlowTemplateDetailState(),

    // 当前已选中的对象
    val selectedFlowTemplate: FlowTemplate? = null,
    val selectedFileTemplate: FileTemplate? = null,

    // 正在预览的文件模板
    val previewingFileTemplate: FileTemplate? = null,
) : BaseUiState
