/*
 * Three confirmation dialogs ask before deleting repeated signing fields, duplicated images, or
 * signatures already saved on the server. Each one renders nothing while its target is null, so
 * only a non-null target makes it appear. The positive button dismisses first and then passes the
 * captured non-null target to the delete callback; the negative button only dismisses.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage

@Composable
internal fun DeleteRepeatedFormDialog(
    form: GraphicsHqForm?,
    onDismissRequest: () -> Unit,
    onDelete: (GraphicsHqForm) -> Unit
) {
    val currentForm = form ?: return
    ConfirmationDialog(
        titleText = "重复签署域删除",
        contentText = "当前${currentForm.hqFormDetail.formName}有重复域副本将同时删除，确认一起删除吗？",
        config = ConfirmationDialogDefaults.config.copy(positiveText = "删除"),
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            onDelete(currentForm)
        }
    )
}

@Composable
internal fun DeleteSameRootImageDialog(
    image: GraphicsImage?,
    onDismissRequest: () -> Unit,
    onDeleteSameRootImage: (GraphicsImage) -> Unit
) {
    val currentImage = image ?: return
    // Types 1 and 2 are seals, type 4 is a signature; other types without a template are plain images
    val targetName = when {
        currentImage.imageType == 1 ||
            currentImage.imageType == 2 -> "印章"
        // A non-4 type with a template id, such as type 3 with tmplId set, falls through to the
        // signature label; with tmplId null or empty it gets the image label.
        currentImage.imageType != 4 && currentImage.tmplId.isNullOrEmpty() -> "图片"
        else -> "签名"
    }
    ConfirmationDialog(
        titleText = "重复对象删除",
        contentText = "当前${targetName}有重复副本将同时删除，确认一起删除吗？",
        config = ConfirmationDialogDefaults.config.copy(positiveText = "删除"),
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            onDeleteSameRootImage(currentImage)
        }
    )
}

@Composable
internal fun DeleteServerSavedSignObjectDialog(
    point: GraphicsControlPoint?,
    onDismissRequest: () -> Unit,
    onDeleteServerSavedObject: (GraphicsControlPoint) -> Unit
) {
    val currentPoint = point ?: return
    // Unlike the other two dialogs, this one keeps the default config, so its positive button text
    // is not overridden.
    ConfirmationDialog(
        titleText = "删除签名",
        contentText = "签名删除后将不可恢复，确认删除签名？",
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            onDeleteServerSavedObject(currentPoint)
        }
    )
}
