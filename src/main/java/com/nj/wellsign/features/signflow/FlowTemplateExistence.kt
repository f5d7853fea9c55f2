package com.nj.wellsign.features.signflow

/**
 * @property[templateExist]true 代表有匹配到模版；false 代表没有匹配到模版
 */
data class FlowTemplateExistence(
    val templateExist: Boolean,
)
