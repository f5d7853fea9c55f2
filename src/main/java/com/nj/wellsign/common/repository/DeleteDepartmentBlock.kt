/*
 * Deletes one department by id; any non-zero code throws, using a fixed network hint when resp.msg
 * is empty.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 删除部门
 */
internal class DeleteDepartmentBlock(
    private val departmentId: String,
) {
    suspend operator fun invoke() {
        val resp = ApiManger.teamApiService.deleteDepartment(departmentId)
        if (resp.code != 0) {
            val msg = resp.msg.ifEmpty { "出错了，请检查网络连接" }
            throw Throwable(msg)
        }
    }
}
