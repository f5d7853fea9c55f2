/*
 * Binds each PdfPageData into a watermark list item. The page bitmap loads through Glide into a
 * WatermarkView with memory caching allowed, using a placeholder built from the same bitmap. The
 * item's watermarks are set on the view, and a label shows the holder's adapter position as a
 * one-based index.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.ensureBitmapCanDraw
import com.nj.wellsign.R

class PageWatermarkAdapter(data: MutableList<PdfPageData>?) :
    BaseQuickAdapter<PdfPageData, BaseViewHolder>(
        R.layout.layout_watermark_items, data
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PdfPageData) {
        val iv = holder.getView<WatermarkView>(R.id.ivPdfPage)
        // Any exception while wrapping the bitmap falls back to a plain white placeholder.
        var placeHolder = try {
            BitmapDrawable(
                mContext.resources,
                item.bitmap?.ensureBitmapCanDraw()
            )
        } catch (e: Exception) {
            ColorDrawable(Color.WHITE)
        }

        Glide.with(iv).load(item.bitmap).dontAnimate().skipMemoryCache(false)
            .placeholder(placeHolder)
            .into(iv)

        iv.watermarks = item.watermark
        val tv = holder.getView<TextView>(R.id.tvFilePageIndex)
        tv.text = "${holder.adapterPosition + 1}"
    }
}
