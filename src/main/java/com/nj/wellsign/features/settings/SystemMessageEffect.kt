/*
 * One-off effects for the system message screen; switching identity carries a callback alongside
 * the target identity.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.features.main.directory.AccountIdentity

sealed interface SystemMessageEffect {
    /**
     * @param identity 要切换到的身份
     */
    data class SwitchIdentity(val identity: AccountIdentity, val action: () -> Unit) :
        SystemMessageEffect
}
