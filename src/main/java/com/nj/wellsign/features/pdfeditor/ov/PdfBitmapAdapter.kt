/*
 * Shows PDF page thumbnails in a draggable, checkable list, choosing a larger item layout once at
 * construction on tablets. Drag callbacks only move rows visually and record the start position;
 * when a drag ends, the start and end positions go to the optional drag service, since nothing in
 * this adapter reorders its data. Binding loads each bitmap, sets a one-based index and applies
 * the checked or unchecked look.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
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

@SuppressLint("SetTextI18n")
class PdfBitmapAdapter(data: MutableList<PdfPageData>?, private val mDragService: IDragService?) :
    BaseQuickAdapter<PdfPageData, PdfBitmapAdapter.ItemTouchViewHolder>(
        if (DeviceInfoManager.isTablet()) R.layout.layout_pdf_bitmap_large_item else R.layout.layout_pdf_bitmap_item,
        data
    ), IItemTouchHelperAdapterService {
    /**
     * Every row can be dragged.
     */
    override fun isDraggable(position: Int): Boolean {
        return true
    }

    /**
     * Only animates the move; the list data stays as it was.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        this.notifyItemMoved(fromPosition, toPosition)
    }

    private var dragFrom: Int = 0
    private var dragTo: Int = 0
    /**
     * Remembers where the drag began so onStopDrag can report it.
     */
    override fun onStartDrag(position: Int) {
        dragFrom = position
        mDragService?.onStartDrag()
    }

    /**
     * Reports the start and final positions; with no drag service, nothing happens beyond storing
     * dragTo.
     */
    override fun onStopDrag(position: Int) {
        dragTo = position
        mDragService?.onItemMoved(dragFrom, position)
    }

    inner class ItemTouchViewHolder(itemView: View) :
        BaseViewHolder(itemView),
        ItemTouchHelperViewHolder {
        override fun onItemSelected() {

        }

        override fun onItemClear() {

        }
    }

    override fun convert(holder: ItemTouchViewHolder, item: PdfPageData) {
        // Registers both views so the adapter's child-click listener receives taps on the image
        // and on the check icon.
        holder.addOnClickListener(R.id.ivPdfBitmap).addOnClickListener(R.id.ivCheckStatus)
        val iv: AppCompatImageView = holder.getView(R.id.ivPdfBitmap)
        val ivStatus: AppCompatImageView = holder.getView(R.id.ivCheckStatus)
        val tvIndex: TextView = holder.getView(R.id.tvPdfBitmapIndex)
        var placeHolder = try {
            BitmapDrawable(
                mContext.resources,
                item.bitmap?.ensureBitmapCanDraw()
            )
        } catch (e: Exception) {
            ColorDrawable(Color.WHITE)
        }
        // Unlike the watermark list, this skips Glide's memory cache.
        Glide.with(iv).load(item.bitmap).dontAnimate().skipMemoryCache(true)
            .placeholder(placeHolder)
            .into(iv)
        // Uses the layout position, one-based, so labels follow rows after drags once they are
        // rebound.
        tvIndex.text = "${holder.layoutPosition + 1}"

        // The checked state swaps both the image background and the status icon.
        if (item.isChecked) {
            iv.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pdf_bitmap_checked))
            ivStatus.setImageResource(R.drawable.ic_pdf_bitmap_checked)
        } else {
            iv.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pdf_bitmap_uncheck))
            ivStatus.setImageResource(R.drawable.ic_pdf_bitmap_uncheck)
        }
    }
}
