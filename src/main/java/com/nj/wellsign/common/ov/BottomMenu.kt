/*
 * Bottom pop-up window that lists text menu items above a cancel button. Items are appended
 * through the chainable addMenuItem overloads. initView builds the adapter over the same menuItems
 * list, and updateView hands that list to the adapter again. Tapping an item calls onItemClick
 * with its position and then dismisses, while cancel only dismisses.
 */
package com.nj.wellsign.common.ov

import android.app.Activity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.lineDecorate
import com.jallavio.framework.ktx.vertical
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutBottomMenuBinding

class BottomMenu(activity: Activity,
    private var onItemClick: (index: Int) -> Unit): BaseWindow<LayoutBottomMenuBinding>(activity) {

    private var menuItems = mutableListOf<MenuItem>()

    private lateinit var adapter:MenuItemAdapter

    override fun initView() {
        mBinding.tvCancel.setOnClickListener {
            dismiss()
        }
        adapter = MenuItemAdapter(menuItems).apply {
            // The callback runs before dismiss(). Position is the row index in insertion order, so
            // 0 is the first item added.
            setOnItemClickListener { _, _, position ->
                onItemClick.invoke(position)
                dismiss()
            }
        }
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.vertical().lineDecorate()
    }

    override fun updateView() {
        adapter.setNewData(menuItems)
    }

    fun addMenuItem(item: MenuItem): BottomMenu {
        menuItems.add(item)
        return this
    }

    fun addMenuItem(itemName: String): BottomMenu {
        menuItems.add(MenuItem(itemName))
        return this
    }

    class MenuItemAdapter(data: MutableList<MenuItem>?): BaseQuickAdapter<MenuItem, BaseViewHolder> (R.layout.layout_item_bottom_menu, data) {

        override fun convert(helper: BaseViewHolder, item: MenuItem) {
            helper.getView<TextView>(R.id.tvMenuItemContent).text = item.content
        }
    }

    class MenuItem(var content: String)
}
