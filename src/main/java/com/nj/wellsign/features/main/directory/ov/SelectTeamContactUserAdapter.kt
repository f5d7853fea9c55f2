/*
 * Renders one row per team: the team name, a member count for teams with a non-empty id, and a
 * nested list of the team's contacts drawn by SelectUserAdapter. Each bind builds a fresh inner
 * adapter from the team's contacts, the unselectable ids and the current search keyword. Taps are
 * sent back to the service with the team's row position and the contact's index.
 */
package com.nj.wellsign.features.main.directory.ov

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.vertical
import com.nj.wellsign.R
import com.nj.wellsign.features.main.directory.ContactsTeam

class SelectTeamContactUserAdapter(
    data: List<ContactsTeam>? = null,
    private val mService: ISelectTeamContactUserService
) : BaseQuickAdapter<ContactsTeam, BaseViewHolder>(
    R.layout.layout_select_team_contact_user_item, data
) {
    /**
     * Read only when a row is bound, so a new keyword shows only after the rows are rebound.
     */
    private var searchKeyWord: String? = null

    fun setSearchKeyWord(searchKeyWord: String?) {
        this.searchKeyWord = searchKeyWord
    }

    override fun convert(
        holder: BaseViewHolder, item: ContactsTeam
    ) {
        val tvTeamName: AppCompatTextView = holder.getView(R.id.tvTeamName)
        tvTeamName.text = item.teamName
        // Teams with an empty id show just their name, without a count.
        if (item.teamId.isNotEmpty()) {
            tvTeamName.append("（${item.currentMemberNum}）")
        }
        val recyclerView: RecyclerView = holder.getView(R.id.recyclerView)
        val selectUserAdapter = SelectUserAdapter(
            item.addressUserJsonList?.toMutableList(), mService.unselectableUserList?.toMutableSet()
        )
        // Taps on unselectable users stop here and never reach the service.
        selectUserAdapter.setOnItemClickListener { _, _, position ->
            val child = item.addressUserJsonList?.getOrNull(position) ?: return@setOnItemClickListener
            if (mService.unselectableUserList?.contains(child.userId) == true) return@setOnItemClickListener
            mService.onSelectStatusChanged(holder.layoutPosition, position)
        }
        if (recyclerView.itemDecorationCount > 0) {
            for (i in 0 until recyclerView.itemDecorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
        }
        selectUserAdapter.searchKeyWord = searchKeyWord
        // The divider is inset 16dp on each side, converted to pixels with the system display
        // metrics.
        recyclerView.vertical().adapter(selectUserAdapter).lineDecorate(
            Color.parseColor("#0F000000"),
            marginStart = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
            ),
            marginEnd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            )
        )

    }

}
