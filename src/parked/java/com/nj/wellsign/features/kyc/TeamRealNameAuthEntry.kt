package com.nj.wellsign.features.kyc

import b7.r_2
import kotlinx.serialization.Serializable

/**
 * A serializable singleton with no fields, so serializing it carries only its type.
 */
@Serializable
data object TeamRealNameAuthEntry : r_2
