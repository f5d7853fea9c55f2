/*
 * Copies a signing form on its own page. A new id is made, the source size and a JSON deep copy of
 * its detail are stored as a SignObject in the database, and the view is refreshed with the copy
 * marked for selection. calculateCopyCenterY places the copy one form height plus a 4dp gap above
 * the source, or below it when it would cross the top edge. isCopyable limits copying to three
 * form types.
 */
@file:JvmName("GraphicsFormCopyable")

package com.nj.wellsign.young.wellsignsdk.bridge

import android.util.TypedValue

import com.alibaba.fastjson2.JSON
import com.nj.wellsign.young.quill.Graphics
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil
import com.nj.wellsign.young.wellsignsdk.Util.TextTransformerUtils
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 计算副本 centerY：默认放在源表单上方（间隔 4dp），
 * 超出页面顶部时改放到源表单下方；页面加载失败时直接返回上方位置。
 */
private fun calculateCopyCenterY(
    pageIndex: Int, sourceCenterY: Float, areaHeight: Float, pdfView: WSPDFView
): Float {
    // 4dp is converted to pixels using the display metrics of the handwriting view.
    val w = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f,
        pdfView.handWriteView.resources.displayMetrics
    )
    val centerY = sourceCenterY - (areaHeight + w)
    val pageHeight = runCatching {
        val page = pdfView.handWriteView.muPdfDocument.loadPage(pageIndex)
        try {
            page.pdfHeight
        } finally {
            page.destroy()
        }
    }.getOrNull() ?: return centerY

    // Example: source centerY 100, height 40 and gap 8 give 52; its top edge 32 is not negative,
    // so 52 is kept. With source centerY 50 the candidate 2 has top edge -18, so the copy goes to
    // 98.
    return if (centerY - areaHeight / 2f < 0f) {
        sourceCenterY + (areaHeight + w)
    } else return centerY
}

/** 复制当前页的签字表单 */
suspend fun WSPDFView.copyGraphicsForm(graphicsHqForm: GraphicsHqForm) {
    val pageNo = graphicsHqForm.pageIndex
    val pageView = handWriteView.pageContainer.getOrCreatePage(pageNo)
    handWriteView.caculatePageIndexAndCallBack(pageView)

    //切换到表单工具
    handWriteView.setToolType(Graphics.Tool.HQFORM)
    handWriteView.setPageView(pageView)

    // One id is shared by the JSON objId, the detail's formId and the SignObject objId, which
    // links the three records.
    val objId = TextTransformerUtils.assembleFormId(BaseUtil.genRandomNum(5), pageNo)
    val srcHqForm2Json = graphicsHqForm.hqForm2Json
    // 1. 构建 HqForm2Json
    val hqForm2Json = HqForm2Json().apply {
        areaWidth = srcHqForm2Json.areaWidth
        areaHeight = srcHqForm2Json.areaHeight
        centerX = graphicsHqForm.docCenterX
        centerY = calculateCopyCenterY(
            pageNo, graphicsHqForm.docCenterY, areaHeight, this@copyGraphicsForm
        )
        this.objId = objId
    }
    // 2. 深拷贝 HqFormDetail
    val srcHqFormDetail = graphicsHqForm.hqFormDetail
    // A JSON round trip gives the copy its own HqFormDetail, so changes to it leave the source
    // untouched; repeatPages is cleared on the copy only.
    val hqFormDetail =
        JSON.parseObject(JSON.toJSONString(srcHqFormDetail), HqFormDetail::class.java).apply {
            this.formId = objId
            repeatPages = null
        }
    hqForm2Json.hqFormDetail = hqFormDetail
    // 3. 构建 SignObject
    val signObject = SignObject().apply {
        this.objType = hqFormDetail.formType
        this.pageNo = pageNo
        this.objId = objId
        this.sequenceId = Constant.SDKO_FILE_ID
        // localContent holds a one-element JSON array with the built HqForm2Json.
        this.localContent = JSON.toJSONString(listOf(hqForm2Json))
        this.signerId = Constant.signUser.userId
        this.operSignerId = Constant.signUser.userId
    }
    //更新数据库
    DataBaseUtil.insertHqFormObject(mDbHelper, signObject)

    //设置待选中图形 id，以便刷新后选中
    handWriteView.pendingSelectGraphicId = objId
    //保存本地签字对象
    saveLocalSignObject(this)

    //刷新视图
    withContext(Dispatchers.Main) {
        // Only the refresh moves to the main thread; the database insert and the save run on the
        // caller's dispatcher.
        refreshView()
    }
}

/**
 * True only for the HqForm sign, image and text types; any other form type is not copyable.
 */
val GraphicsHqForm.isCopyable: Boolean
    get() = hqFormDetail.formType in listOf(ServerObjType.SIGN_TYPE_HQ_FORM_SIGN, ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE, ServerObjType.SIGN_TYPE_HQ_FORM_TEXT)
