/*
 * Immutable value describing one attachment download by sequence id, remote URL, save path and
 * dbUrl.
 */
package com.nj.wellsign.common.repository

data class AttachmentDownloadTask(
    val sequenceId: String,
    val remoteUrl: String,
    val savePath: String,
    val dbUrl: String
)
