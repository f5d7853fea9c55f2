/*
 * Popup keypad for typing a 1-based page number and jumping to it. show stores the current and
 * total page counts before opening the window, and updateView renders them. Every keypad button
 * goes through onNumberClick, which turns the view id into a digit or command with getTouchNumber
 * and edits mCurrentPage. The navigate button turns the 1-based number into a 0-based index for
 * IPageNavigateService.navigatePage, then dismisses the window.
 */
package com.nj.wellsign.features.reader.ov

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutPageNavigateWindowBinding

/** 页面导航弹窗 */
@SuppressLint("SetTextI18n")
class PageNavigateWindow(context: Context, private val mService: IPageNavigateService) :
    BaseWindow<LayoutPageNavigateWindowBinding>(context) {

    /** 当前页面索引，从1开始 */
    private var mCurrentPage = 0
    /** 一共多少页，从1开始 */
    private var mTotalPage = 0

    /**
     * Digit keys map to 0–9, while -1 and -2 are command codes for the decrement and delete keys;
     * any other id gives null, so onNumberClick ignores it.
     */
    private fun getTouchNumber(numberId: Int): Int? = when (numberId) {
        R.id.tv_number_0 -> 0
        R.id.tv_number_1 -> 1
        R.id.tv_number_2 -> 2
        R.id.tv_number_3 -> 3
        R.id.tv_number_4 -> 4
        R.id.tv_number_5 -> 5
        R.id.tv_number_6 -> 6
        R.id.tv_number_7 -> 7
        R.id.tv_number_8 -> 8
        R.id.tv_number_9 -> 9
        R.id.tv_reduce -> -1
        R.id.iv_delete -> -2
        else -> null
    }

    /** 页面导航按键点击 */
    fun onNumberClick(view: View) {
        // With a total of 50 and an entry of 12: pressing 3 gives 123, clamped to 50; delete gives
        // "1", so 1; decrement gives 11. Deleting from 5 leaves "", which becomes 0, and
        // decrementing from 0 stays at 0.
        getTouchNumber(view.id)?.let { clickNumber ->
            mCurrentPage = when (clickNumber) {
                /* 删除：去掉末位数字 */
                -2 -> mCurrentPage.toString().dropLast(1).let { if (it.isEmpty()) 0 else it.toIntOrNull() ?: 0 }
                /* 个位减一：结果小于0，返回0 */
                -1 -> (mCurrentPage - 1).coerceAtLeast(0)
                /* 数字按键（0～9）：页面索引 = min(上次页面索引*10+clickNumber，最大页面数) */
                else -> (mCurrentPage * 10 + clickNumber).coerceAtMost(mTotalPage)
            }
            // The label is refreshed after each key press so the typed number is always shown.
            mBinding.tvTargetPage.text = mCurrentPage.toString()
        }
    }

    override fun initView() {
        // An entry of 0 (nothing typed) skips navigation but still closes the window; an entry of
        // 7 calls navigatePage(6).
        mBinding.tvNavigate.onClick {
            // 当前页面索引不为0且不超过总页数，执行页面导航
            if (mCurrentPage != 0 && mCurrentPage <= mTotalPage) {
                mService.navigatePage((mCurrentPage - 1).coerceAtLeast(0))
            }
            dismiss()
        }
        // All twelve keys share one handler, which tells them apart by view id.
        mBinding.tvNumber0.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber1.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber2.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber3.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber4.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber5.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber6.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber7.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber8.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvNumber9.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.tvReduce.radius(6).onClick(onClickBlock = ::onNumberClick)
        mBinding.ivDelete.radius(6).onClick(onClickBlock = ::onNumberClick)
    }

    /**
     * 显示页面导航窗口
     *
     * @param currentPage 当前页面，从1开始
     * @param totalPage 一共多少页
     * */
    fun show(currentPage: Int, totalPage: Int) {
        // The fields are set before super.show, so the window opens with these values rather than
        // stale ones.
        mCurrentPage = currentPage
        mTotalPage = totalPage
        super.show(null)
    }

    /**
     * The total is shown as "/ N页", e.g. "/ 50页".
     */
    override fun updateView() {
        mBinding.tvTargetPage.text = mCurrentPage.toString()
        mBinding.tvTotalPage.text = "/ ${mTotalPage}页"
    }
}
