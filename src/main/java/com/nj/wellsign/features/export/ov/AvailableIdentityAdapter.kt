/*
 * Binds each TeamEntitlement to one list row with the team name, a real-name flag, a summary of
 * coins and membership expiry, and a selected look. BaseQuickAdapter calls convert for each row it
 * binds. The selected look is read only from item.isSelected, so a caller changes that flag and
 * then refreshes the adapter to move the highlight.
 */
package com.nj.wellsign.features.export.ov

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.isExpired
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.features.consume.TeamEntitlement

@SuppressLint("SetTextI18n")
class AvailableIdentityAdapter(data: MutableList<TeamEntitlement>? = null) :
    BaseQuickAdapter<TeamEntitlement, BaseViewHolder>(R.layout.layout_available_identity_item, data) {
    override fun convert(holder: BaseViewHolder, item: TeamEntitlement) {
        holder.getView<AppCompatTextView>(R.id.tvIdentityName).text = item.teamName

        // The flag and the 实名 text inside the summary both depend on authStepping being exactly 4.
        val showRealNameIcon = item.authStepping == 4
        holder.getView<AppCompatImageView>(R.id.ivRealNameFlag).setVisible(showRealNameIcon)
        // A null expiry is checked as 0L, and an expired date shows as a dash instead of a
        // formatted day.
        val expireDateTime = item.expireDateTime ?: 0L
        val expireDate = if (expireDateTime.isExpired) {
            "-"
        } else {
            item.expireDateTime!!.format(DateFormatPattern.YEAR_MONTH_DAY_DASH)
        }
        // With 3 coins, authStepping 4 and a valid expiry, this reads 流量包：3份、实名会员期： followed by
        // the date, and null coins show as 0.
        holder.getView<AppCompatTextView>(R.id.tvAvailableInfo).text =
            "流量包：${item.validityCoins ?: 0}份、${if (showRealNameIcon) "实名" else ""}会员期：$expireDate"

        holder.getView<AppCompatImageView>(R.id.ivSelected).setVisible(item.isSelected)
        // Selected rows get a flat color, and other rows get a drawable resource.
        holder.itemView.setBackgroundResource(
            if (item.isSelected) R.color.colorFFFFEFEF else R.drawable.bg_white_normal_ffffefef_pressed
        )
    }
}
