/*
 * Pairs two boolean flags; unlike the other models here, it is not Parcelable.
 */
package com.nj.wellsign.features.signflow

data class RealNameSignState(
    val realNameFlag: Boolean,
    val forceOff: Boolean
)
