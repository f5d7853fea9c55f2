/*
 * Sets up the view model from the navigation key. File template selection and template management
 * are handled, and management is split by whether a team id is present. Any other key type does
 * nothing.
 */
package com.nj.wellsign.features.template

// 按页面入参初始化：文件模板选择，或全部/团队模板管理。
internal class NavKeyInitializer(
    private val key: TemplateNavKey,
    private val model: TemplateManagerViewModel
) {
    suspend fun initialize() {
        when (key) {
            is TemplateNavKey.FileTemplateSelection -> model.initFileTemplateSelectionState(key)
            is TemplateNavKey.TemplateManager -> {
                // A null or empty teamId selects all templates.
                if (key.teamId.isNullOrEmpty()) model.initAllTemplateManagerState(key)
                else model.initTeamTemplateManagerState(key)
            }
            else -> {}
        }
    }
}
