/*
 * Uploads a file's sign objects to the server and mirrors the result in the local database.
 * commitSignObjectToServer reads the stored file record, builds upload entries page by page, and
 * suspends on the HTTP callback until the request ends. A successful reply refreshes the file's
 * signature and build number and rewrites each uploaded object as a server-saved copy. Any
 * network, parse or database error is rethrown to the caller.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import com.artifex.mupdf.fitz.Page
import com.google.gson.JsonParser
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import app.http.HttpCallback
import java.util.ArrayList
import java.util.HashMap

/**
 * Loads the page of each object in turn and appends the entries SDKOHelpUtil builds for it;
 * signEleMap is the same map later sent with the request, so it is passed through for every
 * object.
 */
private fun buildServerObjectList(
    pdfView: WSPDFView,
    signObjectList: List<SignObject>,
    signEleMap: MutableMap<String, String>
): List<SignObjToServer> = buildList {
    for (signObject in signObjectList) {
        var page: Page? = null
        try {
            page = pdfView.handWriteView.muPdfDocument.loadPage(signObject.pageNo)
            addAll(SDKOHelpUtil.generateImageSignObjectList(signObject, signEleMap, page)!!)
        } finally {
            // Pages are native resources and must be released explicitly
            page?.destroy()
        }
    }
}

/**
 * Runs on the IO dispatcher and returns only after the server has answered and the local database
 * has been updated; the caller's coroutine receives any error as an exception.
 */
internal suspend fun commitSignObjectToServer(
    pdfView: WSPDFView,
    signObjectList: List<SignObject>
) {
    withContext(Dispatchers.IO) {
        // An empty list, a missing user id or a missing file id ends the call silently, with no
        // request and no exception.
        if (signObjectList.isEmpty()) {
            return@withContext
        }

        val userId = Constant.signUser?.userId
        if (userId.isNullOrEmpty()) {
            return@withContext
        }

        val fileId = Constant.SDKO_FILE_ID
        if (fileId.isNullOrEmpty()) {
            return@withContext
        }

        val dbHelper = SDKODBHelper(pdfView.context, Constant.dbFilePath)
        // A missing file record, or a record without a signature, throws IllegalArgumentException
        // before anything is uploaded.
        val signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, fileId, userId)
            ?: throw IllegalArgumentException("出错了，没有找到签名文件")
        val signature = requireNotNull(signFileInfo.signature) {
            "出错了，没有找到签名"
        }

        val eleMap = HashMap<String, String>(16)
        val signObjToServerList = buildServerObjectList(pdfView, signObjectList, eleMap)

        // Bridges the callback-based request into the coroutine: the suspension ends only when
        // onFailure or onResponse resumes it.
        suspendCancellableCoroutine<Unit> { continuation ->
            SDKORequestUtil.saveSignObjToServer(
                signature, signObjToServerList, eleMap, false, null, null, null,
                object : HttpCallback.StringCallback<String>() {
                    override fun onFailure(call: Call, e: Exception) {
                        continuation.resumeWithException(e)
                    }

                    override fun onResponse(response: String) {
                        // Parsing, the file-record update and the object rewrite run in that order
                        // inside runCatching, so the first exception stops the rest and reaches
                        // the waiting coroutine instead of escaping the callback.
                        runCatching {
                            val serverInfo = parseSaveSignObjResponse(response)
                            updateSignFileInfoIfNeeded(
                                dbHelper = dbHelper,
                                fileId = fileId,
                                signFileInfo = signFileInfo,
                                serverInfo = serverInfo
                            )
                            persistServerSavedObjects(dbHelper, signObjectList)
                        }.fold(
                            onSuccess = { continuation.resume(Unit) },
                            onFailure = { continuation.resumeWithException(it) }
                        )
                    }
                }
            )
        }
    }
}

/**
 * Suspends until the view reports that the temp save has finished; the result is ignored, so a
 * failed save still resumes normally.
 */
internal suspend fun saveLocalSignObject(pdfView: WSPDFView) {
    withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Unit> { cont ->
            pdfView.saveLocalTempSignObject(object : WSCallBack {
                override fun onProgress(progress: Int) {

                }

                override fun result(success: Boolean, result: WSResult?) {
                    cont.resume(Unit)
                }
            })
        }
    }
}

/**
 * Copies the object's fields into a new instance but forces deleted and localTemp to 0 and
 * serverSaved to 1, marking it as the server's copy.
 */
private fun toServerSavedObject(signObject: SignObject): SignObject {
    return SignObject().apply {
        this.objId = signObject.objId
        this.sequenceId = signObject.sequenceId
        this.signerId = signObject.signerId
        this.signerName = signObject.signerName
        this.signDesc = signObject.signDesc
        this.buildNo = signObject.buildNo
        this.pageNo = signObject.pageNo
        this.objType = signObject.objType
        this.deleted = 0
        this.addTime = signObject.addTime
        this.operSignerId = signObject.operSignerId
        this.content = signObject.content
        this.localContent = signObject.localContent
        this.localTemp = 0
        this.serverSaved = 1
        this.eleId = signObject.eleId
    }
}

/**
 * Text that is not a JSON object, or whose code is missing or not 0, throws IllegalStateException
 * carrying the raw response; code 0 with no data object yields both values as null.
 */
private fun parseSaveSignObjResponse(responseText: String): SaveSignObjServerInfo {
    val jsonObject = runCatching {
        JsonParser().parse(responseText).asJsonObject
    }.getOrNull() ?: throw IllegalStateException(responseText)

    val code = jsonObject.get("code")?.asInt
    if (code != 0) {
        throw IllegalStateException(responseText)
    }

    val data = jsonObject.get("data")?.asJsonObject

    return SaveSignObjServerInfo(
        signature = data?.get("signature")?.asString,
        buildNo = data?.get("buildNo")?.asInt
    )
}

private fun updateSignFileInfoIfNeeded(
    dbHelper: SDKODBHelper,
    fileId: String,
    signFileInfo: SignFileInfo,
    serverInfo: SaveSignObjServerInfo
) {
    val newSignature = serverInfo.signature
    val newBuildNo = serverInfo.buildNo
    // Both values must be present; a blank signature or a missing build number leaves the stored
    // record unchanged.
    if (newSignature.isNullOrBlank() || newBuildNo == null) {
        return
    }

    signFileInfo.signature = newSignature
    signFileInfo.buildNo = newBuildNo
    DataBaseUtil.updateFileInfo(dbHelper, fileId, signFileInfo)
}

private fun persistServerSavedObjects(
    dbHelper: SDKODBHelper,
    signObjectList: List<SignObject>
) {
    val serverSavedObjects = ArrayList<SignObject>(signObjectList.size)
    for (signObject in signObjectList) {
        // Each object's existing rows are deleted by objId before the marked copies are written
        // together in one call.
        DataBaseUtil.deleteSignObjectByObjId(dbHelper, signObject.objId)
        serverSavedObjects.add(toServerSavedObject(signObject))
    }
    DataBaseUtil.insertOrUpdateServerObject(dbHelper, serverSavedObjects)
}
