/*
 * Routes a chosen signature template into the PDF view according to the kind of target the insert
 * request describes: a free signature, a form object, a PDF form field or a signing grid. For
 * form-object targets it first asks WellSign for the pending objects and counts them, and a count
 * above one raises a fill-all event instead of inserting. Each call into the view goes through
 * runInsertSafely, so a failed insert is only logged and never reaches the caller. The class keeps
 * no state of its own beyond the view it writes into.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.alibaba.fastjson2.JSONArray
import com.blankj.utilcode.util.LogUtils
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.media.domain.data.MediaSpec.InsertImage
import com.nj.wellsign.features.reader.domain.model.FormType
import com.nj.wellsign.features.reader.presentation.state.FillAllFormState
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

internal class SignatureInserter(private val pdfView: ComposeWSPDFView) {
    fun insertTemplateSignature(
        insertImage: InsertImage,
        signTemplate: LocalSignTemplate,
        formType: Int,
        signType: Int,
        currentFileId: String
    ) {
        // Only one branch uses each extra argument: formType is read only for grid targets, while
        // signType and currentFileId are read only for form-object targets.
        dispatchSignatureInsertion(insertImage, signTemplate, formType, signType, currentFileId)
    }

    private fun dispatchSignatureInsertion(
        insertImage: InsertImage,
        signTemplate: LocalSignTemplate,
        formType: Int,
        signType: Int,
        currentFileId: String
    ) {
        when (insertImage) {
            is InsertImage.NormalFile -> insertNormalSign(signTemplate)
            is InsertImage.HqFormFile ->
                insertHqFormSign(insertImage, signTemplate, signType, currentFileId)

            is InsertImage.PdfFormFile -> insertPdfFormSign(insertImage, signTemplate)
            is InsertImage.SignGridCompat ->
                insertHqGridSign(insertImage, signTemplate, formType)
        }
    }

    private fun insertHqFormSign(
        insertImage: InsertImage.HqFormFile,
        signTemplate: LocalSignTemplate,
        signType: Int,
        currentFileId: String
    ) {
        val toBeFilledFormCount =
            calculatePendingFormCount(
                insertImage = insertImage,
                signType = signType,
                currentFileId = currentFileId
            )
        // Zero and one both take the direct path, so a form with nothing pending still gets an
        // insert at formObjectId. For example, signType 1 with three pending objects gives 3 and
        // sends the fill-all event instead.
        if (toBeFilledFormCount > 1) {
            requestFillAllFormSignature(insertImage, signTemplate, toBeFilledFormCount)
        } else {
            runInsertSafely("insertHqFormContent") {
                // The final flag is true only when the target's form type is the multi-sign type.
                pdfView.insertHqFormContent(
                    insertImage.formObjectId,
                    insertImage.formType,
                    signTemplate.imageFilePath,
                    null,
                    insertImage.quickInput,
                    false,
                    insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN
                )
            }
        }
    }

    private fun calculatePendingFormCount(
        insertImage: InsertImage.HqFormFile,
        signType: Int,
        currentFileId: String
    ): Int {
        val formObjects =
            queryUnInputObjects(
                insertImage = insertImage,
                currentFileId = currentFileId
            )
        // With signType 1 each pending object counts once. Otherwise the per-object user matches
        // are added up: two objects, the first naming the current user twice and the second not at
        // all, give 2.
        return if (signType == 1) {
            formObjects.size
        } else {
            formObjects.sumOf { signObject -> countAssignableUsers(signObject) }
        }
    }

    // Counts the form's assigned users that match the current user.
    private fun countAssignableUsers(signObject: SignObject): Int {
        val localContent = signObject.localContent
        if (localContent.isNullOrBlank()) {
            return 0
        }
        // A parse error in one object's content counts as 0 for that object only, so one bad entry
        // does not zero the whole sum.
        return runCatching {
            val assignUsers =
                JSONArray.parseArray(
                    signObject.localContent,
                    HqForm2Json::class.java
                ).orEmpty()
                    .mapNotNull { item -> item.hqFormDetail.assignUser }
                    .filter { user -> !user.userId.isNullOrEmpty() }

            if (assignUsers.isEmpty()) {
                0
            } else {
                // Users are matched by exact userId equality, and every matching entry adds one,
                // duplicates included.
                assignUsers.count { user -> user.userId == UserInfoManager.getUserId() }
            }
        }.onFailure { throwable ->
            LogUtils.d("SignatureInserter.countAssignableUsers failed: ${throwable.message}")
        }.getOrDefault(0)
    }

    private fun insertHqGridSign(
        insertImage: InsertImage.SignGridCompat,
        signTemplate: LocalSignTemplate,
        formType: Int
    ) {
        // Grid targets of this form type are treated as free signatures, and the grid's
        // formObjectId is not used.
        if (formType == NATIVE_SIGN_FORM_TYPE) {
            insertNormalSign(signTemplate)
        } else {
            runInsertSafely("insertHqFormContent") {
                // Grid inserts always use the sign-area type and pass true as the last flag,
                // whatever form type the grid itself reports.
                pdfView.insertHqFormContent(
                    insertImage.formObjectId,
                    FormType.SIGN_AREA.type,
                    signTemplate.imageFilePath,
                    null,
                    false,
                    false,
                    true
                )
            }
        }
    }

    private fun insertNormalSign(signTemplate: LocalSignTemplate) {
        runInsertSafely("insertSign") {
            // This is the only path that hands the view the bezier file, template id and template
            // size; the form paths pass only the image file.
            pdfView.insertSign(
                signTemplate.imageFilePath,
                signTemplate.bezierFilePath,
                signTemplate.templateId,
                signTemplate.tmplSize
            )
        }
    }

    private fun insertPdfFormSign(
        insertImage: InsertImage.PdfFormFile,
        signTemplate: LocalSignTemplate
    ) {
        runInsertSafely("insertFormImageOrSignature") {
            pdfView.insertFormImageOrSignature(
                insertImage.formType,
                insertImage.fieldName,
                signTemplate.imageFilePath,
                insertImage.quickInput
            )
        }
    }

    private fun queryUnInputObjects(
        insertImage: InsertImage.HqFormFile,
        currentFileId: String
    ): List<SignObject> =
        runCatching {
            // A thrown exception or a null result both become an empty list. The count is then 0,
            // and the caller falls back to a direct insert.
            WellSign.getHqFormUnInputObjectByType(
                pdfView.context,
                currentFileId,
                insertImage.formType,
                insertImage.signerId
            ).orEmpty()
        }.onFailure { throwable ->
            LogUtils.d("SignatureInserter.queryUnInputObjects failed: ${throwable.message}")
        }.getOrDefault(emptyList())

    private fun requestFillAllFormSignature(
        insertImage: InsertImage.HqFormFile,
        signTemplate: LocalSignTemplate,
        toBeFilledFormCount: Int
    ) {
        // Nothing is inserted here; the receiver of the event gets the target, the template and
        // the pending count.
        pdfView.sendEvent(
            PDFViewerEvent.FillAllFormContentRequested(
                FillAllFormState.FormSign(
                    insertImage,
                    signTemplate,
                    toBeFilledFormCount
                )
            )
        )
    }

    /**
     * Because action is crossinline, the lambda cannot return from the enclosing method. Failures
     * are logged at debug level with the operation name and are not rethrown.
     */
    private inline fun runInsertSafely(
        operationName: String,
        crossinline action: () -> Unit
    ) {
        runCatching {
            action()
        }.onFailure { throwable ->
            LogUtils.d("SignatureInserter.$operationName failed: ${throwable.message}")
        }
    }

    private companion object {
        /**
         * Compared only against the formType argument in insertHqGridSign.
         */
        const val NATIVE_SIGN_FORM_TYPE = 2
    }
}
