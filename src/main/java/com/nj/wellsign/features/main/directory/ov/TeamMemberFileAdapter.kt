/*
 * Binds each Attachment to one row of a BaseQuickAdapter list. It picks a file-type icon from the
 * extension of the stored URL, fills in the name, the real-name flag and the creation time, then
 * shows or hides the signer line. Only the download icon is registered as a child click, so the
 * host reacts to it through the adapter's child-click listener.
 */
package com.nj.wellsign.features.main.directory.ov

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.R
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.thirdparty.parse.Attachment
import java.util.Locale

class TeamMemberFileAdapter(data: List<Attachment>? = null) :
    BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.layout_team_member_file_item,data) {
    override fun convert(holder: BaseViewHolder, item: Attachment) {
        val ivFileType = holder.getView<AppCompatImageView>(R.id.ivFileType)
        val ivRealNameFlag = holder.getView<AppCompatImageView>(R.id.ivRealNameFlag)
        val tvFileName = holder.getView<TextView>(R.id.tvFileName)
        val tvUpdateAt = holder.getView<TextView>(R.id.tvUpdateAt)
        val tvSignUserName = holder.getView<TextView>(R.id.tvSignUserName)
        val dividerLine = holder.getView<View>(R.id.dividerLine)

        holder.addOnClickListener(R.id.ivDownload)
        // The signer name only takes taps when the attachment has a sign link id.
        tvSignUserName.isClickable = item.signLinkId != null

        // File extension after the last '.', or null when there is none
        val ossUrl = item.ossUrl
        val dotIndex = ossUrl?.lastIndexOf('.') ?: -1
        // A dot in the last position is rejected so the extension is never empty. For example,
        // "x/a.OFD" gives "ofd", while "x/a." or a null URL gives null.
        val extension = if (ossUrl != null && dotIndex != -1 && dotIndex != ossUrl.lastIndex) {
            ossUrl.substring(dotIndex + 1).lowercase(Locale.ROOT)
        } else {
            null
        }
        // Every other value, including null, shows the PDF icon.
        ivFileType.setImageResource(when (extension?.lowercase(Locale.ROOT)) {
            "ofd" -> R.drawable.ic_file_type_ofd
            else -> R.drawable.ic_file_type_pdf
        })

        tvFileName.text = item.fileName
        ivRealNameFlag.setVisible(item.caSigned)
        // A missing createdAt falls back to timestamp 0. Times from today show only ShortTime, and
        // older ones show ShortDateWithTime.
        tvUpdateAt.text = item.createdAt?.time.let {
            if (with(DateUtils) { (it ?: 0).isToday() }) {
                with(DateUtils) { (it ?: 0).format(DateFormat.ShortTime) }
            } else {
                with(DateUtils) { (it ?: 0).format(DateFormat.ShortDateWithTime) }
            }
        }

        // The value "-" means there is no signer. Both views are hidden and the method returns
        // early, and the setVisible calls below bring them back when a recycled row is bound
        // again.
        if (item.signUserName == "-") {
            dividerLine.setGone()
            tvSignUserName.setGone()
            return
        }
        dividerLine.setVisible()
        tvSignUserName.setVisible()


        // The text is cut just after "人", which drops "（" and everything after it. For example,
        // "3人（a, b）" shows "3人".
        if (item.signUserName?.contains("人（") == true) {
            item.signUserName?.indexOf("人（")?.let {
                tvSignUserName.text = item.signUserName?.substring(0, it + 1)
            }

        } else {
            tvSignUserName.text = item.signUserName
        }
    }


}
