/*
 * Holds one member's profile fields; all are mutable except adminStatus, which is fixed when the
 * object is built.
 */
package com.nj.wellsign.features.main.directory.team

data class DepartmentMember(
    var email: String? = null,
    var headImgUrl: String = "",
    var nickname: String = "",
    var phone: String? = null,
    var realNameStatus: Int = 0,
    var userId: String = "",
    val adminStatus: Boolean = false,
)
