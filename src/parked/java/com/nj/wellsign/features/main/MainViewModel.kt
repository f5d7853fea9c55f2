package com.nj.wellsign.features.main

import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.contact.ContactList
import com.nj.wellsign.features.main.directory.contact.SearchResult
import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail

/**
 * Takes everything after the first "-t", so "abc-t42" gives "42" and "abc-t" gives "", which
 * callers treat as no team.
 */
fun parseSearchTeamId(keyword: String): String? = if (keyword.contains("-t")) keyword.substringAfter("-t") else null

/**
 * The order of these lists matters because resolveUnitedSearchRoute falls back to the first entry.
 * Null or empty lists are skipped.
 */
fun aggregateUnitedSearchResults(contactList: ContactList?): List<UserOrTeamDetail> {
    return buildList {
        contactList?.contactUserList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        contactList?.teamUserList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        contactList?.teamList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        contactList?.contactUserTeamList?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
    }
}

fun buildMainWechatImportPath(
    token: String?,
    sourceType: String,
    teamId: String?,
    isPersonalIdentity: Boolean
): String {
    // teamId is appended only for a non-personal identity with a non-empty teamId.
    return "pages/subpackage.importModule/pages/import.app/index?token=$token&type=$sourceType" +
        if (!isPersonalIdentity && !teamId.isNullOrEmpty()) "&teamId=$teamId" else ""
}

fun resolveUnitedSearchRoute(keyword: String, searchResult: SearchResult): UnitedSearchRoute {
    val allResults = aggregateUnitedSearchResults(searchResult.contactList)
    if (allResults.isNotEmpty()) {
        val teamIdFromKeyword = parseSearchTeamId(keyword)
        // A team id in the keyword picks the result with that team. Otherwise a result with no
        // team is preferred, and the first result is the final fallback.
        val matched = if (!teamIdFromKeyword.isNullOrEmpty()) {
            allResults.firstOrNull { it.teamId == teamIdFromKeyword }
        } else {
            allResults.firstOrNull { it.teamId.isNullOrEmpty() }
        } ?: allResults.first()
        val finalTarget = if (!teamIdFromKeyword.isNullOrEmpty()) matched.copy(teamId = teamIdFromKeyword) else matched
        return when {
            // userId wins over teamId, so a person in a team opens contact info.
            !finalTarget.userId.isNullOrEmpty() -> UnitedSearchRoute.ContactInfo(finalTarget)
            !finalTarget.teamId.isNullOrEmpty() -> UnitedSearchRoute.TeamInfo(finalTarget.teamId ?: "")
            else -> UnitedSearchRoute.None
        }
    }

    // Reached only when the aggregated list is empty.
    val target = searchResult.userOrTeamDetail
    return when {
        target?.type == 1 -> UnitedSearchRoute.ContactInfo(target)
        target?.applyTeamStatus == 2 -> target.teamId?.let { UnitedSearchRoute.TeamInfo(it) } ?: UnitedSearchRoute.None
        target != null -> UnitedSearchRoute.ApplyJoinTeam(target)
        else -> UnitedSearchRoute.None
    }
}

fun resolveIdentityValidationResolution(
    initialIdentity: AccountIdentity?,
    identityList: List<AccountIdentity>,
    localIdentityList: List<AccountIdentity>,
    isUserInitiatedExit: Boolean
): IdentityValidationResolution {
    if (initialIdentity == null) {
        // Auto-select only when exactly one identity exists; zero or several ask the user.
        return if (identityList.size == 1) {
            IdentityValidationResolution(resolvedIdentity = identityList.first())
        } else {
            IdentityValidationResolution(needShowSelectionDialog = true)
        }
    }

    val currentOnline = identityList.firstOrNull { it.identityId == initialIdentity.identityId }
    if (currentOnline == null) {
        val currentLocal = localIdentityList.firstOrNull { it.identityId == initialIdentity.identityId }
        val fallbackIdentity = identityList.firstOrNull { it.isPersonIdentity }
        // A team identity that vanished is reported as unavailable unless the user left it.
        // Otherwise fall back to the first personal identity, which may be null.
        return if (!isUserInitiatedExit && currentLocal != null && !currentLocal.isPersonIdentity) {
            IdentityValidationResolution(unavailableIdentity = currentLocal)
        } else {
            IdentityValidationResolution(resolvedIdentity = fallbackIdentity)
        }
    }

    val localIds = localIdentityList.map { it.identityId }
    // "New" means online but absent from the local list; only the first one is used.
    val newIdentity = identityList.firstOrNull { newIdentity -> newIdentity.identityId !in localIds }
    return when {
        newIdentity != null && isUserInitiatedExit -> {
            IdentityValidationResolution(
                resolvedIdentity = newIdentity,
                showCreateTeamDeniedDialog = true
            )
        }

        newIdentity != null -> {
            IdentityValidationResolution(
                resolvedIdentity = currentOnline,
                newIdentity = newIdentity
            )
        }

        else -> IdentityValidationResolution(resolvedIdentity = currentOnline)
    }
}

fun buildSdkoInitConfig(userId: String?, ttfPath: String, shouldCopyFont: Boolean): SdkoInitConfig {
    return SdkoInitConfig(
        userId = userId,
        ttfPath = ttfPath,
        shouldCopyFont = shouldCopyFont,
        shouldSetFontPath = true
    )
}

/**
 * Other fields are kept as they are.
 */
fun resolveSdkoInitializedState(currentState: MainUiState): MainUiState {
    return currentState.copy(
        sdkoAuthFailedDialogState = false,
        isImportDocumentObserverEnabled = true
    )
}
