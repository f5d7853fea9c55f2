/*
 * Copies a placed picture, and any timestamp text attached to it, onto every page of a page-range
 * scope in a PDF view, and deletes such groups of copies both locally and on the server. Cloning
 * saves the pages' objects, removes earlier copies that share the picture's root id, builds one
 * SignObject per target page, writes them to the temp store, then refreshes the view on the main
 * thread. Each copy is merged into the page's single existing temp object of its type, or put in a
 * new one when there is none or several. Deletion strips JSON entries whose objId starts with the
 * first five characters of the id, and drops rows left empty. For server-saved pictures it sends
 * one delete request, and only on success does it clear the matching local rows and in-memory sign
 * info.
 */
@file:JvmName("GraphicsImageCloneable")

package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.features.reader.PageRangeMapper
import app.http.HttpCallback
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONArray
import com.artifex.mupdf.fitz.Page
import com.nj.wellsign.young.quill.GraphicsEditText
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil
import com.nj.wellsign.young.wellsignsdk.Util.TextTransformerUtils
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call

/**
 * The whole clone runs on the IO dispatcher. An exception thrown by the server delete inside
 * deleteSameRootGraphics ends the call before any copy is written.
 */
suspend fun WSPDFView.cloneGraphicsImage(graphics: GraphicsImage, scope: String) {
    withContext(Dispatchers.IO) {
        saveLocalSignObject(this@cloneGraphicsImage)
        // Removing the old group first means that cloning again with a new scope replaces the
        // earlier copies instead of stacking a second set.
        deleteSameRootGraphics(graphics)
        val pages = parseScopeToPageSet(this@cloneGraphicsImage, scope)
        // This random root is shared by every copy in the group.
        // TextTransformerUtils.assembleFormId derives each page's own id from it, and later group
        // deletes match copies by the first five characters of their id.
        val objId = BaseUtil.genRandomNum(5)
//        新增的签名对象
        val result = buildClonedSignObjects(this@cloneGraphicsImage, graphics, pages, objId, scope)
        // When no page produced an object, nothing is written.
        if (result.isNotEmpty()) {
            DataBaseUtil.insertOrUpdateTempObject(mDbHelper, result)
        }
        // the pages read their pictures again from the store (the copies, not the removed original); this touches
        // the view, so it runs on the main thread
        withContext(Dispatchers.Main) {
            refreshViewImageAndText()
        }
    }
}

/**
 * 构建需要克隆的图片和时间戳对象数据
 */
private fun buildClonedSignObjects(
    pdfView: WSPDFView, currentGraphics: GraphicsImage, pages: Set<Int>, objId: String, scope: String
): List<SignObject> {
    // Pages are visited in the set's iteration order. Each page can add up to two entries: the
    // picture object, and then its timestamp object.
    val result = mutableListOf<SignObject>()
    pages.forEach { page ->
        val newObjId = TextTransformerUtils.assembleFormId(objId, page)
        // Only the copy on the page now shown is queued for selection, so the refreshed view can
        // select it once it is redrawn.
        if (page == pdfView.currentPageIndex) {
            pdfView.handWriteView.setPendingSelectGraphicId(newObjId)
        }
        val newSignObjFormImg = cloneSignObject(pdfView, currentGraphics, page, newObjId, scope)
        if (newSignObjFormImg != null) {
            result.add(newSignObjFormImg)
            // A timestamp is cloned only when the picture itself produced an object. Its id is the
            // page id plus "_t", the same suffix the delete paths add when they collect server
            // ids.
            val timeStamp = currentGraphics.timeStamp
            if (timeStamp != null) {
                val newSignObjectFormTimeStamp = cloneTimestamp(pdfView, timeStamp, page, "${newObjId}_t")
                if (newSignObjectFormTimeStamp != null) {
                    result.add(newSignObjectFormTimeStamp)
                }
            }
        }
    }
    return result
}

/**
 * Finds the signer's temp image object on the page and appends the new entry to the Image2Json
 * list held in its localContent. The returned object is the stored row with its content updated in
 * memory; it is written later by the caller.
 */
