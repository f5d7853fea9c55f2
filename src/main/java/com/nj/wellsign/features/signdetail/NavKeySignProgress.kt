/*
 * Serializable, argument-free navigation key, declared as a single data-object instance.
 */
package com.nj.wellsign.features.signdetail

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeySignProgress : NavKey
