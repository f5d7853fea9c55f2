/*
 * Serializable navigation key with no arguments; as a data object it has one instance.
 */
package com.nj.wellsign.features.login

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object ConversationList : NavKey
