/*
 * Describes where and how a page number is drawn, and turns its four Double margins into pixel
 * offsets. The display getters scale a margin as dp by the system display density and then by
 * 28.346457. The pdf getters start from that same value, add or subtract a 2dp pad, subtract the
 * descent of 12sp text on the vertical sides, and multiply by pageScale. Every getter recomputes
 * from Resources.getSystem() on each read, so a changed margin or pageScale shows at the next
 * read.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue

/**
 * 页码
 */
data class PageNumber(
    var type: PageNumberType = PageNumberType.Footer,   //页码类型
    var gravity: PageNumberGravity = PageNumberGravity.START,   //页码对齐
    var style: PageNumberStyle = PageNumberStyle.CURRENT_OF_TOTAL,   //页码样式
    var leftMargin: Double = 2.54, //左边距（单位cm）
    var topMargin: Double = 1.27,  //上边距（单位cm）
    var rightMargin: Double = 2.54,    //右边距（单位cm）
    var bottomMargin: Double = 1.27,   //下边距（单位cm）
    var pageWidth: Float = 0F, //PDF页宽度
    var pageHeight: Float = 0F,    //PDF页高度
    var pageScale: Float = 1F, //PDF缩放比例
    var number: Int = 0,   //页数
    var total: Int = 0 //总页数
) {

    /**
     * 页码左边距
     */
    val displayLeftMargin: Float
        get() {
            // Example: leftMargin 2.54 at density 2 gives 5.08 px, times 28.346457 is about 144.
            // The other three display getters use the same formula on their own margin.
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                leftMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F)
        }

    /**
     * 页码上边距
     */
    val displayTopMargin: Float
        get() {
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                topMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F)
        }

    /**
     * 页码右边距
     */
    val displayRightMargin: Float
        get() {
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                rightMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F)
        }

    /**
     * 页码下边距
     */
    val displayBottomMargin: Float
        get() {
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                bottomMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F)
        }

    /**
     * PDF左边距
     */
    val pdfLeftMargin: Float
        get() {
            // Same value as displayLeftMargin, recomputed here rather than read from it.
            val lm = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                leftMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F
            // Fixed 2dp pad, 4 px at density 2, added before pageScale is applied.
            val tv = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F,
                Resources.getSystem().displayMetrics
            )
            // With leftMargin 2.54, density 2 and pageScale 1 this is (144 + 4) × 1 = 148. The
            // right margin follows the same steps.
            return (lm + tv) * pageScale
        }

    /**
     * PDF上边距
     */
    val pdfTopMargin: Float
        get() {
            // A new Paint is built on every read, only to measure the descent of 12sp text.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12F,
                Resources.getSystem().displayMetrics
            )
            val de = paint.descent()//文字底部到基线的距离,

            // The descent is subtracted from the scaled margin before the pad is added. The top
            // offset is therefore smaller by the text's descent.
            val tm = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                topMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F - de)
            val tv = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F,
                Resources.getSystem().displayMetrics
            )
            return (tm + tv) * pageScale
        }

    /**
     * PDF右边距
     */
    val pdfRightMargin: Float
        get() {
            val rm = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                rightMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F)
            val tv = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F,
                Resources.getSystem().displayMetrics
            )
            return (rm + tv) * pageScale
        }

    /**
     * PDF下边距
     */
    val pdfBottomMargin: Float
        get() {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12F,
                Resources.getSystem().displayMetrics
            )
            val de = paint.descent()//文字底部到基线的距离,

            val bm = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                bottomMargin.toFloat(),
                Resources.getSystem().displayMetrics
            ) * 28.346457F
            val tv = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F,
                Resources.getSystem().displayMetrics
            )
            // Unlike the top, the 2dp pad is subtracted here along with the descent. Example:
            // bottomMargin 1.27 at density 2 gives about 72 − 4 − descent, then times pageScale.
            return (bm - tv - de) * pageScale
        }

}
