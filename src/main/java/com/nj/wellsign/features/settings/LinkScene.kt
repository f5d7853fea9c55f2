package com.nj.wellsign.features.settings

import kotlinx.serialization.Serializable

/**
 * Why the phone or e-mail screen opens: link a new address, unlink the linked one, or confirm the
 * linked one before linking another.
 */
@Serializable
sealed interface LinkScene {
    @Serializable
    data object Link : LinkScene

    @Serializable
    data object Unlink : LinkScene

    @Serializable
    data object Relink : LinkScene
}
