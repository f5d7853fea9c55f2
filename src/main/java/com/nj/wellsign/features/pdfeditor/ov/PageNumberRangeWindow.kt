package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.getResourcesColor
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutPageNumberRangeWindowBinding
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Lets the user choose which pages get a header or footer: the whole document or a typed 1-based
 * page span, then all, odd or even pages within it. The result goes back to the service as 0-based
 * page indices. The service must be a HeaderFooterOptionsWindow, because the window takes its
 * context through that cast.
 */
@SuppressLint("SetTextI18n")
class PageNumberRangeWindow(private val mService: IPageNumberRangeService) :
    BaseWindow<LayoutPageNumberRangeWindowBinding>((mService as HeaderFooterOptionsWindow).context),
    ITitleBarClickListener {

    /**
     * Set to true by the custom-range row and back to false by the all-pages row. onLeftClick uses
     * it to choose customRangePool over maxRangePool.
     */
    private var isRangingCustom = false
    /**
     * Holds 0-based indices for the whole document, 0 until pageCount, and is set only by show.
     * Its last + 1 is the page count used as the upper limit throughout.
     */
    private var maxRangePool: IntRange = 0..0
    /**
     * Holds 0-based indices of the typed span. It is reset by show and rebuilt from the two fields
     * only when the keyboard hides.
     */
    private var customRangePool: IntRange = 0..0
    /**
     * Parity filter applied in onLeftClick. Each of the three parity rows sets it and checks its
     * own icon while unchecking the other two.
     */
    private var currentRange: PageRange = PageRange.All


    /**
     * Runs after every edit of the end field. Empty text, non-numeric text and zero are left
     * alone. A value above the page count is replaced by the page count. For example, with 10
     * pages, typing 15 becomes "10". That setText fires this watcher again, but 10 is not above
     * 10, so it stops.
     */
    private fun ensureRangeEndValid(text: Editable?) {
        val rangeEndString = text?.toString()
        i(this@PageNumberRangeWindow, "添加页眉页脚，输入结束页码，rangeEndString = $rangeEndString")
        if (!rangeEndString.isNullOrEmpty()) {
            val rangeEnd = rangeEndString.toIntOrNull() ?: 0
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入结束页码，rangeEnd = $rangeEnd")
            if (rangeEnd == 0) return
            val currentRangeStart = customRangePool.first
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入结束页码，currentRangeStart = $currentRangeStart")
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入结束页码，currentRangeEnd = ${customRangePool.last}")
            val maxRangeEnd = maxRangePool.last
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入结束页码，maxRangeEnd = $maxRangeEnd")
            if (rangeEnd > maxRangeEnd + 1) {
                mBinding.etRangeEnd.setText("${maxRangeEnd + 1}")
                TipsToast.infos.show("Out of range ${currentRangeStart + 1}..${maxRangeEnd + 1}")
            }
        }
    }

    /**
     * Runs after every edit of the start field and checks it against the end field, or against
     * maxRangePool.last when the end does not parse. For example, with the end at "5", typing 7
     * passes 7 > 6, so the start is rewritten to "5". The rewrite fires this watcher again, and 5
     * passes.
     */
    private fun ensureRangeStartValid(text: Editable?) {
        val rangeStartStartString = text?.toString()
        i(
            this@PageNumberRangeWindow, "添加页眉页脚，输入起始页码，rangeStartString = $rangeStartStartString"
        )
        if (!rangeStartStartString.isNullOrEmpty()) {
            val rangeStart = rangeStartStartString.toIntOrNull() ?: 0
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入起始页码，rangeStart = $rangeStart")
            if (rangeStart == 0) return
            val currentRangeStart = customRangePool.first
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入起始页码，currentRangeStart = $currentRangeStart")
            val currentRangeEnd = mBinding.etRangeEnd.text.toString().toIntOrNull()
                ?: maxRangePool.last
            i(this@PageNumberRangeWindow, "添加页眉页脚，输入起始页码，currentRangeEnd = $currentRangeEnd")
            if (rangeStart > currentRangeEnd + 1) {
                mBinding.etRangeStart.setText("$currentRangeEnd")
                TipsToast.infos.show("Out of range ${currentRangeStart + 1}..${currentRangeEnd}")
            }
        }
    }

    /**
     * Wires the title bar, the two watchers and five clickable rows. The rows only update flags
     * and check icons; no range is computed here.
     */
    override fun initView() {
        mBinding.titleBar.setOnTitleBarClickListener(this)

        mBinding.root.topRadius(12)
        mBinding.llPageRangeList.radius(8)

        // Selecting whole-document mode greys out the range fields, but their text and
        // customRangePool are kept.
        mBinding.clAllPages.radius(8).onClick {
            isRangingCustom = false
            mBinding.ivMaxRangePoolCheckStatus.setImageResource(R.drawable.ic_range_checked)
            mBinding.ivCustomRangePoolCheckStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvAllPages.setTextColor(getResourcesColor(R.color.textColorImportant))
            mBinding.etRangeStart.setTextColor(getResourcesColor(R.color.textColorSecondary))
            mBinding.etRangeEnd.setTextColor(getResourcesColor(R.color.textColorSecondary))
        }

        // Validation happens in afterTextChanged, so each keystroke is checked after the field
        // already holds the new text.
        mBinding.etRangeStart.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                ensureRangeStartValid(s)
            }
        })

        mBinding.etRangeEnd.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                ensureRangeEndValid(s)
            }

        })

        // Selecting custom mode does not re-read the fields. The span used is whatever
        // customRangePool held after the last keyboard close.
        mBinding.clCustomRange.radius(8).onClick {
            isRangingCustom = true
            mBinding.ivMaxRangePoolCheckStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.ivCustomRangePoolCheckStatus.setImageResource(R.drawable.ic_range_checked)
            mBinding.tvAllPages.setTextColor(getResourcesColor(R.color.textColorSecondary))
            mBinding.etRangeStart.setTextColor(getResourcesColor(R.color.textColorImportant))
            mBinding.etRangeEnd.setTextColor(getResourcesColor(R.color.textColorImportant))
        }

        mBinding.clAllPagesWithinRange.radius(8).onClick {
            currentRange = PageRange.All
            mBinding.ivAllPagesStatus.setImageResource(R.drawable.ic_range_checked)
            mBinding.tvAllPagesWithinRange.setTextColor(getResourcesColor(R.color.textColorImportant))

            mBinding.ivOddPagesStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvOddPagesOnly.setTextColor(getResourcesColor(R.color.textColorSecondary))

            mBinding.ivEvenPagesStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvEvenPagesOnly.setTextColor(getResourcesColor(R.color.textColorSecondary))
        }

        mBinding.clOddPagesOnly.radius(8).onClick {
            currentRange = PageRange.Odd
            mBinding.ivAllPagesStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvAllPagesWithinRange.setTextColor(getResourcesColor(R.color.textColorSecondary))

            mBinding.ivOddPagesStatus.setImageResource(R.drawable.ic_range_checked)
            mBinding.tvOddPagesOnly.setTextColor(getResourcesColor(R.color.textColorImportant))

            mBinding.ivEvenPagesStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvEvenPagesOnly.setTextColor(getResourcesColor(R.color.textColorSecondary))
        }

        mBinding.clEvenPagesOnly.radius(8).onClick {
            currentRange = PageRange.Even
            mBinding.ivAllPagesStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvAllPagesWithinRange.setTextColor(getResourcesColor(R.color.textColorSecondary))

            mBinding.ivOddPagesStatus.setImageResource(R.drawable.ic_range_uncheck)
            mBinding.tvOddPagesOnly.setTextColor(getResourcesColor(R.color.textColorSecondary))

            mBinding.ivEvenPagesStatus.setImageResource(R.drawable.ic_range_checked)
            mBinding.tvEvenPagesOnly.setTextColor(getResourcesColor(R.color.textColorImportant))
        }
    }

    /**
     * Normalises both fields and rebuilds customRangePool, but only when the keyboard becomes
     * hidden; a showing keyboard returns at once.
     */
    fun notifyKeyboardStatusChanged(keyboardVisible: Boolean) {
        i(this, "添加页眉页脚，关闭键盘校验页码范围，keyboardVisible = $keyboardVisible")
        if (keyboardVisible) return

        val rangeStartString = mBinding.etRangeStart.text?.toString()
        i(this, "添加页眉页脚，关闭键盘校验页码范围，rangeStartString = $rangeStartString")
        // A blank or zero start is written as "1" so the parse below has a valid page.
        if ((rangeStartString?.toIntOrNull() ?: 0) < 1) {
            mBinding.etRangeStart.setText("1")
        }
        val rangeEndString = mBinding.etRangeEnd.text?.toString()
        i(this, "添加页眉页脚，关闭键盘校验页码范围，rangeEndString = $rangeEndString")
        val rangeEnd = rangeEndString?.toIntOrNull() ?: 0
        i(this, "添加页眉页脚，关闭键盘校验页码范围，rangeEnd = $rangeEnd")

        // toInt relies on the step above, which leaves the start field holding a parseable
        // positive number.
        val rangeStart = mBinding.etRangeStart.text!!.toString().toInt()
        // A start past a non-zero end is pulled down to the end value.
        if (rangeEnd != 0 && rangeStart > rangeEnd) {
            mBinding.etRangeStart.setText(rangeEnd.toString())
        }
        // The end field is reset to the page count when it is empty, zero, or below the start as
        // first read. For example, with start 8, end 3 and 10 pages, the start is pulled down to
        // 3, then 3 < 8 resets the end to 10, giving 3..10.
        if (!rangeEndString.isNullOrEmpty()) {
            if (rangeEnd != 0) {
                val rangeStart = rangeStartString?.toIntOrNull() ?: 0
                if (rangeEnd < rangeStart) {
                    mBinding.etRangeEnd.setText((maxRangePool.last + 1).toString())
                }
            } else {
                mBinding.etRangeEnd.setText((maxRangePool.last + 1).toString())
            }
        } else {
            mBinding.etRangeEnd.setText((maxRangePool.last + 1).toString())
        }

        // Focus is cleared after the fields are rewritten.
        if (mBinding.etRangeStart.isFocused) mBinding.etRangeStart.clearFocus()
        if (mBinding.etRangeEnd.isFocused) mBinding.etRangeEnd.clearFocus()

        // Both fields are read again here, because the steps above may have replaced their text.
        val validateRangeStart = (mBinding.etRangeStart.text.toString().toIntOrNull() ?: 0)
        i(this, "添加页眉页脚，关闭键盘校验页码范围，validateRangeStart = $validateRangeStart")
        // With start 3 and end 10, the pool becomes 2 until 10, which is indices 2..9.
        val validateRangeEnd = (mBinding.etRangeEnd.text.toString().toIntOrNull() ?: (maxRangePool.last + 1))
        i(this, "添加页眉页脚，关闭键盘校验页码范围，validateRangeEnd = $validateRangeEnd")
        // Page numbers entered are 1-based, the pool holds 0-based page indices
        customRangePool = (validateRangeStart - 1) until validateRangeEnd
        i(
            this,
            "添加页眉页脚，关闭键盘校验页码范围完成，customRangePool = $customRangePool",
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // The window's context must be an Activity for this cast to succeed.
        KeyboardUtils.hideSoftInput(context as Activity)
    }

    /**
     * The title bar's left button confirms the choice. It sends the filtered indices to the
     * service, then closes the window.
     */
    override fun onLeftClick(titleBar: TitleBar) {
        i(this, "添加页眉页脚，选择页码范围完成，currentRange = $currentRange")
        val rangingPool = if (isRangingCustom) customRangePool else maxRangePool
        i(this, "添加页眉页脚，选择页码范围完成，rangingPool = $rangingPool")
        // Indices are 0-based, so odd pages have even indices
        val selected = when (currentRange) {
            PageRange.All -> rangingPool.map { it }.toIntArray()
            PageRange.Odd -> rangingPool.filter { it % 2 == 0 }.map { it }.toIntArray()
            PageRange.Even -> rangingPool.filter { it % 2 == 1 }.map { it }.toIntArray()
            else -> intArrayOf()
        }
        i(this, "添加页眉页脚，选择页码范围完成，选中的页面：${selected.toJson()}")
        // The listener is called before dismiss.
        mService.onPageNumberRangeChanged(selected)
        dismiss()
    }

    fun show(pageCount: Int) {
        // Each call resets both pools to the full document, so a custom span from an earlier
        // opening is lost. A pageCount of 0 gives the empty range 0 until 0.
        maxRangePool = 0 until pageCount
        i(this, "添加页眉页脚，选择页码范围，maxRangePool = $maxRangePool")
        customRangePool = 0 until pageCount
        i(this, "添加页眉页脚，选择页码范围，customRangePool = $customRangePool")
        super.show(null)
    }

    /**
     * Shows customRangePool as 1-based page numbers, so 0..9 shows "1" and "10". These setText
     * calls also fire both watchers.
     */
    @SuppressLint("SetTextI18n")
    override fun updateView() {
        i(this, "添加页眉页脚，更新自定义页码范围，customRangePool = $customRangePool")
        mBinding.etRangeStart.setText((customRangePool.first + 1).toString())
        mBinding.etRangeEnd.setText((customRangePool.last + 1).toString())
    }
}