private fun cloneImageObject(pdfView: WSPDFView, page: Int, image2Json: Image2Json, objType: Int): SignObject? {
    val existSignObj = DataBaseUtil.getTempSignObjectByFileIdAndPageNoAndSigner(
        pdfView.mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser?.userId ?: "", page, ServerObjType.SIGN_TYPE_IMAGE
    )
    // Zero matches, a null result or several matches all return null, and the caller then creates
    // a fresh SignObject for the page.
    if (existSignObj?.size != 1) return null

    val signObject = existSignObj[0]
    val oldList = JSONArray.parseArray(signObject.localContent, Image2Json::class.java)
    val newList = oldList?.plus(image2Json)
    signObject.localContent = JSON.toJSONString(newList)
    return signObject
}

/**
 * 克隆图片为签名对象
 *
 * @param pdfView 绘制图片的父容器view
 * @param currentGraphics 当前图片对象
 * @param pageNo 复制的图片要到达的页码
 * @param newObjId 新的签名对象ID
 * @param scope 克隆范围
 * @return 返回 SignObject
 */
private fun cloneSignObject(
    pdfView: WSPDFView, currentGraphics: GraphicsImage, pageNo: Int, newObjId: String, scope: String
): SignObject? {
    // A missing signed-in user gives an empty signer id, which is stored as both signerId and
    // operSignerId.
    val userId = Constant.signUser?.userId ?: ""

    // If the picture cannot produce its JSON, this page gets no object, and so no timestamp
    // either.
    val image2Json = currentGraphics.getImage2Json() ?: return null
    image2Json.objId = newObjId
    image2Json.scope = scope

    // 根据类型获取已存在的 SignObject
    var targetSignObject = cloneImageObject(pdfView, pageNo, image2Json, currentGraphics.graphicsType)

    // 若 targetSignObject 为空，创建默认对象
    if (targetSignObject == null) {
        // A new row is a local temp object that is neither saved on the server nor deleted,
        // holding a one-entry JSON list. Its objId is the copy's id.
        targetSignObject = SignObject().apply {
            sequenceId = Constant.SDKO_FILE_ID
            this.pageNo = pageNo
            this.objId = newObjId
            signerId = userId
            operSignerId = userId
            localTemp = 1
            serverSaved = 0
            deleted = 0
            objType = ServerObjType.SIGN_TYPE_IMAGE
            localContent = JSON.toJSONString(listOf(image2Json))
        }
    }
    return targetSignObject
}

private fun cloneTextObject(pdfView: WSPDFView, page: Int, text2Json: Text2Json): SignObject? {
    val existSignObj = DataBaseUtil.getTempSignObjectByFileIdAndSignerAndPageNo(
        pdfView.mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser?.userId ?: "", page
    )?.filter { it.objType == ServerObjType.SIGN_TYPE_TEXT }
    if (existSignObj?.size != 1) return null

    val signObject = existSignObj[0]
    val oldList = JSONArray.parseArray(signObject.localContent, Text2Json::class.java)
    val newList = oldList?.plus(text2Json)
    signObject.localContent = JSON.toJSONString(newList)
    return signObject
}

/**
 * Builds the timestamp copy for one page, either merged into the page's single temp text object or
 * as a new text row. The MuPDF page is loaded only so the text can produce its JSON against that
 * page.
 */
