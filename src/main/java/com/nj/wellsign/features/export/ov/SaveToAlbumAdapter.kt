/*
 * Binds PDFBitmap pages into grid cells and picks a larger cell layout on tablets. Each cell shows
 * the bitmap as a thumbnail, marks selection with a red-stroke background and a check icon, and
 * numbers pages from 1.
 */
package com.nj.wellsign.features.export.ov

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.glide
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.R
import com.nj.wellsign.features.export.PDFBitmap

/**
 * The layout is fixed when the adapter is created, so it follows the device type and not later
 * configuration changes.
 */
class SaveToAlbumAdapter constructor(
    data: MutableList<PDFBitmap>? = null
) :
    BaseQuickAdapter<PDFBitmap, BaseViewHolder>(
        if (DeviceInfoManager.isTablet()) {
            R.layout.layout_save_to_album_large_item
        } else {
            R.layout.layout_save_to_album_item
        }, data
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: PDFBitmap) {
        holder.getView<AppCompatImageView>(R.id.ivThumbnail).run {
            // The same bitmap is also passed as the placeholder argument.
            this.glide(
                item.bitmap,
                false,
                placeholder = item.bitmap
            )
            setBackgroundResource(
                if (item.isSelected) {
                    R.drawable.shape_bt_white_stroke_red
                } else {
                    R.drawable.shape_bt_white
                }
            )
        }
        holder.getView<AppCompatImageView>(R.id.ivSelectStatus).run {
            setImageResource(if (item.isSelected) {
                R.mipmap.icon_files_check
            } else {
                R.mipmap.base_not_selete
            })
        }
        holder.getView<TextView>(R.id.tvPageIndex).run {
            // The label is one-based and comes from the holder's layout position, so the first
            // cell shows "1".
            text = "${holder.layoutPosition + 1}"
        }
        // Makes thumbnail taps reach the listener's onItemChildClick with this row's position.
        holder.addOnClickListener(R.id.ivThumbnail)
    }

}
