/*
 * Holds a default name, a source URL and a team-template flag for a dialog.
 */
package com.nj.wellsign.features.template

data class ValidateFileTemplateNameDialogState(
    val defaultName: String,
    val sourceUrl: String,
    val isTeamTemplate: Boolean,
)