private fun cloneTimestamp(pdfView: WSPDFView, graphics: GraphicsEditText, pageNo: Int, newObjId: String): SignObject? {
    var mupdfPage: Page? = null
    return try {
        val userId = Constant.signUser?.userId ?: ""
        // If loadPage yields null, the function returns null; the finally block still runs and
        // skips destroy because mupdfPage stays null.
        mupdfPage = pdfView.handWriteView.muPdfDocument.loadPage(pageNo) ?: return null
        val text2Json = graphics.getText2Json(mupdfPage) ?: return null
        text2Json.objId = newObjId

        var targetSignObject = cloneTextObject(pdfView, pageNo, text2Json)

        if (targetSignObject == null) {
            targetSignObject = SignObject().apply {
                sequenceId = Constant.SDKO_FILE_ID
                this.pageNo = pageNo
                this.objId = newObjId
                signerId = userId
                operSignerId = userId
                localTemp = 1
                serverSaved = 0
                deleted = 0
                objType = ServerObjType.SIGN_TYPE_TEXT
                localContent = JSON.toJSONString(listOf(text2Json))
            }
        }
        targetSignObject
    } finally {
        // Frees the native MuPDF page on every exit path, including the early returns and
        // exceptions.
        mupdfPage?.destroy()
    }
}

/**
 * 删除当前已加载的 signInfo，用于在删除对象后及时更新本地内存中的签名信息
 */
