/*
 * Holds a sequence ID string together with an integer sign version.
 */
package com.nj.wellsign.features.reader.domain.model

/**
 * Being a data class, equality compares both fields together.
 */
data class NewFileStatus(
    val sequenceId: String,
    val signVersion: Int
)
