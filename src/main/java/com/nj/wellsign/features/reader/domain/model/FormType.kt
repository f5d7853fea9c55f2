package com.nj.wellsign.features.reader.domain.model

/**
 * 表单类型枚举
 * 用于描述不同类型的表单域
 *
 * @param displayName 中文显示名称
 * @param description 详细描述
 * @param type 对应的类型值
 * @param promptText 对应的提示文本
 */
enum class FormType(
    val displayName: String,
    val description: String,
    val type: Int,
    val promptText: String
) {
    /**
     * 签名域
     *
     * 用法：
     * ```
     * val formType = FormType.SIGN_AREA
     * val displayName = formType.displayName  // "签名域"
     * val description = formType.description  // "签名"
     * ```
     */
    SIGN_AREA(
        displayName = "签名域",
        description = "签名",
        type = 20,
        promptText = "请添加签名"
    ),

    /**
     * 文本域
     *
     * 用法：
     * ```
     * val formType = FormType.TEXT_AREA
     * val displayName = formType.displayName  // "文本域"
     * ```
     */
    TEXT_AREA(
        displayName = "文本域",
        description = "文本",
        type = 22,
        promptText = "请输入文本"
    ),

    /**
     * 印章域
     *
     * 用法：
     * ```
     * val formType = FormType.STAMP_AREA
     * val displayName = formType.displayName  // "印章域"
     * ```
     */
    STAMP_AREA(
        displayName = "印章域",
        description = "印章",
        type = 23,
        promptText = "请添加印章"
    ),

    /**
     * 图像域
     *
     * 用法：
     * ```
     * val formType = FormType.IMAGE_AREA
     * val displayName = formType.displayName  // "图像域"
     * ```
     */
    IMAGE_AREA(
        displayName = "图像域",
        description = "图像",
        type = 21,
        promptText = "请添加图像"
    ),

    /**
     * 多人签名域
     *
     * 用法：
     * ```
     * val formType = FormType.SIGN_GRID
     * val displayName = formType.displayName  // "多人签名域"
     * ```
     */
    SIGN_GRID(
        displayName = "多人签名域",
        description = "签名",
        type = 29,
        promptText = "请添加签名"
    ),

    /**
     * 骑缝章域
     *
     * 用法：
     * ```
     * val formType = FormType.RIDDING_STAMP_AREA
     * val displayName = formType.displayName  // "骑缝章域"
     * ```
     */
    RIDDING_STAMP_AREA(
        displayName = "骑缝章域",
        description = "骑缝章",
        type = 24,
        promptText = "请添加印章"
    );

    companion object {
        /**
         * 根据显示名称获取对应的 FormType
         */
        fun fromDisplayName(displayName: String): FormType? {
            // Exact, case-sensitive match on the whole name. Display names are all distinct, so at
            // most one entry matches, and unknown or blank input gives null.
            return entries.firstOrNull { it.displayName == displayName }
        }

        /**
         * 根据类型值获取对应的 FormType
         */
        fun fromType(type: Int): FormType? {
            // Type codes are unique but not in declaration order, e.g. 21 finds IMAGE_AREA, which
            // is declared fourth. Codes other than 20–24 and 29 give null.
            return entries.firstOrNull { it.type == type }
        }

        /**
         * 获取所有显示名称列表
         */
        fun getAllDisplayNames(): List<String> {
            // Names come in declaration order, so a list index does not follow type order.
            return entries.map { it.displayName }
        }

        /**
         * 获取所有类型列表
         */
        fun getAllTypes(): List<FormType> {
            // Returns the FormType entries themselves, not their type codes, in declaration order.
            return entries
        }
    }
}
