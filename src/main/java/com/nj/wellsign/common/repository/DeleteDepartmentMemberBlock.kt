/*
 * Removes one member from a department; only a zero code counts as success, and any other code
 * throws with resp.msg or a fixed network hint when it is empty.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 删除部门成员
 */
internal class DeleteDepartmentMemberBlock(
    private val departmentId: String,
    private val memberId: String,
) {
    suspend operator fun invoke() {
        val resp = ApiManger.teamApiService.deleteDepartmentMember(departmentId, memberId)
        if (resp.code != 0) {
            val msg = resp.msg.ifEmpty { "出错了，请检查网络连接" }
            throw Throwable(msg)
        }
    }
}
