/*
 * Binds each PDF page bitmap into its own crop window view and keeps the crop edge the same on
 * every page. Each view created in onCreateHolder is recorded in a list and registered with the
 * adapter as its change listener. When any view reports a new crop rectangle, the adapter copies
 * it to every other recorded view. getCropRatio reads the ratio back from whichever view is bound
 * to a given position.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.graphics.RectF
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jallavio.framework.banner.base.BaseBannerAdapter
import com.jallavio.framework.crop.CropWindowView
import com.jallavio.framework.crop.ICropWindowChangeLister
import com.jallavio.framework.ktx.i

/**
 * @description 图片裁剪适配器
 */
class CropBannerAdapter : BaseBannerAdapter<PdfPageData, CropImageBannerHolder>(),
    ICropWindowChangeLister {

    /**
     * Filled in onCreateHolder; both the edge broadcast and the position lookup scan this list.
     */
    private val mCropWindowList = mutableListOf<CropWindowView>()

    /**
     * Returns null when no crop view is bound to that position.
     */
    fun getCropRatio(position: Int): RectF? =
        mCropWindowList.firstOrNull { (it.layoutParams as? RecyclerView.LayoutParams)?.absoluteAdapterPosition == position }?.cropRatio

    /**
     * A null rectangle changes nothing. Views whose edge already equals the rectangle, including
     * the one that reported it, are skipped, so setCropEdge is not called on them again; a view
     * with a null edge always gets the new one.
     */
    override fun onCropWindowChanged(cropWindowView: CropWindowView, cropRect: RectF?) {
        i("Crop window changed, $cropRect")
        cropRect?.let { rectF ->
            mCropWindowList.forEach {
                if (!(it.cropEdge?.left == rectF.left
                            && it.cropEdge?.top == rectF.top
                            && it.cropEdge?.right == rectF.right
                            && it.cropEdge?.bottom == rectF.bottom)
                ) {
                    it.setCropEdge(rectF.left, rectF.top, rectF.right, rectF.bottom, 0)
                }
            }
        }
    }

    /**
     * Anchors are reset before the bitmap loads so a reused view does not keep the crop state of
     * the page it showed before.
     */
    override fun onBindView(holder: CropImageBannerHolder, data: PdfPageData, position: Int, pageSize: Int) {
        holder.cropWindowView.run {
            resetCropAnchors()
            loadImageResource(data.bitmap, true)
        }
        i("Bind view for position: $position to ${holder.cropWindowView}")
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CropImageBannerHolder =
        parent.context.run {
            CropWindowView(this).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                setCropWindowChangeLister(this@CropBannerAdapter)
                mCropWindowList.add(this)
                i("Create a new ViewHolder with: $this")
            }.let { CropImageBannerHolder(it) }
        }

}
