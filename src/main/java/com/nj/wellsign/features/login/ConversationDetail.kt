/*
 * Serializable navigation key that carries the id of one conversation.
 */
package com.nj.wellsign.features.login

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ConversationDetail(
    val id: String
) : NavKey
