/*
 * Places a chosen seal template into the PDF view. The single entry point passes its arguments to
 * a dispatcher that branches on the insert target. A normal file goes through team-seal validation
 * and then gets either a riding seal or a plain seal. A form file is first checked against CA
 * signing. Its pending form slots are then counted, and the code either raises a fill-all request
 * event or inserts into the one form directly. Insertions run inside a wrapper that logs and
 * toasts failures while still propagating coroutine cancellation.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.alibaba.fastjson2.JSONArray
import com.blankj.utilcode.util.LogUtils
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.presentation.state.FillAllFormState
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json
import com.nj.wellsign.young.wellsignsdk.bean.HqFormSealInfo
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlin.coroutines.cancellation.CancellationException

internal class SealInserter(
    private val pdfView: ComposeWSPDFView,
    private val teamSealValidator: TeamSealValidator = TeamSealValidator(pdfView),
) {

    suspend fun insertTemplateStamp(
        insertImage: MediaSpec.InsertImage,
        templateStamp: LocalSealTemplate,
        isRidingStamp: Boolean,
        caSigned: Boolean,
        signType: Int,
        fileSource: Int,
        fileIdList: List<String>,
        currentFileId: String,
    ) {
        // This is a straight pass-through, so every parameter must be kept in step with the
        // dispatcher's signature.
        dispatchSealInsertion(
            insertImage = insertImage,
            templateStamp = templateStamp,
            isRidingStamp = isRidingStamp,
            caSigned = caSigned,
            signType = signType,
            fileSource = fileSource,
            fileIdList = fileIdList,
            currentFileId = currentFileId,
        )
    }

    private suspend fun dispatchSealInsertion(
        insertImage: MediaSpec.InsertImage,
        templateStamp: LocalSealTemplate,
        isRidingStamp: Boolean,
        caSigned: Boolean,
        signType: Int,
        fileSource: Int,
        fileIdList: List<String>,
        currentFileId: String,
    ) {
        // Insert targets other than these two kinds fall into the empty branch: nothing is
        // inserted and no message is shown.
        when (insertImage) {
            is MediaSpec.InsertImage.NormalFile -> {
                insertByType(
                    templateStamp = templateStamp,
                    isRidingStamp = isRidingStamp,
                    fileSource = fileSource,
                    fileIdList = fileIdList,
                )
            }

            is MediaSpec.InsertImage.HqFormFile -> {
                insertFormSeal(
                    insertImage = insertImage,
                    templateStamp = templateStamp,
                    caSigned = caSigned,
                    signType = signType,
                    currentFileId = currentFileId,
                )
            }

            else -> {}
        }
    }

    private fun insertFormSeal(
        insertImage: MediaSpec.InsertImage.HqFormFile,
        templateStamp: LocalSealTemplate,
        caSigned: Boolean,
        signType: Int,
        currentFileId: String,
    ) {
        // A team seal (non-empty teamId) on a form without CA signing shows an error toast and
        // returns before any counting or insertion.
        if (!templateStamp.teamId.isNullOrEmpty() && !caSigned) {
            TipsToast.errors.show("普通签署不支持实名团队印章")
            return
        }

        val toBeFilledFormCount = calculatePendingFormCount(
            insertImage = insertImage,
            signType = signType,
            currentFileId = currentFileId,
        )

        // A count of 3 raises the fill-all request, while a count of 0 or 1 inserts into the
        // tapped form only. A failed lookup therefore still ends in a direct insert.
        if (toBeFilledFormCount > 1) {
            requestFillAllFormSeal(
                insertImage = insertImage,
                templateStamp = templateStamp,
                toBeFilledFormCount = toBeFilledFormCount,
            )
        } else {
            runInsertSafely(operationName = "insertHqFormContent") {
                // The last flag is true only when the form type equals the multisign type. Seal
                // info is null for personal seals.
                pdfView.insertHqFormContent(
                    insertImage.formObjectId,
                    insertImage.formType,
                    templateStamp.imageFilePath,
                    buildHqFormSealInfo(templateStamp),
                    insertImage.quickInput,
                    false,
                    insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN,
                )
            }
        }
    }

    private fun buildHqFormSealInfo(templateStamp: LocalSealTemplate): HqFormSealInfo? {
        // Only team seals carry seal info, filled with the team id, the template id as seal id,
        // and the seal name.
        if (templateStamp.teamId.isNullOrEmpty()) {
            return null
        }
        return HqFormSealInfo().apply {
            teamId = templateStamp.teamId
            sealId = templateStamp.templateId
            sealName = templateStamp.sealName
        }
    }

    private fun calculatePendingFormCount(
        insertImage: MediaSpec.InsertImage.HqFormFile,
        signType: Int,
        currentFileId: String,
    ): Int {
        val signObjects = queryUnInputObjects(insertImage, currentFileId)
        // For signType 1, every un-input object counts once. Otherwise each object contributes its
        // items assigned to the current user. Example: one object listing three items for this
        // user plus one blank object gives 3.
        return if (signType == 1) {
            signObjects.size
        } else {
            signObjects.sumOf { it.countAssignableUsers() }
        }
    }

    private fun queryUnInputObjects(
        insertImage: MediaSpec.InsertImage.HqFormFile,
        currentFileId: String,
    ): List<SignObject> {
        // An exception and a null result both become an empty list, which makes the pending count
        // 0.
        return runCatching {
            WellSign.getHqFormUnInputObjectByType(
                pdfView.context,
                currentFileId,
                insertImage.formType,
                insertImage.signerId,
            ) ?: emptyList()
        }.onFailure {
            LogUtils.d("SealInserter.queryUnInputObjects failed: ${it.message}")
        }.getOrDefault(emptyList())
    }

    private fun SignObject.countAssignableUsers(): Int {
        // Blank content and JSON parse failures both count as 0. Items whose assignee userId is
        // null or empty are dropped before comparing against the current user id.
        if (localContent.isNullOrBlank()) return 0
        return runCatching {
            JSONArray.parseArray(localContent, HqForm2Json::class.java)
                ?.mapNotNull { formItem ->
                    formItem.hqFormDetail.assignUser?.takeIf { !it.userId.isNullOrEmpty() }
                }
                ?.count { it.userId == UserInfoManager.getUserId() }
                ?: 0
        }.onFailure {
            LogUtils.d("SealInserter.countAssignableUsers failed: ${it.message}")
        }.getOrElse { 0 }
    }

    private suspend fun insertByType(
        templateStamp: LocalSealTemplate,
        isRidingStamp: Boolean,
        fileSource: Int,
        fileIdList: List<String>,
    ) {
        // A rejected validation returns here, so neither a riding nor a plain seal is inserted.
        if (!teamSealValidator.validate(templateStamp, fileSource, fileIdList)) {
            return
        }
        if (isRidingStamp) {
            insertRidingSealWithCheck(templateStamp)
        } else {
            insertNormalSeal(templateStamp)
        }
    }

    private fun insertNormalSeal(templateStamp: LocalSealTemplate) {
        // A team seal passes type 2 with its team and cert ids, and a personal seal passes type 1
        // with nulls. The physical width is truncated, so 40.9 becomes 40.
        val hasTeamInfo = !templateStamp.teamId.isNullOrEmpty()
        runInsertSafely(operationName = "insertSeal") {
            pdfView.insertSeal(
                templateStamp.imageFilePath,
                templateStamp.templateId,
                templateStamp.sealName,
                templateStamp.physicsWidth.toInt(),
                null,
                if (hasTeamInfo) 2 else 1,
                if (hasTeamInfo) templateStamp.teamId else null,
                if (hasTeamInfo) templateStamp.certId else null,
            )
        }
    }

    private suspend fun insertRidingSealWithCheck(templateStamp: LocalSealTemplate) {
        runInsertSafely(operationName = "insertRidingSealWithCheck") {
            // Local sign objects are saved before the riding seal is placed. If saving throws, the
            // riding seal is skipped and the outer wrapper shows the error toast. A failure inside
            // the nested call is caught by its own wrapper and does not reach the outer one.
            pdfView.saveLocalSignObject()
            doInsertRidingSeal(templateStamp)
        }
    }

    private fun doInsertRidingSeal(templateStamp: LocalSealTemplate) {
        runInsertSafely(operationName = "insertRidingSeal") {
            pdfView.insertRidingSeal(
                templateStamp.imageFilePath,
                templateStamp.templateId,
                templateStamp.sealName,
                DEFAULT_RIDING_SEAL_HEIGHT_SCALE,
                templateStamp.physicsWidth.toInt(),
                templateStamp.teamId,
                templateStamp.certId,
            )
            // The refresh and the shown event run only if insertRidingSeal returns normally.
            pdfView.refreshView()
            pdfView.sendEvent(PDFViewEvent.RidingSealShownRequested)
        }
    }

    // Runs the action, and on failure logs it and tells the user instead of propagating it.
    // Cancellation is passed on.
    private inline fun runInsertSafely(operationName: String, action: () -> Unit) {
        // runCatching also catches CancellationException, which is why that case is rethrown
        // explicitly. The operation name in the log tells which of the wrapped calls failed.
        runCatching(action).onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            LogUtils.e("SealInserter.$operationName failed: ${throwable.message}")
            TipsToast.errors.show("印章插入失败")
        }
    }

    private fun requestFillAllFormSeal(
        insertImage: MediaSpec.InsertImage.HqFormFile,
        templateStamp: LocalSealTemplate,
        toBeFilledFormCount: Int,
    ) {
        // The payload carries the target, the template and the pending count for the fill-all
        // flow. This send is not wrapped, so an exception here reaches the caller.
        val payload = FillAllFormState.FormSeal(
            insertImage,
            templateStamp,
            toBeFilledFormCount,
        )
        pdfView.sendEvent(PDFViewerEvent.FillAllFormContentRequested(payload))
    }

    companion object {
        /**
         * This height scale is passed unchanged on every riding seal insertion.
         */
        private const val DEFAULT_RIDING_SEAL_HEIGHT_SCALE = 0.5f
    }
}
