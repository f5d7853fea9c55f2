/*
 * Binds each PdfPageData to a grid cell that shows its thumbnail, a 1-based page number and a
 * checked or unchecked look. It also reports drag start and end positions to an optional
 * IDragService. Clicks on the thumbnail and on the check icon are registered as child clicks, so a
 * listener set on the adapter receives them. Moving an item only notifies the RecyclerView and
 * does not reorder the data list.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.drag.IDragService
import com.jallavio.framework.drag.IItemTouchHelperAdapterService
import com.jallavio.framework.drag.ItemTouchHelperViewHolder
import com.jallavio.framework.ktx.ensureBitmapCanDraw
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.R

/**
 * 裁剪区间页面的适配器
 * **/
@SuppressLint("SetTextI18n")
class CroppingRangeAdapter(
    data: List<PdfPageData>?,
    private val mDragService: IDragService?
) : BaseQuickAdapter<PdfPageData, CroppingRangeAdapter.ItemTouchViewHolder>(
    if (DeviceInfoManager.isTablet()) {
        /**
         * A larger cell layout is used on tablets; it matches the 332 dp page width the activity
         * assumes there, versus 166 dp on phones.
         */
        R.layout.layout_pdf_bitmap_large_item
    } else {
        R.layout.layout_pdf_bitmap_item
    },
    data
), IItemTouchHelperAdapterService {

    // Every position can be dragged.
    override fun isDraggable(position: Int): Boolean = true

    private var dragFrom: Int = 0

    private var dragTo: Int = 0

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Only the view is moved; the backing data is not reordered here.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onStartDrag(position: Int) {
        // The start position is kept so onStopDrag can report the whole move as one from and to
        // pair.
        dragFrom = position
        mDragService?.onStartDrag()
    }

    override fun onStopDrag(position: Int) {
        dragTo = position
        // With a null service, as CroppingRangeActivity passes, the move is reported to no one.
        mDragService?.onItemMoved(dragFrom, position)
    }

    override fun convert(holder: ItemTouchViewHolder, item: PdfPageData) {
        holder.addOnClickListener(R.id.ivPdfBitmap)
        holder.addOnClickListener(R.id.ivCheckStatus)
        val pdfBitmap = holder.getView<AppCompatImageView>(R.id.ivPdfBitmap)
        val ivCheckStatus = holder.getView<AppCompatImageView>(R.id.ivCheckStatus)
        val tvBitmapIndex = holder.getView<TextView>(R.id.tvPdfBitmapIndex)
        // The placeholder is the page bitmap itself. If preparing it throws, a plain white
        // drawable is used instead.
        val bmp = try {
            BitmapDrawable(mContext.resources, item.bitmap?.ensureBitmapCanDraw())
        } catch (e: Exception) {
            ColorDrawable(Color.WHITE)
        }
        Glide.with(pdfBitmap)
            .load(item.bitmap)
            .dontAnimate()
            .skipMemoryCache(false)
            .placeholder(bmp)
            .into(pdfBitmap)
        // Labels use the layout position plus one, so the first cell shows "1".
        tvBitmapIndex.text = "${holder.layoutPosition + 1}"
        // The background and icon are set in both branches, because recycled holders keep whatever
        // the last binding set.
        if (item.isCroppingChecked) {
            pdfBitmap.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pdf_bitmap_checked))
            ivCheckStatus.setImageResource(R.drawable.ic_pdf_bitmap_checked)
        } else {
            pdfBitmap.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pdf_bitmap_uncheck))
            ivCheckStatus.setImageResource(R.drawable.ic_pdf_bitmap_uncheck)
        }
    }

    inner class ItemTouchViewHolder(itemView: View) :
        BaseViewHolder(itemView), ItemTouchHelperViewHolder {
        /**
         * Defaults to the unchecked background, which is used if onItemClear runs before
         * onItemSelected.
         */
        private var originBackground: Drawable? = ContextCompat.getDrawable(mContext, R.drawable.bg_pdf_bitmap_uncheck)

        override fun onItemSelected() {
            val ivPdfBitmap = itemView.findViewById<AppCompatImageView>(R.id.ivPdfBitmap)!!
            // The current background, checked or unchecked, is saved so onItemClear can restore it
            // after the drag.
            originBackground = ivPdfBitmap.background
            ivPdfBitmap.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pdf_bitmap_dragging))
        }

        override fun onItemClear() {
            val ivPdfBitmap = itemView.findViewById<AppCompatImageView>(R.id.ivPdfBitmap)!!
            ivPdfBitmap.setBackgroundDrawable(originBackground)
        }
    }
}
