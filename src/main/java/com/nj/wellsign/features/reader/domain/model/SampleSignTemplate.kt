package com.nj.wellsign.features.reader.domain.model

/**
 * 快签模板范本
 */
data class SampleSignTemplate(
    var templateId: String = "",
    var imageUrl: String = "",
    var imageFilePath: String = ""
)
