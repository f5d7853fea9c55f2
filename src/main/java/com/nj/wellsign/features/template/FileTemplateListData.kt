/*
 * Carries team and user template lists plus two counts, all defaulting to empty or zero.
 */
package com.nj.wellsign.features.template

data class FileTemplateListData(
    var teamFileVOList: List<FileTemplate> = emptyList(),
    var userFileVOList: List<FileTemplate> = emptyList(),
    var totalCount: Int = 0,
    var teamUserNumber: Int = 0
)
