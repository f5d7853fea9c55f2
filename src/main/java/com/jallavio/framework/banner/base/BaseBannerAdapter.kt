/*
 * Adapter behind the banner pager. It keeps its own copy of the data, reports Int.MAX_VALUE pages
 * when looping with more than one item, and binds each pager position to the data index
 * BannerUtils.getRealPosition gives for it.
 */
package com.jallavio.framework.banner.base

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jallavio.framework.banner.utils.BannerUtils

/**
 * Banner 的 Adapter：子类建页面（onCreateHolder）并绑定数据（onBindView）。
 * When looping, the pager sees Int.MAX_VALUE pages and each maps to data index position % size.
 */
abstract class BaseBannerAdapter<T, H : BaseViewHolder<T>> : RecyclerView.Adapter<H>() {

    protected val mList = mutableListOf<T>()

    /**
     * Set only by BannerViewPager.create.
     */
    internal var isCanLoop = false

    val listSize: Int get() = mList.size

    @SuppressLint("NotifyDataSetChanged")
    internal fun setData(list: List<T>?) {
        mList.clear()
        // A null list leaves the adapter empty.
        list?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * A single item never loops; it is shown as one page.
     */
    override fun getItemCount(): Int = if (isCanLoop && mList.size > 1) Int.MAX_VALUE else mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: H, position: Int) {
        val realPosition = BannerUtils.getRealPosition(position, mList.size)
        // Subclasses receive the data index and the data size, not the pager position.
        onBindView(holder, mList[realPosition], realPosition, mList.size)
    }

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): H

    abstract fun onBindView(holder: H, data: T, position: Int, pageSize: Int)
}
