/*
 * Builds one header/footer entry per index in pageRange and hands the whole list to
 * WellSign.addPageHeaderFooter in a single call, returning its Boolean. Each entry puts the same
 * format text from number.style into the one slot chosen by gravity and type. Every entry also
 * gets a fixed #FF333333 colour, a 12sp font and four margins, all sized with the system display
 * metrics and multiplied by pageScale.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import com.jallavio.framework.ktx.i
import com.nj.wellsign.young.wellsignsdk.bean.HeaderFooterInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

class InsertPagerNumberBuildCoroutine(
    private val pageRange: IntArray,
    private val filePath: String,
    private val openPassword: String,
    private val number: PageNumber,
    private val model: PdfEditorViewModel
) {
    suspend operator fun invoke(): Boolean {
        return WellSign.addPageHeaderFooter(
            filePath,
            openPassword,
            buildList {
                pageRange.forEach { pageIndex ->
                    val tempPageNumber = number.style.format
                    i(model, "插入页码，页码样式：${tempPageNumber}")
                    // 判断位置
                    val headerFooterInfo = HeaderFooterInfo().apply {
                        this.pageIndex = pageIndex

                        // Gravity picks the column and type picks the row: Header goes to the top
                        // row and any other type to the bottom. Exactly one of the six slots is
                        // set per page.
                        when (number.gravity) {
                            PageNumberGravity.START -> {
                                if (number.type == PageNumberType.Header) {
                                    this.topLeft = tempPageNumber
                                } else {
                                    this.bottomLeft = tempPageNumber
                                }
                            }

                            PageNumberGravity.CENTER -> {
                                if (number.type == PageNumberType.Header) {
                                    this.topCenter = tempPageNumber
                                } else {
                                    this.bottomCenter = tempPageNumber
                                }
                            }

                            PageNumberGravity.END -> {
                                if (number.type == PageNumberType.Header) {
                                    this.topRight = tempPageNumber
                                } else {
                                    this.bottomRight = tempPageNumber
                                }
                            }
                        }

                        // 字体大小：默认 12
                        this.fontSize =
                            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                12f,
                                Resources.getSystem().displayMetrics).toInt() * number.pageScale).toInt()
                        // 字体颜色：默认 #FF333333
                        this.fontColor = Color.parseColor("#FF333333")

                        // 边距
                        this.leftMargin =
                            ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                number.leftMargin.toFloat(),
                                Resources.getSystem().displayMetrics) * 28.346457f) + TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                2f,
                                Resources.getSystem().displayMetrics)) * number.pageScale
                        // fontSize above truncates 12sp to whole pixels before multiplying by
                        // pageScale: at 2 px per sp and pageScale 1.5, 24 × 1.5 gives 36.
                        // leftMargin above is the dp value times 28.346457 plus 2dp, so 1 at
                        // density 2 gives 56.69 + 4 = 60.69 before scaling. topMargin also
                        // subtracts the descent of 12sp text.
                        this.topMargin =
                            ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                number.topMargin.toFloat(),
                                Resources.getSystem().displayMetrics) * 28.346457f) - Paint(
                                Paint.ANTI_ALIAS_FLAG).apply {
                                // The Paint uses the same 12sp size as fontSize, so its descent
                                // matches the text being placed.
                                this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    12f,
                                    Resources.getSystem().displayMetrics)
                            }
                                .run {
                                    this.descent()
                                } + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                2f,
                                Resources.getSystem().displayMetrics)) * number.pageScale
                        // Same formula as leftMargin, applied to number.rightMargin.
                        this.rightMargin =
                            ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                number.rightMargin.toFloat(),
                                Resources.getSystem().displayMetrics) * 28.346457f) + TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                2f,
                                Resources.getSystem().displayMetrics)) * number.pageScale
                        // bottomMargin subtracts both the 2dp and the text descent, so at density
                        // 2 a value of 1 gives 56.69 − 4 − descent, times pageScale. With 0 dp the
                        // result is negative.
                        this.bottomMargin =
                            ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                number.bottomMargin.toFloat(),
                                Resources.getSystem().displayMetrics) * 28.346457f) - TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                2f,
                                Resources.getSystem().displayMetrics) - Paint(
                                Paint.ANTI_ALIAS_FLAG).apply {
                                // A new Paint is built for each of these margins on every page
                                // just to measure that descent.
                                this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    12f,
                                    Resources.getSystem().displayMetrics)
                            }
                                .run {
                                    this.descent()
                                }) * number.pageScale
                    }
                    // Entries are added in pageRange order, so a repeated index yields a repeated
                    // entry and an empty range yields an empty list.
                    add(headerFooterInfo)
                }
            }.toList())
    }
}
