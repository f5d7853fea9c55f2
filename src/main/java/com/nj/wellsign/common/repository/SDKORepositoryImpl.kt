/*
 * Turns the WellSign SDK's callback-based operations on a PDF view and on Parse sign objects into
 * suspend functions, and implements SDKORepository on top of them. Each top-level helper bridges
 * one WSCallBack through suspendCancellableCoroutine: some throw a Throwable carrying the SDK
 * message, while others hand the failure back as a Result. The repository class holds no state.
 * Each of its methods first moves to Dispatchers.IO or Dispatchers.Main, then calls a helper or a
 * Block object. The overloads that take UI state build parallel lists, which must line up by
 * index, and delegate to the list-based overloads.
 */
package com.nj.wellsign.common.repository

import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import android.content.Context
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.signflow.FlowSettingsUiState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.bridge.DownloadFileInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes pages range.first through range.last, so 2..4 passes 2 and 4. On success it deletes the
 * files named by localUrl and originLocalUrl, then stores the URL returned in the result data as
 * both originUrl and ossUrl. Last, it saves the Parse object.
 */
internal suspend fun RemovePDFPageCoroutine(parseObject: ParseObject, view: WSPDFView, range: IntRange) {
    coroutineScope {
        val result = suspendCancellableCoroutine<WSResult?> { cont ->
            view.deletePage(range.first, range.last, object : WSCallBack {
                override fun result(ok: Boolean, data: WSResult?) {
                    if (ok) cont.resume(data)
                    else cont.resumeWithException(Throwable(data?.message))
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
        // These deletions run only after the SDK reports success, because a failed deletePage
        // resumes with an exception. In that case no file is touched and nothing is saved.
        FileUtils.delete(parseObject.getAdditionalProperty("localUrl") as String?)
        FileUtils.delete(parseObject.getAdditionalProperty("originLocalUrl") as String?)
        // This expects the SDK's result data to be the new file's URL as a String.
        val url = result?.data as String
        parseObject.put("originUrl", url)
        parseObject.put("ossUrl", url)
        parseObject.suspendSave()
    }
}

/**
 * Saves the view's temporary local sign objects. It returns the SDK result on success and throws
 * with the SDK message on failure.
 */
internal suspend fun SaveLocalSignObjectCoroutine(view: WSPDFView): WSResult? {
    return coroutineScope {
        suspendCancellableCoroutine { cont ->
            view.saveLocalTempSignObject(object : WSCallBack {
                override fun result(ok: Boolean, data: WSResult?) {
                    if (ok) cont.resume(data)
                    else cont.resumeWithException(Throwable(data?.message))
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
    }
}

/**
 * On success it resumes with Unit. On failure it throws with the SDK message, or with a fixed
 * fallback text when the SDK gives no message.
 */
internal suspend fun SwitchFileCoroutine(view: WSPDFView, fileName: String, model: Int) {
    coroutineScope {
        suspendCancellableCoroutine<Unit> { cont ->
            view.switchFile(fileName, model, object : WSCallBack {
                override fun result(ok: Boolean, data: WSResult?) {
                    if (ok) cont.resume(Unit)
                    else cont.resumeWithException(Throwable(data?.message ?: "切换文件出错了"))
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
    }
}

// Failures are handed back as a Result value instead of being thrown.
internal suspend fun UpdateSignObjectCoroutine(parseObject: ParseObject): Result<WSResult?> {
    // Sends the sequenceIds of the object's attachments along with one origin flag per id.
    // Attachments whose sequenceId is null are left out of both lists. With no attachments, both
    // lists are null.
    return coroutineScope {
        suspendCancellableCoroutine { cont ->

            val deleteIds = parseObject.getAttachments()?.mapNotNull {
                it.sequenceId
            }

            // 1 for filed attachments or those without an origin url, else 0, for the attachments
            // with a sequenceId only, so the list lines up with deleteIds by index.
            val origins = parseObject.getAttachments()?.filter { it.sequenceId != null }?.map {
                // For example, attachments [x filed, (null id), y with originUrl "u"] give
                // deleteIds [x, y] and origins [1, 0].
                if (it.className == "filed"
                    || it.originUrl.isNullOrEmpty()
                ) 1 else 0
            }

            WellSign.updateSignObject(AppHelper.application, deleteIds, origins, object :
                WSCallBack {
                override fun result(ok: Boolean, data: WSResult?) {
                    // The continuation always resumes normally, so an SDK failure reaches the
                    // caller as Result.failure and is never thrown.
                    ok.also { result ->
                        cont.resume(
                            if (result) Result.success(data)
                            else Result.failure(Throwable(data?.message))
                        )
                    }
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
    }
}

// Failures are handed back as a Result value instead of being thrown.
internal suspend fun UpdateSolidOssFileCoroutine(parseObject: ParseObject): Result<WSResult?> {
    // Sends the object's ossUrl and sequenceId strings to the SDK. The outcome is wrapped in a
    // Result the same way as in UpdateSignObjectCoroutine.
    return coroutineScope {
        suspendCancellableCoroutine { cont ->
            WellSign.updateSolidOssFile(AppHelper.application, parseObject.getString("ossUrl"), parseObject.getString("sequenceId"), "", null, object : WSCallBack {
                override fun result(ok: Boolean, data: WSResult?) {
                    ok.also { result ->
                        cont.resume(
                            if (result) Result.success(data)
                            else Result.failure(Throwable(data?.message))
                        )
                    }
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
    }
}

/**
 * Only openRemoteFile, commitFileObject and updateSignObject switch to Dispatchers.Main. Every
 * other method switches to Dispatchers.IO. The state-based overloads only build arguments and
 * delegate to the list-based overloads.
 */
@Singleton
class SDKORepositoryImpl @Inject constructor() : SDKORepository {

    override suspend fun initSdkoAuth(
        baseUrl: String,
        sdkoToken: String,
        userId: String
    ): BaseResponse<WSResult?>{
        // The Block object is built with the arguments and then invoked as a function inside the
        // IO context.
        return withContext(Dispatchers.IO) { InitSdkoAuthBlock(baseUrl,sdkoToken,userId)() }
    }

    override suspend fun obtainRemoteFileInfo(
        context: Context,
        fileIdList: List<String>,
        buildNoList: List<Int>,
        originalFile: Boolean,
        signTogether: Boolean,
        bizType: Int
    ): List<NewFileStatus> {
        return withContext(Dispatchers.IO) { ObtainRemoteFileInfoBlock(
            context, fileIdList, buildNoList, originalFile, signTogether, bizType
        )() }
    }


    override suspend fun openRemoteFile(
        pdfView: WSPDFView,
        fileType: FileType,
        fileIdList: List<String>,
        filePwdList: List<String>,
        filePathList: List<String>,
        readerType: Int,
        fileIndex: Int,
        objTypeList: List<Int>
    ) {
        // Opening files in the view runs on the main dispatcher, unlike the other view calls in
        // this class.
        return withContext(Dispatchers.Main) { OpenRemoteFileBlock(
            fileType, pdfView, fileIdList, filePwdList, filePathList, readerType, fileIndex, objTypeList
        )() }
    }

    override suspend fun saveLocalSignObject(pdfView: WSPDFView) :WSResult?{
        return withContext(Dispatchers.IO) { SaveLocalSignObjectCoroutine(pdfView) }
    }

    override suspend fun getFileDownLoadInfo(
        parseObject: ParseObject,
        realNameFlag: Boolean,
        scanned: Boolean
    ): DownloadFileInfo {
        return withContext(Dispatchers.IO) { DownloadFileInfoCoroutine(parseObject,realNameFlag,scanned) }
    }

    override suspend fun commitFileObject(
        attachments: List<Attachment>,
        write2PDF: Boolean,
        smsId: String?,
        forceSubmit: Boolean,
        ignoreOverlayObjects: Boolean
    ): WSResult? {
        // This commits the attachments through CommitFileObjectCoroutine on the main dispatcher,
        // and the SDK result is returned as is.
        return  withContext(Dispatchers.Main) { CommitFileObjectCoroutine(
            attachments,write2PDF,smsId,forceSubmit,ignoreOverlayObjects) }

    }

    override suspend fun checkHaveCacheSignObject(fileId : String?) : Result<Any?>{
        return  withContext(Dispatchers.IO) { CheckCacheSignCoroutine(fileId) }
    }


    override suspend fun updateSignObject(parseObject: ParseObject): Result<Any?>{
        // The helper's Result<WSResult?> is returned as Result<Any?>, so a failed update comes
        // back as a value, not an exception.
        return  withContext(Dispatchers.Main) { UpdateSignObjectCoroutine(parseObject) }
    }

    override suspend fun exportFile(parseObject: ParseObject): Result<Any?>{
        return withContext(Dispatchers.IO) { ExportFileCoroutine(parseObject) }
    }

    override suspend fun updateSolidOssFile(parseObject: ParseObject): Result<Any?>{
        return withContext(Dispatchers.IO) { UpdateSolidOssFileCoroutine(parseObject) }

    }

    override suspend fun checkSelfHaveSignObject(fileId: String?): Result<Any?>{
        return withContext(Dispatchers.IO) { CheckSelfSignCoroutine(fileId) }
    }

    override suspend fun switchFile(pdfView: WSPDFView, fileId: String, pageIndex: Int){
        // fileId goes to the SDK as the file name and pageIndex as its model argument. A failure
        // is thrown with the SDK message.
        return withContext(Dispatchers.IO) { SwitchFileCoroutine(pdfView, fileId, pageIndex) }
    }

    override suspend fun removePDFPage(
        pdfView: WSPDFView,
        range: IntRange,
        parseObject: ParseObject
    ) {
        // Any failure from the page deletion or from the Parse save propagates to the caller as an
        // exception.
        return withContext(Dispatchers.IO) { RemovePDFPageCoroutine(parseObject,pdfView,range) }
    }

    override suspend fun getFilePageCount(filePath: String, filePwd: String?): Result<Any?>{
        return withContext(Dispatchers.IO) { GetFilePageCountBlock(filePath,filePwd)() }
    }

    override suspend fun getPDFBitmap(
        startIndex: Int,
        endIndex: Int,
        quality: Int,
        filePath: String,
        filePwd: String?
    ): Result<Any?>{
        // The start index, end index, quality, path and password are passed to GetPdfBitmapBlock
        // unchanged.
        return withContext(Dispatchers.IO) { GetPdfBitmapBlock(
            startIndex, endIndex, quality, filePath, filePwd
        )() }
    }

    override suspend fun checkHaveSignObject(fileId: String?): Result<Any?>{
        return withContext(Dispatchers.IO) { CheckSignCoroutine(fileId) }
    }

    override suspend fun obtainRemoteFileInfo(
        context: Context,
        state: FlowSettingsUiState
    ): List<NewFileStatus> {
        // 从 state 中提取需要的参数
        // Only files with both a sequenceId and a buildNo are kept, so the two lists line up by
        // index.
        val flowFiles = state.flowFiles.filter { it.sequenceId != null && it.buildNo != null }
        // Because of the filter above, these mapNotNull calls drop nothing. For example, files
        // (s1,b1), (s2,null) and (null,b3) yield [s1] and [b1].
        val fileIdList = flowFiles.mapNotNull { it.sequenceId }
        val buildNoList = flowFiles.mapNotNull { it.buildNo }

        // The flow state carries no original-file, sign-together or business-type settings, so
        // fixed values are passed for them.
        return obtainRemoteFileInfo(
            context = context, fileIdList = fileIdList, buildNoList = buildNoList,
            // 使用默认值
            originalFile = false, signTogether = false, bizType = 0
        )
    }

    override suspend fun openRemoteFile(
        pdfView: WSPDFView,
        state: FlowSettingsUiState
    ) {
        // 从 state 中提取需要的参数
        // Only files with both a sequenceId and a renderingUrl are kept, so all lists below line
        // up by index.
        val flowFiles = state.flowFiles.filter { it.sequenceId != null && it.renderingUrl != null }
        // The filter has already removed null sequenceIds and renderingUrls. So every list here
        // has one entry per kept file, in the same order.
        val fileIdList = flowFiles.mapNotNull { it.sequenceId }
        // map keeps one entry per kept file, including null passwords.
        val filePwdList = flowFiles.map { it.pwd ?: "" }
        val filePathList = flowFiles.mapNotNull { it.renderingUrl }
        // 1: 已归档或没有原始地址；0: 其他
        val objTypeList = flowFiles.map {
            if (it.className == "filed" || it.originUrl.isNullOrEmpty()) 1 else 0
        }

        // The draft-box type, reader type 2 and index 0 are always used here, so the first kept
        // file is the one opened.
        return openRemoteFile(
            pdfView = pdfView,
            // 使用默认值
            fileType = FileType.DraftBox,
            fileIdList = fileIdList,
            filePwdList = filePwdList,
            filePathList = filePathList,
            readerType = 2,
            fileIndex = 0,
            objTypeList = objTypeList
        )
    }

    override suspend fun openRemoteFile(
        pdfView: WSPDFView,
        fileState: ReaderFileState
    ) {
        // 根据不同的 ReaderFileState 子类提取参数
        when (fileState) {
            is ReaderFileState.DraftBox -> {
                return openRemoteFile(
                    pdfView = pdfView, fileType = fileState.meta.fileType,
                    fileIdList = fileState.meta.fileIdList,
                    filePwdList = fileState.meta.filePwdList,
                    filePathList = fileState.meta.filePathList,
                    readerType = fileState.meta.readerType,
                    fileIndex = fileState.meta.currentFileIndex,
                    objTypeList = fileState.objTypeList  // DraftBox 特有的字段
                )
            }

            is ReaderFileState.Finished -> {
                return openRemoteFile(
                    pdfView = pdfView, fileType = fileState.meta.fileType,
                    fileIdList = fileState.meta.fileIdList,
                    filePwdList = fileState.meta.filePwdList,
                    filePathList = fileState.meta.filePathList,
                    readerType = fileState.meta.readerType,
                    fileIndex = fileState.meta.currentFileIndex,
                    objTypeList = fileState.objTypeList  // Finished 特有的字段
                )
            }

            else -> {
                // 其他状态，调用没有 objTypeList 的版本
                return openRemoteFile(
                    pdfView = pdfView,
                    fileType = fileState.meta.fileType,
                    fileIdList = fileState.meta.fileIdList,
                    filePwdList = fileState.meta.filePwdList,
                    filePathList = fileState.meta.filePathList,
                    readerType = fileState.meta.readerType,
                    fileIndex = fileState.meta.currentFileIndex,
                )
            }
        }
    }
}
