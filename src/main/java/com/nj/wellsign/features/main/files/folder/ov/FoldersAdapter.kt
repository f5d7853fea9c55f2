/*
 * Binds each Parse folder record to a list row with its name, the visibility of the more button, a
 * type icon and a subtitle. A record with a shareList whose userId is missing or belongs to
 * someone else is shown as an incoming share. A record with shareFolder set to true is shown as an
 * outgoing share. Any other record is a plain folder that shows its update date.
 */
package com.nj.wellsign.features.main.files.folder.ov

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.setGone
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.UserInfoManager
import com.parse.ParseObject

/**
 * 文件夹列表适配器
 */
class FoldersAdapter(data: List<ParseObject>? = null) :
    BaseQuickAdapter<ParseObject, BaseViewHolder>(R.layout.layout_folder_item, data) {

    override fun convert(holder: BaseViewHolder, item: ParseObject) {
        val tvFolderName = holder.getView<AppCompatTextView>(R.id.tvFolderName)
        val ivFolderType = holder.getView<AppCompatImageView>(R.id.ivFolderType)
        val ivMore = holder.getView<AppCompatImageView>(R.id.ivMore)
        val tvFolderInfo = holder.getView<AppCompatTextView>(R.id.tvFolderInfo)
        // Taps on ivMore go to the adapter's child-click listener rather than the row click.
        holder.addOnClickListener(R.id.ivMore)
        tvFolderName.text = item.getString("fileName")
        // This uses the same condition as the incoming-share branch below.
        ivMore.setGone(item.getMap<Any>("shareList") != null && (item.getString("userId").isNullOrEmpty() || item.getString("userId") != UserInfoManager.getUserId()))
        val shareFolderList = item.getMap<Any>("shareList")
        if (shareFolderList != null && (item.getString("userId")
                .isNullOrEmpty() || item.getString("userId") != UserInfoManager.getUserId())
        ) {
            ivFolderType.setImageResource(R.drawable.ic_folder_share_in)
            tvFolderInfo.text =
                ((shareFolderList[item.getString("userId")] as String?) ?: "") + " 的共享"
        } else if (item.containsKey("shareFolder") && item.getBoolean("shareFolder")) {
            ivFolderType.setImageResource(R.drawable.ic_folder_share_out)
            tvFolderInfo.text = "（我）的共享"
        } else {
            ivFolderType.setImageResource(R.drawable.ic_folder_common)
            // A null updatedAt leaves the subtitle empty.
            tvFolderInfo.text = item.updatedAt?.format(DateFormatPattern.YEAR_MONTH_DAY_SHORT)
        }
    }
}
