/*
 * Shows a window where the user picks one of six blank page sizes. It opens with Undefined
 * selected, through the row bound to clLastPageSize. Each row tap changes only the local selection
 * and its highlight. Confirm closes the window and hands the selection to mService, while cancel
 * just closes it. mService is cast to Context for the base window, so the service object must also
 * be a Context.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.Context
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.topRadius
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutBlankPageSizeWindowBinding

/**
 * 空白页大小
 */
class BlankPageSizeWindow(private val mService: IBlankPageSizeService) :
    BaseWindow<LayoutBlankPageSizeWindowBinding>(mService as Context) {

    /**
     * The selection persists for the life of this instance; nothing here resets it to Undefined
     * between showings.
     */
    private var currentPageSize = PageSize.Undefined

    /**
     * Stores the choice, then repaints all six rows. The matching row gets the theme color and its
     * status icon, and every other row gets the default color with its icon hidden, so exactly one
     * row is marked.
     */
    private fun setCurrentPageSize(pageSize: PageSize) {
        currentPageSize = pageSize

        val textColor = context.getColor(R.color.themeColor)
        val defaultTextColor = context.getColor(R.color.textColorImportant)
        mBinding.tvLastPageSize.setTextColor(if (currentPageSize == PageSize.Undefined) textColor else defaultTextColor)
        mBinding.ivLastPageSizeStatus.setVisible(currentPageSize == PageSize.Undefined)
        mBinding.tvA3PageSize.setTextColor(if (currentPageSize == PageSize.A3) textColor else defaultTextColor)
        mBinding.ivA3PageSizeStatus.setVisible(currentPageSize == PageSize.A3)
        mBinding.tvA4PageSize.setTextColor(if (currentPageSize == PageSize.A4) textColor else defaultTextColor)
        mBinding.ivA4PageSizeStatus.setVisible(currentPageSize == PageSize.A4)
        mBinding.tvA5PageSize.setTextColor(if (currentPageSize == PageSize.A5) textColor else defaultTextColor)
        mBinding.ivA5PageSizeStatus.setVisible(currentPageSize == PageSize.A5)
        mBinding.tvB4PageSize.setTextColor(if (currentPageSize == PageSize.B4) textColor else defaultTextColor)
        mBinding.ivB4PageSizeStatus.setVisible(currentPageSize == PageSize.B4)
        mBinding.tvB5PageSize.setTextColor(if (currentPageSize == PageSize.B5) textColor else defaultTextColor)
        mBinding.ivB5PageSizeStatus.setVisible(currentPageSize == PageSize.B5)
    }

    override fun initView() {
        mBinding.root.topRadius(12)

        mBinding.tvCancel.onClick {
            dismiss()
        }
        mBinding.tvConfirm.onClick {
            // Dismissal comes before the callback, which receives whichever row was last tapped,
            // or Undefined if none was.
            dismiss()
            mService.onPageSizeChanged(currentPageSize)
        }
        mBinding.llPageSizeList.radius(12)
        mBinding.clLastPageSize.onClick {
            setCurrentPageSize(PageSize.Undefined)
        }

        mBinding.clA3PageSize.onClick {
            setCurrentPageSize(PageSize.A3)
        }
        mBinding.clA4PageSize.onClick {
            setCurrentPageSize(PageSize.A4)
        }
        mBinding.clA5PageSize.onClick {
            setCurrentPageSize(PageSize.A5)
        }
        mBinding.clB4PageSize.onClick {
            setCurrentPageSize(PageSize.B4)
        }
        mBinding.clB5PageSize.onClick {
            setCurrentPageSize(PageSize.B5)
        }
        // Paints the starting highlight once the click handlers are set.
        setCurrentPageSize(currentPageSize)
    }

    /**
     * Repaints from the stored selection so the rows stay in step on each refresh.
     */
    override fun updateView() {
        setCurrentPageSize(currentPageSize)
    }

}
