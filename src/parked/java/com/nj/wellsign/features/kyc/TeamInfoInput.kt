package com.nj.wellsign.features.kyc

import b7.r_2
import kotlinx.serialization.Serializable

/**
 * A serializable singleton with no fields, so it carries no data beyond its type.
 */
@Serializable
data object TeamInfoInput : r_2
