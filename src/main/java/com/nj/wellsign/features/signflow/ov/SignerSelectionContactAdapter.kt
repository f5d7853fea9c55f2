/*
 * Binds one Contact into a row of the signer-selection list, with an avatar, a bold name plus an
 * optional tinted team suffix, a real-name badge, a contact line chosen by signer type, and a
 * status icon. The isSelect flag fixes the row's mode for the whole adapter. In selection mode, a
 * selected contact gets a visible marker and a tinted background, and a contact whose userId is in
 * selectionConfig.unavailableList is dimmed. Otherwise, every row shows a delete icon whose taps
 * go through the adapter's child-click listener. convert runs all setup steps on every bind, so
 * recycled rows get their visibility, background and alpha set again.
 */
package com.nj.wellsign.features.signflow.ov

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.glide
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.signflow.SignerSelectionConfig

class SignerSelectionContactAdapter(
    data: MutableList<Contact>? = null,
    private val selectionConfig: SignerSelectionConfig,
    private val isSelect: Boolean = true,
    private val showTeamName: Boolean = true
) : BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.layout_signer_selection_contact_item, data) {

    override fun convert(holder: BaseViewHolder, item: Contact) {

        setupAvatar(holder, item)
        setupContactName(holder, item)
        setupRealNameFlag(holder, item)
        setupContactInfo(holder, item)
        setupSelectionStatus(holder, item)
        setupAvailableStatus(holder, item)

    }

    private fun setupAvatar(holder: BaseViewHolder, item: Contact) {
        holder.getView<AppCompatImageView>(R.id.ivAvatar).apply {
            scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            glide(
                imageResource = item.signerAvatar,
                placeholder = R.mipmap.img_avatar_default,
            )
        }
    }

    private fun setupContactName(holder: BaseViewHolder, item: Contact) {

        holder.getView<TextView>(R.id.tvContactName).apply {

            // The current user's own row gets a "(我)" suffix, found by comparing the contact's
            // userId with the logged-in user id.
            val name = item.nickNameCompat.let { nick ->
                if (item.userId == UserInfoManager.getUserId()) {
                    "$nick(我)"
                } else {
                    nick
                }
            }

            val builder = SpannableStringBuilder()

            // A null name adds nothing. The bold span runs from the builder's length before the
            // append to its length after, so it covers only the name.
            name?.let { nick ->
                builder.apply {
                    val spanUserName = StyleSpan(Typeface.BOLD)
                    val start = length
                    append(nick)
                    setSpan(spanUserName, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            // A null or empty team name is treated the same as none. For nick "Li" and team "Ops"
            // the text is "Li @Ops", and both spans cover only " @Ops", including the leading
            // space.
            item.teamName.let { nick ->
                if (nick.isNullOrEmpty()) null else nick
            }?.let { teamName ->
                if (showTeamName) {
                    builder.apply {
                        val spanTeamNameForegroundColor = ForegroundColorSpan(Color.parseColor(TEAM_NAME_COLOR))
                        val start = length
                        val spanTeamNameSize = RelativeSizeSpan(TEAM_NAME_SCALE)
                        append(" @$teamName")
                        setSpan(spanTeamNameSize, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(spanTeamNameForegroundColor, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            // The mutable builder is copied into an immutable SpannedString before it is set on
            // the view.
            text = SpannedString(builder)

        }
    }

    private fun setupRealNameFlag(holder: BaseViewHolder, item: Contact) {
        holder.getView<AppCompatImageView>(R.id.ivRealNameFlag).apply {
            visibility = if (item.realNameCompat) View.VISIBLE else View.GONE
        }
    }

    private fun setupContactInfo(holder: BaseViewHolder, item: Contact) {
        holder.getView<TextView>(R.id.tvInfo).text =
            when (item.flowSignerType) {
                FlowSignerType.PHONE -> item.phoneNumberCompat
                FlowSignerType.EMAIL -> item.emailCompat
                FlowSignerType.WECHAT_FRIEND -> "分享签字链接签字码给微信好友签字"
                else -> {
                    item.phoneNumberCompat ?: item.emailCompat
                }
            }
    }

    private fun setupSelectionStatus(holder: BaseViewHolder, item: Contact) {

        holder.getView<AppCompatImageView>(R.id.ivSelectStatus).apply {
            // In selection mode the icon doubles as the checked marker. The background is set in
            // both cases, so a recycled row never keeps an old highlight.
            if (isSelect) {
                visibility = if (item.isSelected) View.VISIBLE else View.GONE
                val selectedBackgroundColor = if (item.isSelected) {
                    Color.parseColor(SELECTED_BACKGROUND_COLOR)
                } else {
                    Color.TRANSPARENT
                }
                holder.itemView.setBackgroundColor(selectedBackgroundColor)
            } else {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_delete_v1)
                holder.itemView.setBackgroundColor(Color.WHITE)
                // Registering the child click lets the hosting screen's item-child-click listener
                // receive taps on the delete icon.
                holder.addOnClickListener(R.id.ivSelectStatus)
            }
        }
    }

    private fun setupAvailableStatus(holder: BaseViewHolder, item: Contact) {

        // Rows in delete mode are never dimmed.
        if (!isSelect) {
            return
        }

        // A null or empty unavailable list means every contact is available. Otherwise a row is
        // unavailable when any entry has the same userId.
        val unavailable = selectionConfig.unavailableList.let { list ->
            if (list.isNullOrEmpty()) {
                false
            } else {
                list.any { it.userId == item.userId }
            }
        }

        val availableHolder = holder.itemView as ViewGroup

        // Alpha is set on each direct child, not on itemView, so the row's own background keeps
        // full opacity while its content fades to 0.3.
        availableHolder.children.forEach { child ->
            child.alpha = if (unavailable) 0.3f else 1f
        }

    }

    companion object {
        const val TEAM_NAME_COLOR = "#FF6500"
        /**
         * This scale is relative to the name's text size, so a 16 size team name renders at 14.
         */
        const val TEAM_NAME_SCALE = 0.875f // 14/16
        private const val SELECTED_BACKGROUND_COLOR = "#FFEFEF"
    }

}
