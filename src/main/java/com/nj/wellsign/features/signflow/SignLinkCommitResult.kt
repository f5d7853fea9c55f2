package com.nj.wellsign.features.signflow

/**
 * Answer of committing a signature on a sign link: whether this was the last signer, and how the
 * flow closes then (closeType 1: the file is finished).
 */
data class SignLinkCommitResult(
    val last: Boolean = false,
    val closeType: Int = 0,
)
