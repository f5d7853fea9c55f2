/*
 * Binds each Attachment to a file-list row as a selectable entry: the more-icon is hidden, a
 * checkbox is shown, and the checkbox and row background follow isSelected. The type icon comes
 * from the ossUrl extension, and the info line shows updateAt in a format chosen by whether it
 * falls today.
 */
package com.nj.wellsign.features.signdetail.ov

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.withinToday
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.thirdparty.parse.Attachment
import java.util.Locale

class SignLinkRevokingAdapter(data: List<Attachment>?) :
    BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.layout_file_list_item, data) {

    override fun convert(holder: BaseViewHolder, item: Attachment) {
        val ivCheckedStatus = holder.getView<AppCompatImageView>(R.id.ivCheckedStatus)
        val ivMore: AppCompatImageView = holder.getView(R.id.ivMore)
        val ivFileType: AppCompatImageView = holder.getView(R.id.ivFileType)
        val ivRealNameFlag: AppCompatImageView = holder.getView(R.id.ivRealNameFlag)
        val tvFileName = holder.getView<TextView>(R.id.tvFileName)
        val tvFileInfo = holder.getView<TextView>(R.id.tvFileInfo)

        // Every bind sets both visibilities, so recycled rows never keep a stale state.
        ivMore.visibility = View.GONE
        ivCheckedStatus.visibility = View.VISIBLE
        ivCheckedStatus.setImageResource(
            if (item.isSelected) R.drawable.ic_check_box_on_1 else R.mipmap.ic_check_box_off_1
        )

        if (item.isSelected) {
            holder.itemView.setBackgroundResource(R.drawable.style_fill_ffefef_border_26000000_radius_10dp)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.style_fill_white_border_26000000_radius_10dp)
        }

        // Takes the text after the last dot, e.g. ".../contract.OFD" gives "ofd" and the OFD icon;
        // a URL with no dot, a trailing dot, or a null ossUrl yields null and the PDF icon.
        val fileExtension = item.ossUrl?.let { ossUrl ->
            val index = ossUrl.lastIndexOf('.')
            if (index == -1 || index == ossUrl.lastIndex) {
                null
            } else {
                ossUrl.substring(index + 1).lowercase(Locale.ROOT)
            }
        }
        ivFileType.setImageResource(
            if (fileExtension?.lowercase(Locale.ROOT) == "ofd") R.drawable.ic_file_type_ofd else R.drawable.ic_file_type_pdf
        )
        tvFileName.text = item.fileName
        ivRealNameFlag.setVisible(item.caSigned)
        // A null updateAt falls back to 0 epoch milliseconds; times within today show hours and
        // minutes, others a short dashed date.
        tvFileInfo.text = (item.updateAt?.time ?: 0L).let { time ->
            time.format(
                if (time.withinToday) {
                    DateFormatPattern.HOURS_MINUTES
                } else {
                    DateFormatPattern.YEAR_MONTH_DAY_SHORT_DASH
                }
            )
        }
    }
}
