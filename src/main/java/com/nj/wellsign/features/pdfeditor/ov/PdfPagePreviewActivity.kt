/*
 * Shows a preview of one PDF page. start sends the page data as JSON with its bitmap cleared, and
 * sends the bitmap as a separate parcelable extra. setupViews reverses this: it parses the JSON,
 * puts the bitmap back on the result and loads it into the image view.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.graphics.Bitmap
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.ktx.glide
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.databinding.ActivityPdfPagePreviewBinding

class PdfPagePreviewActivity : BaseViewBindingActivity<ActivityPdfPagePreviewBinding>() {

    override fun setupViews() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

        // A missing extra or a JSON parse failure leaves pageData null; the failure's stack trace
        // is printed and nothing is shown.
        val pageData: PdfPageData? = intent.getStringExtra(EXTRA_PAGE_DATA_KEY)?.let { json ->
            runCatching {
                gson(true).fromJson<PdfPageData>(
                    json,
                    object : TypeToken<PdfPageData>() {}.type
                )
            }
                .onFailure { it.printStackTrace() }
                .getOrNull()
        }
        // The bitmap is shown only when the JSON parsed, so a bitmap extra on its own is ignored.
        pageData?.apply {
            // The JSON carries no bitmap, so it has to be restored from the second extra before
            // display.
            this.bitmap = intent.getParcelableExtra<Bitmap>(EXTRA_PAGE_BITMAP_KEY)
            this.bitmap?.let { mBinding.ivPdfPagePreview.glide(it) }
        }
    }

    companion object {
        private const val EXTRA_PAGE_DATA_KEY = "extra_page_data"
        private const val EXTRA_PAGE_BITMAP_KEY = "extra_page_bitmap"

        fun start(
            pageData: PdfPageData,
        ) {
            startActivityCompat(
                PdfPagePreviewActivity::class.java
            ) {
                // The bitmap is nulled on a copy so it stays out of the JSON string; the caller's
                // pageData keeps its bitmap.
                it.putExtra(EXTRA_PAGE_DATA_KEY, pageData.copy(bitmap = null).toJson())
                it.putExtra(EXTRA_PAGE_BITMAP_KEY, pageData.bitmap)
            }
        }
    }
}
