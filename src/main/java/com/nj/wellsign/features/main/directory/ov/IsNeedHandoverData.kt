/*
 * Immutable wrapper holding one flag that says whether handover is needed.
 */
package com.nj.wellsign.features.main.directory.ov

data class IsNeedHandoverData(
    val needHandover: Boolean,
)
