/*
 * Defines the closed set of actions on local seal templates; each is a data class, so two actions
 * with equal values compare equal.
 */
package com.nj.wellsign.features.signseal

import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

sealed interface TemplateStampIntent {
    data class Init(val teamId: String?) : TemplateStampIntent

    /**
     * This is the only action that requires a non-null teamId, so a team must be known before
     * samples are requested.
     */
    data class DownloadSampleStamps(val teamId: String) : TemplateStampIntent

    data class Delete(val template: LocalSealTemplate, val teamId: String?) : TemplateStampIntent
    data class Rename(
        val template: LocalSealTemplate,
        val newName: String,
        val teamId: String?,
    ) : TemplateStampIntent

    data class Reorder(
        val from: Int,
        val to: Int,
        val teamId: String?,
    ) : TemplateStampIntent
}
