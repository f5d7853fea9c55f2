/*
 * Shows a popup where the user sets up a page-number stamp and previews it live through the owning
 * service. The stamp settings are header or footer, alignment, text style, four margins and the
 * pages it applies to. Every option click changes the one shared PageNumber through
 * updatePageNumber. That method fills in a default all-pages range, sends a preview to mService,
 * then repaints the highlights, the margin labels and which margin controls are enabled. Picking a
 * page range hides this window and opens PageNumberRangeWindow, whose callback stores the range
 * and reopens this one. The right title-bar button commits the settings and closes the window.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.widget.ImageView
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.getResourcesColor
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutHeaderFooterOptionsWindowBinding
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Takes the service as both the callback target and the window's Context, so the object passed in
 * must also be a Context or the constructor cast throws.
 */
@SuppressLint("SetTextI18n")
class HeaderFooterOptionsWindow(private val mService: IPageNumberService) :
    BaseWindow<LayoutHeaderFooterOptionsWindowBinding>(mService as Context),
    ITitleBarClickListener, IPageNumberRangeService {

    /**
     * Zero-based page indices the stamp applies to; null or empty means none chosen yet, and it is
     * then filled with every page on the next update or confirm.
     */
    private var currentRange: IntArray? = null
    /**
     * The single mutable settings object that every option handler edits and that is handed by
     * reference to the service for previews and the final commit.
     */
    private val pageNumber = PageNumber()
    /**
     * Set by show(pageCount) and stays 0 before that, so a default range built earlier would be
     * empty.
     */
    private var totalPageCount = 0
    /**
     * Created on first use and given this window as its IPageNumberRangeService, so a chosen range
     * comes back through onPageNumberRangeChanged.
     */
    private val rangeWindow by lazy { PageNumberRangeWindow(this) }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Keeps the window background transparent so the rounded corners set on the root are
        // visible.
        setBackgroundColor(Color.TRANSPARENT)
        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.root.run {
            topRadius(12)
        }
        mBinding.llHeaderFooterOptions.run {
            radius(8)
        }
        mBinding.tvHeader.run {
            // Each option handler changes only one field; updatePageNumber then does the preview
            // and repaints the selection state.
            onClick {
                updatePageNumber {
                    it.type = PageNumberType.Header
                }
            }
        }
        mBinding.tvFooter.run {
            onClick {
                updatePageNumber {
                    it.type = PageNumberType.Footer
                }
            }
        }
        mBinding.tvGravityStart.run {
            onClick {
                updatePageNumber {
                    it.gravity = PageNumberGravity.START
                }
            }
        }
        mBinding.tvGravityCenter.run {
            onClick {
                updatePageNumber {
                    it.gravity = PageNumberGravity.CENTER
                }
            }
        }
        mBinding.tvGravityEnd.run {
            onClick {
                updatePageNumber {
                    it.gravity = PageNumberGravity.END
                }
            }
        }
        mBinding.tvCurrentOfTotal.run {
            onClick {
                updatePageNumber {
                    it.style = PageNumberStyle.CURRENT_OF_TOTAL
                }
            }
        }
        mBinding.tvNumbersOnly.run {
            onClick {
                updatePageNumber {
                    it.style = PageNumberStyle.NUMBERS_ONLY
                }
            }
        }
        mBinding.tvCurrentSlashTotal.run {
            onClick {
                updatePageNumber {
                    it.style = PageNumberStyle.CURRENT_SLASH_TOTAL
                }
            }
        }
        mBinding.tvCurrentOnly.run {
            onClick {
                updatePageNumber {
                    it.style = PageNumberStyle.CURRENT_ONLY
                }
            }
        }
        mBinding.tvCurrentCommaTotal.run {
            onClick {
                updatePageNumber {
                    it.style = PageNumberStyle.CURRENT_COMMA_TOTAL
                }
            }
        }
        mBinding.ivDecreaseTopMargin.run {
            // setColorFilterOnTouch returns the same ImageView, which lets the click handler be
            // chained on it.
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.topMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.topMargin - 0.1).toDouble()
                }
            }
        }
        mBinding.tvTopMargin.run {
            // Tapping the value label only shows a toast, so the +/- buttons are the only way to
            // change this margin.
            radius(4)
            onClick {
                // 不可自定义
                TipsToast.infos.show(getResourcesString(R.string.customization_is_not_supported_at_the_moment))
            }
        }
        mBinding.ivIncreaseTopMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.topMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.topMargin + 0.1).toDouble()
                }
            }
        }
        mBinding.ivDecreaseBottomMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.bottomMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.bottomMargin - 0.1).toDouble()
                }
            }
        }
        mBinding.tvBottomMargin.run {
            radius(4)
            onClick {
                // 不可自定义
                TipsToast.infos.show(getResourcesString(R.string.customization_is_not_supported_at_the_moment))
            }
        }
        mBinding.ivIncreaseBottomMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.bottomMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.bottomMargin + 0.1).toDouble()
                }
            }
        }
        mBinding.ivDecreaseLeftMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.leftMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.leftMargin - 0.1).toDouble()
                }
            }
        }
        mBinding.tvLeftMargin.run {
            radius(4)
            onClick {
                // 不可自定义
                TipsToast.infos.show(getResourcesString(R.string.customization_is_not_supported_at_the_moment))
            }
        }
        mBinding.ivIncreaseLeftMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.leftMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.leftMargin + 0.1).toDouble()
                }
            }
        }
        mBinding.ivDecreaseRightMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.rightMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.rightMargin - 0.1).toDouble()
                }
            }
        }
        mBinding.tvRightMargin.run {
            radius(4)
            onClick {
                // 不可自定义
                TipsToast.infos.show(getResourcesString(R.string.customization_is_not_supported_at_the_moment))
            }
        }
        mBinding.ivIncreaseRightMargin.run {
            setColorFilterOnTouch(this).onClick {
                updatePageNumber {
                    it.rightMargin = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.rightMargin + 0.1).toDouble()
                }
            }
        }
        // Hides this window before the range picker opens; this window shows again only through
        // onPageNumberRangeChanged.
        mBinding.llPageNumberRange.run {
            onClick {
                dismiss()
                rangeWindow.show(totalPageCount)
            }
            // Tints the row's icon while pressed and clears it on release or cancel; the listener
            // returns whatever this window's own onTouchEvent returns for the event.
            setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    mBinding.ivPageNumberRange.setColorFilter(getResourcesColor(R.color.themePressedColor))
                } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    mBinding.ivPageNumberRange.clearColorFilter()
                }
                super.onTouchEvent(motionEvent)
            }
        }
    }

    /**
     * Forwards keyboard visibility to the range picker, which creates that window if it does not
     * exist yet.
     */
    fun notifyKeyboardStatusChanged(keyboardVisible: Boolean) {
        rangeWindow.notifyKeyboardStatusChanged(keyboardVisible)
    }

    override fun onLeftClick(titleBar: TitleBar) {
        dismiss()
    }

    /**
     * Callback from the range picker: stores the range, reopens this window and previews with the
     * new range, without repainting the controls.
     */
    override fun onPageNumberRangeChanged(range: IntArray) {
        currentRange = range
        show()
        mService.notifyDrawingPageNumber(pageNumber, range)
    }

    /**
     * Commits the settings; with no range chosen it uses every page, e.g. totalPageCount 3 gives
     * [0, 1, 2], and with a count of 0 it passes an empty array.
     */
    override fun onRightClick(titleBar: TitleBar) {
        if (currentRange == null || currentRange!!.isEmpty()) {
            val range = mutableListOf<Int>()
            for (i in 0 until totalPageCount) {
                range.add(i)
            }
            currentRange = range.toIntArray()
        }
        mService.onPageNumberChanged(pageNumber, currentRange!!)
        dismiss()
    }

    override fun onTitleClick(bar: TitleBar) {
        // The explicit super qualifier calls the title-bar interface's default handling.
        super<ITitleBarClickListener>.onTitleClick(bar)
    }

    /**
     * Records the page count before showing, because range defaults and the range picker both read
     * totalPageCount.
     */
    fun show(pageCount: Int) {
        totalPageCount = pageCount
        super.show(null)
    }

    /**
     * Refreshes with no change to the settings, which still sends a preview and may fill in the
     * default range.
     */
    override fun updateView() {
        updatePageNumber()
    }


    /**
     * Applies the optional change to pageNumber, previews it, and syncs every control with the
     * result; passing no block only previews and repaints. The range default must be set before
     * the preview call, which needs a non-null range.
     */
    private fun updatePageNumber(updateBlock: ((pageNumber: PageNumber) -> Unit)? = null) {
        updateBlock?.invoke(pageNumber)
        // Null or empty range means all pages, e.g. a 4-page document gives [0, 1, 2, 3].
        if (currentRange == null || currentRange!!.isEmpty()) {
            val range = mutableListOf<Int>()
            for (i in 0 until totalPageCount) {
                range.add(i)
            }
            currentRange = range.toIntArray()
        }
        mService.notifyDrawingPageNumber(pageNumber, currentRange!!)
        // Selected options use the theme color. Unselected header/footer labels use the important
        // text color, while unselected alignment and style labels use the basic one.
        val checkedColor = context.getColor(R.color.themeColor)
        val checkedTextColor = context.getColor(R.color.textColorImportant)
        val unCheckedTextColor = context.getColor(R.color.textColorBasic)
        mBinding.tvHeader.setTextColor(if (pageNumber.type == PageNumberType.Header) checkedColor else checkedTextColor)
        mBinding.tvFooter.setTextColor(if (pageNumber.type == PageNumberType.Footer) checkedColor else checkedTextColor)
        mBinding.tvGravityStart.setTextColor(if (pageNumber.gravity == PageNumberGravity.START) checkedColor else unCheckedTextColor)
        mBinding.tvGravityCenter.setTextColor(if (pageNumber.gravity == PageNumberGravity.CENTER) checkedColor else unCheckedTextColor)
        mBinding.tvGravityEnd.setTextColor(if (pageNumber.gravity == PageNumberGravity.END) checkedColor else unCheckedTextColor)
        mBinding.tvCurrentOfTotal.setTextColor(if (pageNumber.style == PageNumberStyle.CURRENT_OF_TOTAL) checkedColor else unCheckedTextColor)
        mBinding.tvNumbersOnly.setTextColor(if (pageNumber.style == PageNumberStyle.NUMBERS_ONLY) checkedColor else unCheckedTextColor)
        mBinding.tvCurrentSlashTotal.setTextColor(if (pageNumber.style == PageNumberStyle.CURRENT_SLASH_TOTAL) checkedColor else unCheckedTextColor)
        mBinding.tvCurrentOnly.setTextColor(if (pageNumber.style == PageNumberStyle.CURRENT_ONLY) checkedColor else unCheckedTextColor)
        mBinding.tvCurrentCommaTotal.setTextColor(if (pageNumber.style == PageNumberStyle.CURRENT_COMMA_TOTAL) checkedColor else unCheckedTextColor)
        // Margins are shown as plain Double text, so a stored 0.2 reads "0.2" and a whole number
        // reads like "1.0".
        mBinding.tvLeftMargin.text = "${pageNumber.leftMargin}"
        mBinding.tvTopMargin.text = "${pageNumber.topMargin}"
        mBinding.tvRightMargin.text = "${pageNumber.rightMargin}"
        mBinding.tvBottomMargin.text = "${pageNumber.bottomMargin}"
        // Only the margin on the side the stamp sits against is editable: left with START, right
        // with END, top for Header, bottom for Footer; CENTER disables both left and right.
        mBinding.ivIncreaseLeftMargin.setClickEnabled(pageNumber.gravity == PageNumberGravity.START)
        mBinding.ivDecreaseLeftMargin.setClickEnabled(pageNumber.gravity == PageNumberGravity.START)
        mBinding.tvLeft.setClickEnabled(pageNumber.gravity == PageNumberGravity.START)
        mBinding.tvLeftMargin.setClickEnabled(pageNumber.gravity == PageNumberGravity.START)
        mBinding.ivIncreaseTopMargin.setClickEnabled(pageNumber.type == PageNumberType.Header)
        mBinding.ivDecreaseTopMargin.setClickEnabled(pageNumber.type == PageNumberType.Header)
        mBinding.tvTop.setClickEnabled(pageNumber.type == PageNumberType.Header)
        mBinding.tvTopMargin.setClickEnabled(pageNumber.type == PageNumberType.Header)
        mBinding.ivIncreaseRightMargin.setClickEnabled(pageNumber.gravity == PageNumberGravity.END)
        mBinding.ivDecreaseRightMargin.setClickEnabled(pageNumber.gravity == PageNumberGravity.END)
        mBinding.tvRight.setClickEnabled(pageNumber.gravity == PageNumberGravity.END)
        mBinding.tvRightMargin.setClickEnabled(pageNumber.gravity == PageNumberGravity.END)
        mBinding.ivIncreaseBottomMargin.setClickEnabled(pageNumber.type == PageNumberType.Footer)
        mBinding.ivDecreaseBottomMargin.setClickEnabled(pageNumber.type == PageNumberType.Footer)
        mBinding.tvBottom.setClickEnabled(pageNumber.type == PageNumberType.Footer)
        mBinding.tvBottomMargin.setClickEnabled(pageNumber.type == PageNumberType.Footer)
    }

    /**
     * Tints the view with touchColor while it is pressed, but only when it is clickable, so margin
     * buttons disabled by updatePageNumber do not flash. The tint clears on release or cancel
     * either way. touchColor is a color resource id that is looked up on each press. The view is
     * returned so a click handler can be chained on it.
     */
    private fun setColorFilterOnTouch(view: ImageView, touchColor: Int = R.color.themeColor): ImageView {
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && view.isClickable) {
                view.setColorFilter(getResourcesColor(touchColor))
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                view.clearColorFilter()
            }
            super.onTouchEvent(event)
        }
        return view
    }

}
