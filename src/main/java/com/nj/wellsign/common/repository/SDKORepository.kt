/*
 * Declares the suspend contract for working with remote and local signing files through the
 * WellSign SDK: fetching file status lists, loading files into a WSPDFView, checking, saving and
 * committing sign objects, exporting, rendering page bitmaps and setting up SDK authorization.
 * Results come back as Result<Any?>, nullable WSResult or wrapped responses, so callers decide how
 * to read each payload.
 */
package com.nj.wellsign.common.repository

import android.content.Context
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.signflow.FlowSettingsUiState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.bridge.DownloadFileInfo
import com.parse.ParseObject

interface SDKORepository {

    suspend fun obtainRemoteFileInfo(context: Context, state: FlowSettingsUiState): List<NewFileStatus>
    /**
     * Callers that omit the flags get a non-original file, no joint signing and bizType 0.
     */
    suspend fun obtainRemoteFileInfo(
        context: Context,
        // 远程文件ID列表
        fileIdList: List<String>,
        buildNoList: List<Int>,
        // 是否原文件
        originalFile: Boolean = false,
        signTogether: Boolean = false,
        bizType: Int = 0
    ): List<NewFileStatus>

    /**
     * When objTypeList is omitted it is empty, so callers that pass no object types still match
     * this overload.
     */
    suspend fun openRemoteFile(
        pdfView: WSPDFView,
        fileType: FileType,
        fileIdList: List<String>,
        filePwdList: List<String>,
        filePathList: List<String>,
        readerType: Int,
        fileIndex: Int,
        objTypeList: List<Int> = emptyList(),
    )

    suspend fun openRemoteFile(pdfView: WSPDFView, fileState: ReaderFileState)
    /**
     * The page range is a Kotlin IntRange, so both of its ends are inclusive.
     */
    suspend fun removePDFPage(pdfView: WSPDFView, range: IntRange, parseObject: ParseObject)

    // 切换文件
    suspend fun switchFile(pdfView: WSPDFView, fileId: String, pageIndex: Int = 0)

    /**
     * These checks return an untyped Result payload, so callers must cast or inspect it
     * themselves.
     */
    suspend fun checkHaveSignObject(fileId: String?): Result<Any?>
    suspend fun checkSelfHaveSignObject(fileId: String?): Result<Any?>
    suspend fun checkHaveCacheSignObject(fileId: String?): Result<Any?>

    suspend fun saveLocalSignObject(pdfView: WSPDFView): WSResult?
    suspend fun openRemoteFile(pdfView: WSPDFView, state: FlowSettingsUiState)
    /**
     * By default submission is forced, overlay objects are kept and no smsId is sent.
     */
    suspend fun commitFileObject(
        attachments: List<Attachment>,
        write2PDF: Boolean,
        smsId: String? = null,
        forceSubmit: Boolean = true,
        ignoreOverlayObjects: Boolean = false
    ): WSResult?

    suspend fun exportFile(parseObject: ParseObject): Result<Any?>
    suspend fun updateSolidOssFile(parseObject: ParseObject): Result<Any?>
    suspend fun updateSignObject(parseObject: ParseObject): Result<Any?>
    /**
     * quality defaults to 0, and filePwd may be null.
     */
    suspend fun getPDFBitmap(
        startIndex: Int,
        endIndex: Int,
        quality: Int = 0,
        filePath: String,
        filePwd: String?
    ): Result<Any?>

    // 单单获取某个文件的页数
    suspend fun getFilePageCount(
        filePath: String,
        filePwd: String?
    ): Result<Any?>

    /**
     * Both the response and its WSResult are nullable, so callers must check null at two levels.
     */
    suspend fun initSdkoAuth(
        baseUrl: String,
        sdkoToken: String,
        userId: String
    ): BaseResponse<WSResult?>?

    suspend fun getFileDownLoadInfo(
        parseObject: ParseObject,
        realNameFlag: Boolean,
        scanned: Boolean
    ): DownloadFileInfo?
}
