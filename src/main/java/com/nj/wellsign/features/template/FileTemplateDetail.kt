/*
 * Pairs one team file with an admin status flag.
 */
package com.nj.wellsign.features.template

data class FileTemplateDetail(
    var adminStatus: Boolean,
    var teamFile: FileTemplate
)
