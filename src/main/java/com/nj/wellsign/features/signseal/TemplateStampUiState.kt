/*
 * Immutable screen snapshot whose defaults mean nothing is loaded yet: no loading state, no team
 * and an empty stamp list; updates go through copy.
 */
package com.nj.wellsign.features.signseal

import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

data class TemplateStampUiState(
    val loadingState: LoadingState? = null,
    val stampList: List<LocalSealTemplate> = emptyList(),
    val teamIdentity: TeamEntitlement? = null,
)
