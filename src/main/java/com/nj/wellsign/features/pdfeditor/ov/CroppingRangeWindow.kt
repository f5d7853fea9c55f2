/*
 * Shows a popup with rounded top corners that lists five page ranges for cropping: current, all,
 * odd, even and custom. It highlights the range given to show(range) and sends the user's pick to
 * the ICroppingRangeService, which also serves as the window's Context. Callers should use
 * show(range) so that currentCropRange is set before show() is called, because updateView reads
 * that field to colour the rows. Each row click passes its range with a null second argument and
 * then closes the window.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.Context
import android.view.View
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutCroppingRangeWindowBinding

/**
 * The service is cast to Context, so any ICroppingRangeService implementation must also be a
 * Context, or construction throws ClassCastException.
 */
class CroppingRangeWindow(
        private val mService: ICroppingRangeService
) : BaseWindow<LayoutCroppingRangeWindowBinding>(mService as Context),
    ITitleBarClickListener,
    View.OnClickListener {
    /**
     * The range drawn as selected starts as Current. Only show(range) replaces it; a row click
     * reports its range to the service but does not change this field.
     */
    private var currentCropRange: PageRange = PageRange.Current

    override fun initView() {
        mBinding.root.topRadius(12)
        mBinding.llCroppingRangeList.radius(12)
        // The title bar's left button goes to onLeftClick, which closes the window without
        // reporting any range.
        mBinding.titleBar.setOnTitleBarClickListener(this)

        mBinding.clCurrentPage.setOnClickListener(this)
        mBinding.clAllPages.setOnClickListener(this)
        mBinding.clOddPages.setOnClickListener(this)
        mBinding.clEvenPages.setOnClickListener(this)
        mBinding.clCustomPages.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // The click is recorded with the tracking SDK before it is dispatched by view id.
        TrackInstrument.trackViewOnClick(view)
        when (view.id) {
            R.id.clCurrentPage -> {
                mService.onCropRangeChanged(PageRange.Current, null)
            }
            R.id.clAllPages -> {
                mService.onCropRangeChanged(PageRange.All, null)
            }
            R.id.clOddPages -> {
                mService.onCropRangeChanged(PageRange.Odd, null)
            }
            R.id.clEvenPages -> {
                mService.onCropRangeChanged(PageRange.Even, null)
            }
            R.id.clCustomPages -> {
                mService.onCropRangeChanged(PageRange.Custom, null)
            }
        }
        // This runs after the when block, so every click closes the window, including clicks on
        // ids that match no branch.
        dismiss()
    }

    override fun onLeftClick(titleBar: TitleBar) {
        dismiss()
    }

    fun show(range: PageRange?) {
        // A null range falls back to Current, so exactly one row ends up highlighted.
        this.currentCropRange = range ?: PageRange.Current
        show()
    }

    override fun updateView() {
        // Each row below gets themeColor text and a visible status icon only when its range equals
        // currentCropRange; the other rows get textColorImportant and a hidden icon. For example,
        // show(PageRange.Odd) colours tvOddPages and shows ivOddPagesStatus, while the other four
        // rows stay plain.
        val themeColor = context.getColor(R.color.themeColor)
        val textColorImportant = context.getColor(R.color.textColorImportant)
        mBinding.tvCurrentPage.setTextColor(
            when (currentCropRange) {
                PageRange.Current -> {
                    themeColor
                }
                else -> {
                    textColorImportant
                }
            }
        )
        mBinding.ivCurrentPageStatus.setVisible(currentCropRange == PageRange.Current)
        mBinding.tvAllPages.setTextColor(
            when (currentCropRange) {
                PageRange.All -> {
                    themeColor
                }
                else -> {
                    textColorImportant
                }
            }
        )
        mBinding.ivAllPagesStatus.setVisible(currentCropRange == PageRange.All)
        mBinding.tvOddPages.setTextColor(
            when (currentCropRange) {
                PageRange.Odd -> {
                    themeColor
                }
                else -> {
                    textColorImportant
                }
            }
        )
        mBinding.ivOddPagesStatus.setVisible(currentCropRange == PageRange.Odd)
        mBinding.tvEvenPages.setTextColor(
            when (currentCropRange) {
                PageRange.Even -> {
                    themeColor
                }
                else -> {
                    textColorImportant
                }
            }
        )
        mBinding.ivEvenPagesStatus.setVisible(currentCropRange == PageRange.Even)
        mBinding.tvCustomPages.setTextColor(
            when (currentCropRange) {
                PageRange.Custom -> {
                    themeColor
                }
                else -> {
                    textColorImportant
                }
            }
        )
        mBinding.ivCustomPagesStatus.setVisible(currentCropRange == PageRange.Custom)
    }
}
