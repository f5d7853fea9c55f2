/*
 * Mutable holder for a person's nickname, read status and real-name flag, all defaulted.
 */
package com.nj.wellsign.features.main.directory

data class PersonIdentity(
    var nickname: String = "",
    var readStatus: Int = 0,
    var realname: Boolean = false,
) {
}
