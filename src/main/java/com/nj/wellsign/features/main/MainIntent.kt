/*
 * Lists the actions the main screen can submit: identity checks, team creation, identity
 * switching, scan results, file-source choices and SDK authorization on hot start.
 */
package com.nj.wellsign.features.main

import com.nj.wellsign.features.main.directory.AccountIdentity

sealed interface MainIntent {
    data class ValidateUserIdentity(val isUserInitiatedExit: Boolean = false) : MainIntent
    data object CreateNewTeamRequest : MainIntent
    data class SwitchIdentity(val identity: AccountIdentity?) : MainIntent
    data class HandlerScanResult(val result: String?) : MainIntent
    data class FileSourceSelection(val selection: ImportFileSelection) : MainIntent
    data object RequestSdkoAuthOnHotStart : MainIntent
}
