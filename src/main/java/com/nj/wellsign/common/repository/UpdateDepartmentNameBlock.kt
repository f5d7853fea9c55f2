/*
 * Renames a department through the team API service; a non-zero code throws, falling back to a
 * fixed hint about the network or a duplicate name when resp.msg is empty.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 修改部门名称
 */
internal class UpdateDepartmentNameBlock(
    private val departmentId: String,
    private val departmentName: String,
) {
    suspend operator fun invoke() {
        val resp = ApiManger.teamApiService.updateDepartmentName(departmentId, departmentName)
        if (resp.code != 0) {
            val msg = resp.msg.ifEmpty { "出错了，请检查网络或部门名称是否已存在" }
            throw Throwable(msg)
        }
    }
}