internal fun deleteFileSignInfo(pdfView: WSPDFView, objectIds: List<String>) {
    // Keeps the view's signInfoList and the shared Constant.signInfoMap entry for the current file
    // in step with the deleted ids. Any exception is printed and swallowed, so the caller's
    // deletion continues.
    try {
        // 过滤掉包含已删除对象 ID 的签名信息
        pdfView.signInfoList = pdfView.signInfoList.filter { !objectIds.contains(it.objId) }
        Constant.signInfoMap[Constant.SDKO_FILE_ID] =
            Constant.signInfoMap[Constant.SDKO_FILE_ID]?.filter { !objectIds.contains(it.objId) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Group delete: on each page of the scope, it removes the picture entries and timestamp entries
 * that share the root prefix. It then issues one server request for all pages, and only when the
 * picture is marked server-saved.
 */
private suspend fun deleteGraphicsGroup(
    pdfView: WSPDFView, graphics: GraphicsImage, rootObjId: String, pages: Set<Int>
) {
    val serverSaveIds = mutableListOf<String>()
    pages.forEach { page ->
        val objId = TextTransformerUtils.assembleFormId(rootObjId, page)
//            删除image
        deleteImageObjectByObjId(pdfView, graphics, page)
        graphics.timeStamp?.let {
//            删除timestamp
            deleteTextObjectByObjId(pdfView, it, page)
        }
        // Server ids are rebuilt from the root and page, giving one picture id per page plus its
        // "_t" timestamp id. For example, a scope of three pages with a timestamp yields six ids.
        if (graphics.serverSaved) {
            serverSaveIds.add(objId)
            if (graphics.timeStamp != null) {
                serverSaveIds.add("${objId}_t")
            }
        }
    }
    if (serverSaveIds.isNotEmpty()) {
//                        删除服务端签名
        deleteServerObject(pdfView, serverSaveIds)
    }
}

/**
 * Single delete touches only the page the picture lies on, using the picture's own signObjId for
 * the server request.
 */
private suspend fun deleteGraphicsSingle(pdfView: WSPDFView, graphics: GraphicsImage) {
    deleteImageObjectByObjId(pdfView, graphics, graphics.pageView.pageIndex)
    graphics.timeStamp?.let {
        deleteTextObjectByObjId(pdfView, it, graphics.pageView.pageIndex)
    }
    val serverSaveIds = mutableListOf(graphics.signObjId)
    // The request is sent only for server-saved pictures; otherwise the list that was built is
    // never used.
    if (graphics.serverSaved) {
        if (graphics.timeStamp != null) {
            serverSaveIds.add("${graphics.signObjId}_t")
        }
        deleteServerObject(pdfView, serverSaveIds)
    }
}

/**
 * 将目标对象解析，并删除掉其中的目标对象部分
 */
private suspend fun deleteImageObjectByObjId(pdfView: WSPDFView, graphics: GraphicsImage, page: Int) {
    // A null query result means there is nothing to remove on this page. Signature, image, seal
    // and team-seal rows are all searched, because any of them can hold Image2Json lists.
    val signObjects = DataBaseUtil.getTempSignObjectByFileIdAndSignerAndPageNo(
        pdfView.mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser?.userId ?: "", page
    )
    if (signObjects == null) return
    val imageObjects =
        signObjects.filter {
            listOf(
                ServerObjType.SIGN_TYPE_SIGN, ServerObjType.SIGN_TYPE_IMAGE, ServerObjType.SIGN_TYPE_SEAL, ServerObjType.SIGN_TYPE_TEAM_SEAL
            ).contains(it.objType)
        }
    // As an example, suppose a row holds entries whose ids start with "ab12c" and "zz999", and the
    // root is "ab12c". The row is rewritten with only the "zz999" entry. If every entry matched,
    // the row is deleted instead.
    if (imageObjects.isEmpty()) return
    // Matching uses startsWith. Only entries whose objId begins with these five characters
    // are removed.
    val rootId = graphics.signObjId.take(5)
    // Rows that lose some of their entries are collected and written back in one batch. Fully
    // emptied rows are deleted right away inside the loop.
    val updateSignObjList = mutableListOf<SignObject>()
    imageObjects.forEach { signObject ->
        val signObjImage = JSONArray.parseArray(signObject.localContent, Image2Json::class.java)
        if (signObjImage.isNullOrEmpty()) return@forEach
        if (signObjImage.none { it.objId.startsWith(rootId) }) return@forEach
        val newSignObjList1 = signObjImage.filter { !it.objId.startsWith(rootId) }
        if (newSignObjList1.isNotEmpty()) {
            signObject.localContent = JSON.toJSONString(newSignObjList1)
            updateSignObjList.add(signObject)
        } else {
//            删除掉当前删除的是该签名对象中的唯一一个条目，直接删除掉当前签名对象
            DataBaseUtil.deleteTempObject(pdfView.mDbHelper, signObject)
        }
    }
//    的确有在集合中的【同一个根节点对象】才需要插入更新
    if (updateSignObjList.isEmpty()) return
    DataBaseUtil.insertOrUpdateTempObject(pdfView.mDbHelper, updateSignObjList)
}

/**
 * Removes a picture either as a whole group across its scope or as a single object. The caller's
 * later reload of the pages reads from the store, which is why the pages are saved first.
 */
suspend fun WSPDFView.deleteSameRootGraphics(graphics: GraphicsImage) {
    // the pages' objects are stored first, as the callers let the pages read their pictures again from the store after the removal
    saveLocalSignObject(this)
    // The group root is the first five characters of signObjId, matching how the delete helpers
    // match entries by prefix.
    val scope = graphics.image2Json?.scope
    // The group delete across every page in the scope needs both an "=" in the id and a non-empty
    // scope. Anything else is deleted only on the page it lies on.
    if ((graphics.signObjId.contains("=")) && !scope.isNullOrEmpty()) {
        val pages = parseScopeToPageSet(this, scope)
        val rootObjId = graphics.signObjId.take(5)
        deleteGraphicsGroup(this, graphics, rootObjId, pages)
    } else {
        deleteGraphicsSingle(this, graphics)
    }
}


/**
 * Sends a delete request for the given ids and suspends until the HTTP callback answers. Without a
 * user id, a stored file record or its signature, it returns at once and leaves local rows
 * untouched.
 */
private suspend fun deleteServerObject(pdfView: WSPDFView, serverObjectIdList: MutableList<String>) {
    withContext(Dispatchers.IO) {
        val userId = Constant.signUser?.userId ?: ""
        if (userId.isBlank()) return@withContext
        val signFileInfo = DataBaseUtil.findSignFileInfo(pdfView.mDbHelper, Constant.SDKO_FILE_ID, userId)
            ?: return@withContext
        val userSignature = signFileInfo.signature ?: return@withContext
        suspendCancellableCoroutine<Unit> { cor ->
            SDKORequestUtil.deleteSignObjToServer(
                userSignature, serverObjectIdList, false, object : HttpCallback.StringCallback<String>() {
                    // A failure resumes the coroutine with the exception, so it propagates to
                    // whoever called the delete.
                    override fun onFailure(call: Call, e: java.lang.Exception) {
                        // 请求失败
                        cor.resumeWithException(e)
                    }

                    // The response body is not inspected; any response counts as success. The
                    // local rows and in-memory sign info for every requested id are then removed
                    // before the coroutine resumes.
                    override fun onResponse(response: String) {
                        serverObjectIdList.forEach { objId ->
                            DataBaseUtil.deleteSignObjectByObjId(pdfView.mDbHelper, objId)
                        }
                        deleteFileSignInfo(pdfView, serverObjectIdList)
                        cor.resume(Unit)
                    }
                })
        }
    }
}

/**
 * Works like the image variant, but it only searches text rows, parses Text2Json lists, and takes
 * its prefix from the timestamp's own signObjId.
 */
private suspend fun deleteTextObjectByObjId(pdfView: WSPDFView, graphics: GraphicsEditText, page: Int) {
    val signObjects = DataBaseUtil.getTempSignObjectByFileIdAndSignerAndPageNo(
        pdfView.mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser?.userId ?: "", page
    )
    if (signObjects == null) return
    val textObjects = signObjects.filter { it.objType == ServerObjType.SIGN_TYPE_TEXT }
    if (textObjects.isEmpty()) return
    val rootId = graphics.signObjId.take(5)
    val updateSignObjList = mutableListOf<SignObject>()
    textObjects.forEach { signObject ->
        val signObjImage = JSONArray.parseArray(signObject.localContent, Text2Json::class.java)
        if (signObjImage.isNullOrEmpty()) return@forEach
        if (signObjImage.none { it.objId.startsWith(rootId) }) return@forEach
        val newSignObjList1 = signObjImage.filter { !it.objId.startsWith(rootId) }
        if (newSignObjList1.isNotEmpty()) {
            signObject.localContent = JSON.toJSONString(newSignObjList1)
            updateSignObjList.add(signObject)
        } else {
//            删除掉当前删除的是该签名对象中的唯一一个条目，直接删除掉当前签名对象
            DataBaseUtil.deleteTempObject(pdfView.mDbHelper, signObject)
        }
    }
//    的确有在集合中的【同一个根节点对象】才需要插入更新
    if (updateSignObjList.isEmpty()) return
    DataBaseUtil.insertOrUpdateTempObject(pdfView.mDbHelper, updateSignObjList)
}

/**
 * Counts pages on the MuPDF document held by the hand-writing view; parseScopeToPageSet uses this
 * as both the parse limit and the index bound.
 */
private fun getTotalPageCount(pdfView: WSPDFView): Int {
    return pdfView.handWriteView.muPdfDocument.countPages()
}

/**
 * A picture counts as cloned only when its scope, parsed against its own page and the document's
 * page count, covers more than one page. A null or empty scope always gives false.
 */
fun GraphicsImage.isCloned(): Boolean {
    if (scope.isNullOrEmpty()) return false
    //        获取fileObj
    val fileObj = pageView.mDocViewer.mDocOpt

    val pages = fileObj.let {
        // 计算范围
        val pageIndex = pageView.pageIndex + 1
        val totalPage = it.mupdfDocument.countPages()
        PageRangeMapper.parsePageRange(scope, pageIndex, totalPage)
    }
    return pages.size > 1
}

/**
 * 解析并规范化生效页码范围字符串
 */
private fun parseScopeToPageSet(pdfView: WSPDFView, scope: String): Set<Int> {
    // Turns a scope string into 0-based page indexes inside the document. For example, if the
    // parser yields 3, 5 and 12 for a 10-page document, the result is {2, 4}, and duplicates
    // collapse because the result is a set.
    return PageRangeMapper.parsePageRange(
        scope, pdfView.currentPageIndex + 1, getTotalPageCount(pdfView)
    ).map { it - 1 }   // 页码从1转为0 index
        .filter { it >= 0 && it < getTotalPageCount(pdfView) }
        .toSet()
}
