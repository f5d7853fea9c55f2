package com.nj.wellsign.features.signflow

/**
 * One signer of a sign link as the server takes it (serialized into signLinkUserStr): type 3 is a
 * WeChat friend (count of signers, no name or number), 1 anyone else; status 2 marks the sender.
 */
data class SignLinkUser(
    val userId: Long? = null,
    val inputContactInfo: String? = null,
    val userName: String? = null,
    val teamId: String? = null,
    val count: Int? = null,
    val type: Int = 1,
    val status: Int = 0,
)
