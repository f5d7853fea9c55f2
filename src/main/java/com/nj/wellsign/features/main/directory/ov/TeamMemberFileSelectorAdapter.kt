/*
 * Binds each Attachment to a row of a multi-select file list. The row always shows the check
 * circle instead of the download button. The item's own isSelected flag sets both the check icon
 * and the background tint, so callers toggle that flag and rebind the row to change its look. The
 * row also picks a file-type icon from the storage URL's suffix and formats the creation time and
 * the signer name.
 */
package com.nj.wellsign.features.main.directory.ov

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setInvisible
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.R
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.thirdparty.parse.Attachment

class TeamMemberFileSelectorAdapter(data: MutableList<Attachment>? = null) :
    BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.layout_team_member_file_item, data) {
    override fun convert(holder: BaseViewHolder, item: Attachment) {
        val ivFileType = holder.getView<AppCompatImageView>(R.id.ivFileType)
        val ivRealNameFlag = holder.getView<AppCompatImageView>(R.id.ivRealNameFlag)
        val ivCheckedStatus = holder.getView<AppCompatImageView>(R.id.ivCheckedStatus)
        val ivDownload = holder.getView<AppCompatImageView>(R.id.ivDownload)
        val tvFileName = holder.getView<TextView>(R.id.tvFileName)
        val tvUpdateAt = holder.getView<TextView>(R.id.tvUpdateAt)
        val tvSignUserName = holder.getView<TextView>(R.id.tvSignUserName)
        val dividerLine = holder.getView<View>(R.id.dividerLine)

        // 编辑状态不需要显示下载按钮
        ivDownload.setInvisible()
        ivCheckedStatus.setVisible()

        ivCheckedStatus.setImageResource(if (item.isSelected) R.mipmap.icon_checked_circle else R.mipmap.icon_uncheck_circle)

        if (item.isSelected) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFEFEF"))
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.itemView.radius(12)
        }

        // The signer name only takes clicks when the file has a sign link.
        tvSignUserName.isClickable = item.signLinkId != null

        // 取文件后缀（最后一个 '.' 之后的部分）
        val fileSuffix = item.ossUrl?.let {
            val dotIndex = it.lastIndexOf('.')
            // Yields null when the URL has no dot or ends with one: "a/b.OFD" gives "ofd", but
            // "a/b." gives null.
            if (dotIndex != -1 && dotIndex != it.lastIndex) it.substring(dotIndex + 1).lowercase() else null
        }

        // Only "ofd" gets its own icon; every other suffix, a null suffix and a null ossUrl all
        // fall back to the PDF icon.
        ivFileType.setImageResource(
            when (fileSuffix?.lowercase()) {
                "ofd" -> R.drawable.ic_file_type_ofd
                else -> R.drawable.ic_file_type_pdf
            }
        )

        tvFileName.text = item.fileName
        ivRealNameFlag.setVisible(item.caSigned)

        // A missing createdAt becomes 0L, so it is shown as a date with time rather than left
        // blank; times from today show only the short time.
        tvUpdateAt.text = (item.createdAt?.time ?: 0L).let {
            if (with(DateUtils) { (it).isToday() }) with(DateUtils) { it.format(
                DateFormat.ShortTime
            ) } else with(DateUtils) { (it).format(DateFormat.ShortDateWithTime) }
        }

        // A name of "-" hides both the name and its divider, and returns before any name text is
        // set.
        if (item.signUserName == "-") {
            dividerLine.setGone()
            tvSignUserName.setGone()
            return
        }

        dividerLine.setVisible()
        tvSignUserName.setVisible()

        // Cuts the name just after 人, dropping the bracketed tail: in "3人（…）", 人 is at index 1, so
        // substring(0, 2) gives "3人".
        if (item.signUserName?.contains("人（") == true) {
            item.signUserName?.indexOf("人（")?.let {
                tvSignUserName.text = item.signUserName?.substring(0, it + 1)
            }
        } else {
            tvSignUserName.text = item.signUserName
        }
    }
}
