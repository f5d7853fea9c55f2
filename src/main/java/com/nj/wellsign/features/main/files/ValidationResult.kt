/*
 * File-private record of a corrected string, a validity flag and an optional error.
 */
package com.nj.wellsign.features.main.files

private data class ValidationResult(
    val corrected: String,
    val isValid: Boolean,
    val error: String?
)
