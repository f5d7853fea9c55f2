/*
 * Binds one Contact row for a selection list: avatar, nickname with the search keyword
 * highlighted, a self marker for the signed-in user, and a checked or unchecked circle. Users in
 * unselectableList are drawn dimmed.
 */
package com.nj.wellsign.features.main.directory.ov

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.colorSpan
import com.jallavio.framework.ktx.glide
import com.jallavio.framework.ktx.rangeWithin
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact

class SelectUserAdapter(
    data: MutableList<Contact>? = null,
    private val unselectableList:MutableSet<String>? = null
) : BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.layout_select_user_item, data) {

    var searchKeyWord:String? = null

    override fun convert(holder: BaseViewHolder, item: Contact) {
        val ivSelectedStatus = holder.getView<AppCompatImageView>(R.id.ivSelectedStatus)
        val ivAvatar = holder.getView<AppCompatImageView>(R.id.ivAvatar)
        val tvNickName = holder.getView<AppCompatTextView>(R.id.tvNickName)
        ivAvatar.glide(item.signerAvatar, false, true)
        val targetRange = searchKeyWord?.run {
            rangeWithin(item.nickNameCompat ?: "")
        }
        // Highlights only when a non-empty keyword gave a range; its last index is shifted by one
        // before it is passed to colorSpan.
        if (searchKeyWord?.isNotEmpty()==true && targetRange != null){
            tvNickName.colorSpan(item.nickNameCompat?:"",IntRange(targetRange.first, targetRange.last + 1), Color.parseColor("#FFF34D55"))
        }else {
            tvNickName.text = item.nickNameCompat
        }
        // An empty stored user id becomes null before comparing. The suffix is appended after the
        // name is set, so it follows any highlighted text.
        if (UserInfoManager.getUserId()?.ifEmpty { null } == item.userId){
            tvNickName.append("（我）")
        }
        if (item.isSelected){
            ivSelectedStatus.setImageResource(R.mipmap.icon_checked_circle)
        }else{
            ivSelectedStatus.setImageResource(R.mipmap.icon_uncheck_circle)
        }
        // Dimming to 0.3 alpha covers all three views and leaves the checkmark image as set above.
        ivSelectedStatus.alpha = if (unselectableList?.contains(item.userId) == true) 0.3f else 1f
        ivAvatar.alpha = if (unselectableList?.contains(item.userId) == true) 0.3f else 1f
        tvNickName.alpha = if (unselectableList?.contains(item.userId) == true) 0.3f else 1f
    }
}
