/*
 * Derives a template name from a file path, then either creates the template or asks the user to
 * rename it. The path's last segment, without its final extension, is checked against a length
 * limit and a set of forbidden characters. A failing name opens a validation dialog pre-filled
 * with it. A passing name has emoji filtered before createFileTemplate. The full path goes on as
 * sourceUrl in both cases.
 */
package com.nj.wellsign.features.template

import com.jallavio.framework.ktx.filterEmoji
import com.nj.wellsign.application.Predefined.Constant.FILE_NAME_LENGTH_MAX_LIMIT

import java.util.concurrent.CancellationException

// 文件模板命名校验与创建：名称过长或含非法字符时展示名称校验对话框，否则创建模板。
internal class FileTemplateNameCreator(
    private val name: String?,
    private val model: TemplateManagerViewModel,
    private val isTeam: Boolean
) {
    suspend fun create() {
        // A null or empty name aborts the coroutine with CancellationException instead of showing
        // any dialog.
        if (name.isNullOrEmpty()) {
            throw CancellationException()
        }
        // Only a path containing "/" yields a name here, so "/a/b/report.pdf" gives "report.pdf",
        // while a bare "report.pdf" gives "".
        var fileNameNoSuffix =
            if (name.indexOf("/") != -1) {
                if (name.indexOf("/") < name.length) {
                    name.substringAfterLast("/", "")
                } else {
                    ""
                }
            } else {
                ""
            }

        // Only the last extension is removed, so "report.v2.pdf" becomes "report.v2", and a name
        // without a dot stays as it is.
        fileNameNoSuffix = fileNameNoSuffix.substringBeforeLast(".")
        // The forbidden characters are \ / : * ? " < > | & and %, and the length is compared
        // before emoji are filtered.
        if (
            fileNameNoSuffix.length > FILE_NAME_LENGTH_MAX_LIMIT ||
            fileNameNoSuffix.contains("\\") ||
            fileNameNoSuffix.contains("/") ||
            fileNameNoSuffix.contains(":") ||
            fileNameNoSuffix.contains("*") ||
            fileNameNoSuffix.contains("?") ||
            fileNameNoSuffix.contains("\"") ||
            fileNameNoSuffix.contains("<") ||
            fileNameNoSuffix.contains(">") ||
            fileNameNoSuffix.contains("|") ||
            fileNameNoSuffix.contains("&") ||
            fileNameNoSuffix.contains("%")
        ) {
            model.updateUiState { state ->
                showValidateNameDialog(
                    dialogState = ValidateFileTemplateNameDialogState(
                        defaultName = fileNameNoSuffix,
                        sourceUrl = name,
                        isTeamTemplate = isTeam
                    ),
                    state = state
                )
            }
        } else {
            // Emoji are removed only on this path, after the checks, so the created name can be
            // shorter than the one that was checked.
            val finalName = fileNameNoSuffix.filterEmoji().toString()
            model.createFileTemplate(
                sourceUrl = name,
                isTeamTemplate = isTeam,
                templateName = finalName
            )
        }
    }

    private fun showValidateNameDialog(
        dialogState: ValidateFileTemplateNameDialogState,
        state: TemplateManagerUiState
    ): TemplateManagerUiState = state.showValidateFileTemplateNameDialog(dialogState)
}
