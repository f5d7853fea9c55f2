/*
 * Marker type for one-off authentication-flow effects, currently declaring no cases.
 */
package com.nj.wellsign.features.kyc

sealed interface PersonRealNameAuthEffect
