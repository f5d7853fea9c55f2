/*
 * Decides whether a seal template may be placed, blocking a team seal that conflicts with the team
 * already in use or that goes onto a copied file. validate runs three checks in order and stops at
 * the first failure, showing an error toast and returning false. Any exception from the view or
 * SDK calls is logged and counted as a failure, so an error blocks placement.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.blankj.utilcode.util.LogUtils
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

/**
 * 负责校验放入实名团队印章前的业务约束。
 */
internal class TeamSealValidator(
    private val pdfView: ComposeWSPDFView,
) {
    /**
     * 只有团队印章才需要校验，个人签章直接放行。
     */
    fun validate(
        templateStamp: LocalSealTemplate,
        fileSource: Int,
        fileIdList: List<String>,
    ): Boolean {
        // A null or blank teamId counts as a personal seal and is always allowed.
        val teamId = templateStamp.teamId?.takeIf { it.isNotBlank() } ?: return true

        if (!checkSameTeam(teamId)) {
            showSameTeamError()
            return false
        }

        // Compares against the seals already recorded for all listed files, so a mismatch in
        // another file also blocks this one.
        if (hasDifferentTeamSeal(teamId, fileIdList)) {
            showSameTeamError()
            return false
        }

        // This check runs last, so the copied-file message appears only after both team checks
        // pass.
        if (fileSource.isCopiedFileSource()) {
            TipsToast.errors.show(COPIED_FILE_TEAM_SEAL_ERROR_MESSAGE)
            return false
        }

        return true
    }

    private fun checkSameTeam(teamId: String): Boolean =
        runCatching { pdfView.checkSameTeamSeal(teamId) }
            .onFailure { error ->
                LogUtils.d("TeamSealValidator.checkSameTeam failed: ${error.message}")
            }
            .getOrDefault(false)

    private fun hasDifferentTeamSeal(
        teamId: String,
        fileIdList: List<String>,
    ): Boolean = runCatching {
        // Only the first annotation of each file is compared, and files with no annotations are
        // skipped. For example, with teamId T2, files a=[T1] and b=[] give true, so validate
        // rejects the seal.
        WellSign.getTeamSealInfo(pdfView.context, fileIdList)
            .values
            .any { annotations ->
                annotations.isNotEmpty() && annotations.first().teamId != teamId
            }
    }.onFailure { error ->
        LogUtils.d("TeamSealValidator.hasDifferentTeamSeal failed: ${error.message}")
    }.getOrDefault(true)

    /**
     * A source value of 1 marks a copied file, and every other value passes this check.
     */
    private fun Int.isCopiedFileSource(): Boolean = this == 1

    private fun showSameTeamError() {
        TipsToast.errors.show(SAME_TEAM_ERROR_MESSAGE)
    }

    private companion object {
        const val SAME_TEAM_ERROR_MESSAGE = "只能选择同一团队印章"

        const val COPIED_FILE_TEAM_SEAL_ERROR_MESSAGE = "当前操作不支持放入实名团队印章"

        const val COPIED_FILE_SOURCE = 1
    }
}
