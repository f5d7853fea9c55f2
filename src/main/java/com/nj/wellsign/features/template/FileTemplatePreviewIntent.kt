/*
 * Intents for the template preview. Init carries a FileTemplate, Rename carries the new name, and
 * every other intent carries no data.
 */
package com.nj.wellsign.features.template

sealed interface FileTemplatePreviewIntent {
    data class Init(val fileTemplate: FileTemplate) : FileTemplatePreviewIntent
    data object Delete : FileTemplatePreviewIntent
    data object Save : FileTemplatePreviewIntent
    data object Publish : FileTemplatePreviewIntent
    data object StartSign : FileTemplatePreviewIntent
    data class Rename(val name: String) : FileTemplatePreviewIntent
    data object CommitSignObject : FileTemplatePreviewIntent
}
