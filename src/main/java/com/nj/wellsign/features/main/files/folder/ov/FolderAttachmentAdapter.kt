/*
 * Binds attachments to file list rows. In select mode, rows show checkboxes and selected rows are
 * highlighted; when click mode is off, rows are dimmed. Because rows are reused, every bind sets
 * each view's state in both branches. The row text is the creation time, shown as a time of day
 * for today or as a short date otherwise, followed by a shortened signer name when there is one.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.setInvisible
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.withinToday
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.thirdparty.parse.Attachment
import java.util.Locale

/**
 * isSelectMode and isClickMode are read only in convert, so a change to them affects a row only
 * once it is bound again.
 */
class FolderAttachmentAdapter(
    data: MutableList<Attachment>? = null,
    var isSelectMode: Boolean = false,
    var isClickMode: Boolean = true
) : BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.layout_file_list_item, data) {
    override fun convert(holder: BaseViewHolder, item: Attachment) {
        val ivMore: AppCompatImageView = holder.getView(R.id.ivMore)
        val ivCheckedStatus: AppCompatImageView = holder.getView(R.id.ivCheckedStatus)
        val ivFileType: AppCompatImageView = holder.getView(R.id.ivFileType)
        val ivRealNameFlag: AppCompatImageView = holder.getView(R.id.ivRealNameFlag)
        val tvFileName: TextView = holder.getView(R.id.tvFileName)
        val tvFileInfo: TextView = holder.getView(R.id.tvFileInfo)
        // Taps on ivMore go to the adapter's child-click listener rather than the item click
        // listener.
        holder.addOnClickListener(R.id.ivMore)
        // 设置是否可点击的显示效果
        holder.itemView.alpha = if (isClickMode) 1f else 0.7f
        ivMore.setInvisible(isSelectMode || !isClickMode)
        ivCheckedStatus.setVisible(isSelectMode)
        ivCheckedStatus.setImageResource(if (item.isSelected) R.drawable.ic_check_box_on_1 else R.mipmap.ic_check_box_off_1)
        if (item.isSelected) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFEFEF"))
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
        // 根据文件地址的后缀设置不同的 icon
        val ossUrl = item.ossUrl
        if (ossUrl != null) {
            val dotIndex = ossUrl.lastIndexOf('.')
            val suffix = if (dotIndex != -1 && dotIndex != ossUrl.lastIndex) {
                ossUrl.substring(dotIndex + 1).lowercase(Locale.ROOT)
            } else null
            if (suffix?.lowercase(Locale.ROOT) == "ofd") {
                ivFileType.setImageResource(R.drawable.ic_file_type_ofd)
            } else {
                ivFileType.setImageResource(R.drawable.ic_file_type_pdf)
            }
        } else {
            ivFileType.setImageResource(R.drawable.ic_file_type_pdf)
        }
        tvFileName.text = item.fileName
        ivRealNameFlag.setVisible(item.caSigned)
        // 设置文件创建时间及签署人
        tvFileInfo.text = (item.createdAt?.time ?: 0L).let {
            it.format(
                if (it.withinToday) DateFormatPattern.HOURS_MINUTES
                else DateFormatPattern.YEAR_MONTH_DAY_SHORT
            )
        }
        // 如果有签署人则显示签署人姓名
        var signUserName = item.signUserName
        if (signUserName != null && signUserName != "-") {
            if (signUserName.contains("人（")) {
                // Cuts the name just after 人 when （ follows it, so x人（y） becomes x人; a name of
                // null or - appends nothing.
                signUserName = signUserName.substring(0, signUserName.indexOf("人（") + 1)
            }
            tvFileInfo.append(" $signUserName")
        }
    }
}
