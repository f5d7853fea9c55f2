/*
 * Fetches the contacts dashboard from the user API service, returning its data only when code is 0
 * and data is non-null.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.ContactsDashboard

/**
 * 获取通讯录看板数据
 */
internal class ContactsDashboardBlock {
    suspend operator fun invoke(): ContactsDashboard {
        val resp =
            ApiManger.userApiService.getContactsDashboard()
        if (resp.code == 0 && resp.data != null) {
            return resp.data
        }
        // Both a non-zero code and missing data end here, thrown with resp.msg as is.
        throw Throwable(resp.msg)
    }
}
