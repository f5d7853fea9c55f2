package com.nj.wellsign.features.template

/**
 * 创建流程模板的结果
 *
 * @param templateId 新创建模板的唯一标识符
 */
data class CreateFlowTemplateResult(
    val templateId: String
)
