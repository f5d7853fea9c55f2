/*
 * Pages through PDF page bitmaps one at a time for cropping, with auto-play and looping off and a
 * zero-width indicator slider. cropRatio asks the adapter for the crop of the page at currentItem,
 * and setData replaces the page list through refreshData.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import com.jallavio.framework.banner.BannerViewPager

/**
 * @description 图片裁剪视图，按页裁剪
 */
class CropBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BannerViewPager<PdfPageData, CropImageBannerHolder>(context, attrs) {

    private val mAdapter = CropBannerAdapter()

    init {
        setAdapter(mAdapter)
            .setAutoPlay(false)
            .setScrollDuration(500)
            .setCanLoop(false)
            .setIndicatorSliderWidth(0)
            .create()
    }

    /**
     * Null when no crop view is bound to the current item.
     */
    val cropRatio: RectF? get() = mAdapter.getCropRatio(currentItem)

    fun setData(list: List<PdfPageData>) {
        refreshData(list)
    }

}
