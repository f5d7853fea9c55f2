/*
 * Binds each PdfPageData to a page thumbnail that may draw a header or footer page number, plus a
 * one-based position label. convert sets the drawing state of the PageNumberView and loads the
 * bitmap through Glide. It then moves the label to the top of the container for header numbers,
 * and otherwise to the bottom with a margin.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.ensureBitmapCanDraw
import com.nj.wellsign.R

/**
 * drawPageNumberOnly is a public var passed to every bound view, so changing it affects a row only
 * when that row is bound again.
 */
class HeaderFooterPageAdapter(data: MutableList<PdfPageData>?,
                              var drawPageNumberOnly: Boolean
)
    : BaseQuickAdapter<PdfPageData, BaseViewHolder>(R.layout.layout_header_footer_page_items, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PdfPageData) {
        val ivPdfPage = holder.getView<PageNumberView>(R.id.ivPdfPage)

        val pageNumber = item.pageNumber
        if (pageNumber != null) {
            ivPdfPage.setDrawPageNumber(true, drawPageNumberOnly, pageNumber)
        } else {
            ivPdfPage.setDrawPageNumber(false, drawPageNumberOnly)
        }

        // If preparing the bitmap throws, a plain white placeholder is used instead.
        val errorDrawable = try {
            BitmapDrawable(mContext.resources, item.bitmap?.ensureBitmapCanDraw())
        } catch (e: Exception) {
            ColorDrawable(Color.WHITE)
        }
        Glide.with(ivPdfPage).load(item.bitmap)
            .dontAnimate()
            .skipMemoryCache(false)
            .placeholder(errorDrawable)
            .into(ivPdfPage)


        val tvFilePageIndex = holder.getView<TextView>(R.id.tvFilePageIndex)
        // The label uses adapterPosition + 1, so the first row shows 1.
        tvFilePageIndex.setText("${holder.adapterPosition + 1}")

        val clPageContainer = holder.getView<ConstraintLayout>(R.id.clPageContainer)
        val cs = ConstraintSet()
        cs.clone(clPageContainer)

        if (item.pageNumber?.type == PageNumberType.Header) {
            // ConstraintSet anchors 3 and 4 are TOP and BOTTOM. The opposite anchor is cleared
            // first so the label is pinned to one edge only.
            cs.clear(tvFilePageIndex.id, 4)
            cs.connect(tvFilePageIndex.id, 3, clPageContainer.id, 3)
        } else {
            cs.clear(tvFilePageIndex.id, 3)
            // A null pageNumber also lands in this branch and gets a 0 margin. Otherwise
            // bottomMargin is converted as dp and scaled by 28.346457, so a value of 1 at density
            // 2 gives 56 px.
            cs.connect(tvFilePageIndex.id, 4, clPageContainer.id, 4)
            // 28.346457 = points per centimetre
            cs.setMargin(tvFilePageIndex.id, 4, item.pageNumber?.let {
                (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.bottomMargin.toFloat(), Resources.getSystem().displayMetrics) * 28.346457f).toInt()
            } ?: 0)
        }

        cs.applyTo(clPageContainer)
    }
}
