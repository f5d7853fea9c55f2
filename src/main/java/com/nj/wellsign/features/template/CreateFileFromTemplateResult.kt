package com.nj.wellsign.features.template

/**
 * 从模板创建文件的结果
 * @param objectId 所创建文件的标识符
 */
data class CreateFileFromTemplateResult(
    val objectId: String
)
