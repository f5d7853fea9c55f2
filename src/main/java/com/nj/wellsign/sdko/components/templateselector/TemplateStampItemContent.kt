package com.nj.wellsign.sdko.components.templateselector

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.nj.wellsign.features.signseal.DeleteState
import com.nj.wellsign.features.signseal.TemplateStampIntent
import com.nj.wellsign.features.signseal.TemplateStampUiState
import com.nj.wellsign.features.signseal.TemplateStampViewModel
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

// Content of a single template entry in the template list panel
internal fun TemplateStampItemContent(
    selectedIds: List<String>,
    template: LocalSealTemplate,
    index: Int,
    isEnabled: Boolean,
    deleteState: DeleteState?,
    onEdit: (LocalSealTemplate, Int) -> Unit,
    onItemClick: (LocalSealTemplate) -> Unit,
    model: TemplateStampViewModel,
    sourceId: String,
    onDone: () -> Unit,
    panelState: State<TemplateStampUiState>,
): @Composable LazyItemScope.() -> Unit = {
    val isSelected = selectedIds.contains(template.templateId)
    val teamIdentity =
        panelState.value.teamIdentity
    val onDelete: (LocalSealTemplate) -> Unit = { template ->
        model.sendIntent(TemplateStampIntent.Delete(template, sourceId))
        onDone()
    }
    StampTemplateItem(
        template, index, isEnabled, isSelected, deleteState,
        teamIdentity, onEdit, onItemClick, onDelete
    )
}
