/*
 * Opens a media selector for file templates from the given source. Once a file is chosen, it asks
 * the view model to validate a template name from that file's path and the team flag. validate
 * only starts the selector, and validation runs later in its callback.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec

import com.luck.picture.lib.entity.LocalMedia

// 按来源选择文件后校验文件模板名称。
internal class FileTemplateMediaValidator(
    private val source: MediaSource,
    private val model: TemplateManagerViewModel,
    private val isTeam: Boolean
) {
    suspend fun validate() {
        // The callback receives the spec and the chosen LocalMedia, and only selection.path and
        // isTeam are passed on.
        MediaSelector.of(MediaSpec.FileTemplate(source = source)) { spec, selection ->
            validateSelectedFile(model, isTeam, spec, selection)
        }
    }

    private fun validateSelectedFile(
        model: TemplateManagerViewModel,
        isTeam: Boolean,
        spec: MediaSpec,
        selection: LocalMedia
    ) {
        model.validateFileTemplateName(
            sourceUrl = selection.path,
            isTeamTemplate = isTeam
        )
    }
}
