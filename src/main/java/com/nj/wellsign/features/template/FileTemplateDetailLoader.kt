/*
 * Builds the detail for one file template and opens its operation sheet. A template with a
 * non-empty teamFileId is fetched through the repository; any other template is wrapped locally.
 * The result is then written into the UI state through updateUiState.
 */
package com.nj.wellsign.features.template

// 有团队文件 id 时拉取团队文件模板详情，否则直接使用模板本身，然后展示操作面板。
internal class FileTemplateDetailLoader(
    private val template: FileTemplate,
    private val model: TemplateManagerViewModel
) {
    suspend fun load() {
        // An empty teamFileId skips the repository call entirely.
        val detail = if (template.teamFileId.isNotEmpty()) {
            model.fileTemplateRepository.getTeamFileTemplateDetail(
                teamFileId = template.teamFileId
            )
        } else {
            FileTemplateDetail(false, template)
        }

        model.updateUiState { state -> showOperationSheet(detail, state) }
    }

    private fun showOperationSheet(
        detail: FileTemplateDetail,
        state: TemplateManagerUiState
    ): TemplateManagerUiState = state.showFileTemplateOperationSheet(detail)
}
