/*
 * Pops up a window where the user picks one non-personal account identity and hands that choice to
 * a confirm callback. initView builds a filtered list from IdentityManager, preselects its first
 * entry and shows it in an IdentityAdapter. Tapping a row rewrites the isSelected flags so only
 * that row is set, and confirm passes the flagged identity on. show must be used so the callback
 * is stored before the window appears.
 */
package com.nj.wellsign.features.main.files.folder.ov

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.adapter
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.ktx.vertical
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.databinding.LayoutMigrateFileWindowBinding
import com.nj.wellsign.features.export.ov.IdentityAdapter
import com.nj.wellsign.features.main.directory.AccountIdentity

class MigrateFileWindow(context: Context) : BaseWindow<LayoutMigrateFileWindowBinding>(context) {

    private var onConfirm: ((AccountIdentity) -> Unit)? = null
    private lateinit var adapter: IdentityAdapter
    private lateinit var identityList: List<AccountIdentity>

    override fun initView() {
        mBinding.root.topRadius(12)

        // Personal identities are dropped. The rest pass through copy() before their isSelected
        // flags are changed below.
        identityList = IdentityManager.getAllIdentity().mapNotNull {
            if (!it.isPersonIdentity)
                it.copy()
            else null
        }
        // The first entry is preselected. An empty list leaves nothing selected, and confirm then
        // does nothing.
        identityList.firstOrNull()?.isSelected = true

        adapter = IdentityAdapter(identityList.toMutableList(), true).also {
            it.setOnItemClickListener { _, _, position ->
                val currentList = identityList.mapIndexed { index, identity ->
                    identity.isSelected = position == index
                    identity
                }
                it.setNewData(currentList)
            }
        }
        mBinding.recyclerView
          .radius(12)
          .vertical()
          .adapter(adapter)
          .lineDecorate(
            lineColor = Color.parseColor("#DCDCDC"),
            marginStart = TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              16f,
              Resources.getSystem().displayMetrics
            )
          )

        with(mBinding) {

            // 取消
            tvCancel.radius(10)
            tvCancel.onClick {
                dismiss()
            }

            // 确定
            tvConfirm.radius(10)
            tvConfirm.onClick {
                // With no selected identity, the block returns before dismiss, so the window stays
                // open.
                onConfirm?.invoke(identityList.firstOrNull { it.isSelected } ?: return@onClick)
                dismiss()
            }

            ivSwitchIdentity.setImageResource(R.drawable.ic_operate_migrate)
            ivSwitchIdentity.imageTintMode = PorterDuff.Mode.SRC_IN
            ivSwitchIdentity.imageTintList =
              ColorStateList.valueOf(Color.parseColor("#73000000"))
        }
    }

    fun show(
      confirmBlock: (AccountIdentity) -> Unit
    ) {
        // Stored before super.show so the confirm button has a callback as soon as it is visible.
        onConfirm = confirmBlock
        super.show(null)
    }

    override fun updateView() {
    }

}
