/*
 * Lists the user-info screen's actions: refreshing, ShowHaoqianNoQrcode, and updating the nickname
 * or avatar with the new value.
 */
package com.nj.wellsign.features.settings

import com.luck.picture.lib.entity.LocalMedia

sealed interface UserInfoIntent {
    data object RefreshUserInfo: UserInfoIntent
    data object ShowHaoqianNoQrcode: UserInfoIntent
    data class UpdateNickName(val nickName: String): UserInfoIntent
    data class UpdateAvatar(val media: LocalMedia): UserInfoIntent
}
