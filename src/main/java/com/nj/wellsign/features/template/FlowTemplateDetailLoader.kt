/*
 * Loads one flow template's detail, or uses an empty FlowTemplateDetail when no template is given.
 * It stores the detail in the UI state with a copy beside it as originFlowTemplateDetail, then
 * calls onDone. onDone runs only after the state update and is not reached if the repository call
 * throws.
 */
package com.nj.wellsign.features.template

// 拉取流程模板详情（无模板时使用空详情）写入界面状态，完成后回调。
internal class FlowTemplateDetailLoader(
    private val template: FlowTemplate?,
    private val model: TemplateManagerViewModel,
    private val onDone: () -> Unit,
    private val isEditable: Boolean
) {
    suspend fun load() {
        val detail = if (template == null) {
            FlowTemplateDetail()
        } else {
            model.signFlowRepository.getFlowTemplateDetail(templateId = template.id)
        }
        model.updateUiState { state ->
            state.showFlowTemplateDetail(
                detail = detail,
                isEditable = isEditable
            )
        }
        onDone()
    }

    private fun TemplateManagerUiState.showFlowTemplateDetail(
        detail: FlowTemplateDetail,
        isEditable: Boolean
    ): TemplateManagerUiState = copy(
        flowTemplateDetailState = FlowTemplateDetailState(
            flowTemplateDetail = detail,
            originFlowTemplateDetail = detail.copy(),
            isTeamTemplate = isEditable
        )
    )
}
