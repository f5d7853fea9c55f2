/*
 * Serializable navigation key with no arguments; its one instance names one destination.
 */
package com.nj.wellsign.features.kyc

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object TeamRealNameAuthEntry : NavKey
