/*
 * Builds one carbon-copy list in a fixed order: existing CC users, then bare emails wrapped as
 * CcUser, then email DTOs.
 */
package com.nj.wellsign.features.signdetail

const val EXTRA_PARSE_OBJECT = "com.nj.wellsign.extra.EXTRA_PARSE_OBJECT"

const val EXTRA_SIGN_DETAIL = "com.nj.wellsign.extra.EXTRA_SIGN_DETAIL"

fun SignDetailUiState.buildCarbonCopyList(): List<CcUser> = arrayListOf<CcUser>().apply {
    addAll(signDetail.ccUserList)
    signDetail.ccEmailList.forEach { email ->
        add(CcUser(email = email))
    }
    addAll(signDetail.ccEmailDTOList)
}
