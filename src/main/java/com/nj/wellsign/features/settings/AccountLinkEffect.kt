/*
 * One-shot outcomes of account linking: relink confirmed, an authentication URL, failure, or back.
 */
package com.nj.wellsign.features.settings

sealed interface AccountLinkEffect {
    data object RelinkConfirmed : AccountLinkEffect

    data class DataPayAuthenticate(val url: String) : AccountLinkEffect

    data object LinkFailed : AccountLinkEffect

    data object Back: AccountLinkEffect
}
