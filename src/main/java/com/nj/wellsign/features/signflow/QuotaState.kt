/*
 * Represents a quota check result as one of four parcelable cases; because the class is sealed, a
 * when over it can be exhaustive without an else branch.
 */
package com.nj.wellsign.features.signflow

import android.os.Parcelable
import com.nj.wellsign.features.consume.DeductionDetail
import com.nj.wellsign.features.consume.TeamEntitlement
import kotlinx.parcelize.Parcelize

sealed class QuotaState : Parcelable {
    @Parcelize
    data class SufficientQuota(
        val deductionDetail: DeductionDetail
    ) : QuotaState()

    @Parcelize
    data class InsufficientQuota(
        val requiredUnits: Int,
        val deficitUnits: Int
    ) : QuotaState()

    /**
     * Carries the same unit counts as InsufficientQuota, plus the team entitlements; teamId is
     * optional and defaults to null.
     */
    @Parcelize
    data class TeamQuotaAvailable(
        val requiredUnits: Int,
        val deficitUnits: Int,
        val eligibleTeamIdentities: List<TeamEntitlement>,
        val teamId: String? = null
    ) : QuotaState()

    @Parcelize
    data object NoDeductionNeeded : QuotaState()
}
