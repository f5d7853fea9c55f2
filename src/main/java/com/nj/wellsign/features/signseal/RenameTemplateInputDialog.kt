/*
 * Shows a rename dialog for a seal template while a template is given, and returns the typed name
 * through onRename.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.SimpleInputDialogComponent
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

/** 重命名印章模板的输入弹窗；template 为 null 时不显示。 */
@Composable
fun RenameTemplateInputDialog(
    template: LocalSealTemplate?,
    onDismiss: () -> Unit,
    onRename: (LocalSealTemplate, String) -> Unit,
) {
    if (template == null) return
    // The input starts from the current name, or empty when sealName is null; confirming calls
    // onDismiss before onRename.
    SimpleInputDialogComponent(
        titleText = "重命名印章",
        inputText = template.sealName.orEmpty(),
        inputHintText = "请输入印章名称",
        onNegativeClick = onDismiss,
        onPositiveClick = { newName ->
            onDismiss()
            onRename(template, newName)
        },
    )
}
