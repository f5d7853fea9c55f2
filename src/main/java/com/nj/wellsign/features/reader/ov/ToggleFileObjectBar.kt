/*
 * Tab strip in which each tab uses a custom view holding a title and a badge. setData rebuilds the
 * tabs from a list of titles and schedules a selection. The bar listens to its own TabLayout: it
 * makes the selected title bold and the unselected ones normal, and it forwards the selected
 * position to the IToggleFileObjectService registered through setOnToggleFileObjectListener. A
 * selection made before a listener is registered is restyled but not forwarded.
 */
package com.nj.wellsign.features.reader.ov

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutCustomTabItemBinding
import com.nj.wellsign.databinding.LayoutToggleFileObjectBarBinding

/** 阅读器文件标签切换标签区 */
class ToggleFileObjectBar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), TabLayout.OnTabSelectedListener {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * The binding is attached to this FrameLayout, so the TabLayout is a child of the bar.
     */
    private val mBinding: LayoutToggleFileObjectBarBinding = LayoutToggleFileObjectBarBinding.inflate(inflater, this, true)
    private var mService: IToggleFileObjectService? = null

    init {
        // Programmatic selections from setCurrentTab also pass through onTabSelected and reach the
        // service.
        mBinding.tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Tapping the tab that is already selected triggers no toggle call.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * Styling is skipped when the custom view is not a ConstraintLayout.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val title = (tab?.customView as? ConstraintLayout)?.findViewById<TextView>(R.id.tvTitle)
        title?.setTextColor(Color.parseColor("#E0000000"))
        title?.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        mService?.let { service -> tab?.let { tg -> service.toggleFileObject(tg.position) } }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val title = (tab?.customView as? ConstraintLayout)?.findViewById<TextView>(R.id.tvTitle)
        title?.setTextColor(Color.parseColor("#A6000000"))
        title?.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
    }

    /**
     * 设置角标
     *
     * @param indexList 切换文件对象位置列表
     * */
    fun setBadge(indexList: List<Int>) {
        (0 until mBinding.tabLayout.tabCount).forEach { index ->
            mBinding.tabLayout.getTabAt(index)?.customView?.findViewById<View>(R.id.badgeView)?.let {
                // For example, indexList [0, 2] with three tabs shows the badge on the first and
                // third tabs only.
                it.setVisible(indexList.contains(index))
            }
        }
    }

    /**
     * 设置当前 Tab
     *
     * @param currentTab 当前 Tab 位置，从0开始
     * */
    fun setCurrentTab(currentTab: Int): Boolean = mBinding.tabLayout.postDelayed({
        // The selection runs 200 ms later. The returned Boolean only says whether the task was
        // queued. An index out of range gives null from getTabAt, so nothing is selected.
        mBinding.tabLayout.getTabAt(currentTab)?.select()
    }, 200L)

    /** 设置标签数据 */
    fun setData(currentTab: Int = 0, titleList: List<String>) {
        // Old tabs are cleared first, so repeated calls replace the tabs rather than append to
        // them.
        mBinding.tabLayout.removeAllTabs()
        titleList.forEach {
            val tab = mBinding.tabLayout.newTab()
            val item = LayoutCustomTabItemBinding.inflate(inflater, null, false)
            item.tvTitle.text = it
            item.badgeView.radius(8)
            tab.customView = item.root
            mBinding.tabLayout.addTab(tab)
        }
        // TabLayout selects the first tab it adds, so tab 0 is selected immediately; the delayed
        // call then moves the selection to currentTab.
        setCurrentTab(currentTab)
    }

    /** 设置文件对象切换监听器，实现[IToggleFileObjectService] */
    fun setOnToggleFileObjectListener(service: IToggleFileObjectService) {
        this.mService = service
    }
}
