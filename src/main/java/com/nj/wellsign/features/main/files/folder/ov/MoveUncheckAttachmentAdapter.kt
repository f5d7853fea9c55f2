/*
 * Binds each Attachment to a file-list row for a selection screen: the more icon is hidden, a
 * checkbox and the row background follow isSelected, a file icon comes from readStatus or the OSS
 * url's extension, and the info line shows the creation time plus an optional signer name. The
 * only state is on the Attachment items, so a changed isSelected appears only after the row is
 * bound again.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.setInvisible
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.R
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.core.utils.DateUtils.isToday
import com.nj.wellsign.thirdparty.parse.Attachment

class MoveUncheckAttachmentAdapter(data: List<Attachment>?) :
    BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.layout_file_list_item, data) {

    /**
     * Holders are recycled, so every view is set for each item, with both branches of each choice
     * covered, and the info text is reset before anything is appended, so no state from an earlier
     * item is left behind.
     */
    override fun convert(holder: BaseViewHolder, item: Attachment) {
        val ivMore = holder.getView<AppCompatImageView>(R.id.ivMore)
        val ivRealChecked = holder.getView<AppCompatImageView>(R.id.ivCheckedStatus)
        val ivFile = holder.getView<AppCompatImageView>(R.id.ivFileType)
        val ivRealNameFlag = holder.getView<AppCompatImageView>(R.id.ivRealNameFlag)
        val tvFileName = holder.getView<TextView>(R.id.tvFileName)
        val tvDateTime = holder.getView<TextView>(R.id.tvFileInfo)

        ivMore.setInvisible()
        ivRealChecked.setVisible()
        ivRealChecked.setImageResource(
            if (item.isSelected) {
                R.drawable.ic_check_box_on_1
            } else {
                R.mipmap.ic_check_box_off_1
            }
        )
        holder.itemView.setBackgroundResource(
            if (item.isSelected) {
                R.drawable.style_fill_ffefef_border_26000000_radius_10dp
            } else {
                R.drawable.style_fill_white_border_26000000_radius_10dp
            }
        )

        val type = item.readStatus
        // A readStatus of 1 takes the badge icon whatever the url is.
        val typeResource = when {
            type == 1 -> {
                R.drawable.ic_file_object_badge
            }

            // Otherwise pick the icon from the extension of the OSS url
            else -> {
                val url: String? = item.ossUrl

                // The extension is the text after the last dot, so "a.OFD" gives "ofd"; a null
                // url, no dot or a trailing dot gives null, which falls to the PDF icon.
                val fileType = url?.let {
                    val index = it.lastIndexOf('.')
                    if (index == -1 || index == it.lastIndex) {
                        null
                    } else {
                        it.substring(index + 1).lowercase()
                    }
                }?.lowercase()

                when (fileType) {
                    "ofd" -> {
                        R.drawable.ic_file_type_ofd
                    }

                    else -> {
                        R.drawable.ic_file_type_pdf
                    }
                }
            }
        }

        ivFile.setImageResource(typeResource)

        tvFileName.text = item.fileName
        ivRealNameFlag.setVisible(item.caSigned)

        // A missing createdAt becomes 0L, which is shown with the date-and-time format.
        val date = item.createdAt?.time ?: 0L
        tvDateTime.text = if (date.isToday()) {
            date.format(DateFormat.ShortTime)
        } else {
            date.format(DateFormat.ShortDateWithTime)
        }
        val signUserName = item.signUserName
        // A null name or "-" adds nothing; otherwise the name follows after a space.
        if (signUserName != null && signUserName != "-") {
            val name: String?
            if (signUserName != null && signUserName.endsWith("人（")) {
                name = signUserName.substring(0, signUserName.indexOf("人（") + 1)
            } else {
                name = signUserName
            }
            tvDateTime.append(" ${name}")
        }
    }
}
