/*
 * Checks a phone number with the user service, returning the validation data when the code is 0
 * and data is present.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun validatePhoneContact(phone: String) = with(ApiManger.userApiService) {
    val response = validatePhoneContact(phone)
    // Both checks must pass; a code 0 reply with null data is still treated as failure and thrown.
    if (response.code == 0 && response.data != null) {
        response.data
    } else {
        throw Throwable(response.msg)
    }
}
