/*
 * Binds each AccountIdentity to a list row: a person or team icon, the name, the real-name flag, a
 * badge and a selected tick. Selected rows get a solid background colour, and other rows get a
 * pressed-state drawable.
 */
package com.nj.wellsign.features.export.ov

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.R
import com.nj.wellsign.features.main.directory.AccountIdentity

class IdentityAdapter constructor(
    data: MutableList<AccountIdentity>? = null,
    private val hiddenBadge: Boolean = false
) :
    BaseQuickAdapter<AccountIdentity, BaseViewHolder>(
        R.layout.layout_identity_item,
        data
    ) {

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: AccountIdentity) {
        holder.getView<View>(R.id.badgeView).run {
            radius(10)
            // The badge is shown only when the item asks for it and the adapter was not built with
            // hiddenBadge set.
            setVisible(item.showBadge && !hiddenBadge)
        }
        holder.getView<AppCompatImageView>(R.id.ivIdentityType).run {
            setImageResource(
                if (item.isPersonIdentity) {
                    R.drawable.ic_identity_type_person
                } else {
                    R.drawable.ic_identity_type_team
                }
            )
        }
        holder.getView<AppCompatTextView>(R.id.tvIdentityName).run {
            text = item.identityName
        }
        holder.getView<AppCompatImageView>(R.id.ivRealNameFlag).run {
            setVisible(item.realNameFlag)
        }
        holder.getView<AppCompatImageView>(R.id.ivSelected).run {
            setVisible(item.isSelected)
        }
        // The background is set on every bind, so a recycled row that was selected loses its solid
        // colour when it is bound to an unselected item.
        holder.itemView.run {
            setBackgroundResource(
                if (item.isSelected) {
                    R.color.colorFFFFEFEF
                } else {
                    R.drawable.bg_white_normal_ffffefef_pressed
                }
            )
        }
    }

}
