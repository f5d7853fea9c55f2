/*
 * A centered popup that collects a blank-page count and a cover-page toggle, then sends them with
 * a grid form id to the service. show stores the id before opening the window, and updateView
 * writes "1" into the count field and redraws the checkbox from coverPage. A text watcher is the
 * only place emptyPageCount is set: it clamps the typed value to 1..10 and enables or disables the
 * step buttons. The confirm button calls cloneSignGrid and then dismisses.
 */
package com.nj.wellsign.features.reader.presentation.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutCloneSignGridWindowBinding
import com.nj.wellsign.features.reader.domain.usecase.ICloneSignGridWindowService
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class CloneSignGridWindow(private val mService: ICloneSignGridWindowService) :
    BaseWindow<LayoutCloneSignGridWindowBinding>(mService as Context) {

    /**
     * This is lateinit, so show must run before confirm is clicked, or reading it throws.
     */
    private lateinit var gridFormId: String
    private var emptyPageCount = 0
    /**
     * This is kept across shows; updateView only redraws the checkbox from it.
     */
    private var coverPage = false

    override fun dismissAnimation() =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()

    override fun gravity() = Gravity.CENTER

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Converts 303 dp to pixels with the system display metrics; for example, a density of 2.0
        // gives 606 px.
        setMaxWidth(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            303f,
            Resources.getSystem().displayMetrics
        ).toInt())

        mBinding.root.radius(12)

        // 空白页数量限制在 1..10
        val etEmptyPageCountTextChangedListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text returns early, so the last valid count and button states remain.
                if (s.isNullOrEmpty()) {
                    return
                }
                // Non-numeric input, or a value too large for Int, becomes 0 and is then reset to
                // 1.
                val value = s.toString().toIntOrNull() ?: 0
                if (value < 1) {
                    // setText fires this watcher again with "1", which then stores it. Returning
                    // here avoids storing the out-of-range value.
                    mBinding.etEmptyPageCount.setText("${1}")
                    return
                }
                if (value > 10) {
                    mBinding.etEmptyPageCount.setText("${10}")
                    return
                }
                emptyPageCount = value
                // Disabling a button at its bound stops the step buttons from pushing the text
                // outside 1..10.
                mBinding.ivDecreaseEmptyPageCount.setClickEnabled(emptyPageCount > 1)
                mBinding.ivIncreaseEmptyPageCount.setClickEnabled(emptyPageCount < 10)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        mBinding.etEmptyPageCount.addTextChangedListener(etEmptyPageCountTextChangedListener)

        mBinding.ivDecreaseEmptyPageCount.onClick {
            // The click only rewrites the text, and the watcher does the clamping and storing.
            mBinding.etEmptyPageCount.setText("${emptyPageCount - 1}")
        }
        mBinding.ivIncreaseEmptyPageCount.onClick {
            mBinding.etEmptyPageCount.setText("${emptyPageCount + 1}")
        }
        mBinding.llAutoCover.onClick {
            coverPage = !coverPage
            mBinding.ivCheckedStatus.setImageResource(if (coverPage) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3)
        }

        // 设置监听器
        mBinding.tvNegative.onClick {
            dismiss()
        }
        mBinding.tvPositive.onClick {
            mService.cloneSignGrid(emptyPageCount, coverPage, gridFormId)

            dismiss()
        }
    }

    fun show(gridFormId: String) {
        this.gridFormId = gridFormId

        super.show(null)
    }

    override fun showAnimation() =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    override fun updateView() {
        // Writing "1" runs the watcher, which sets emptyPageCount to 1 and disables the decrease
        // button.
        mBinding.etEmptyPageCount.setText("${1}")
        mBinding.ivCheckedStatus.setImageResource(if (coverPage) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3)
    }
}
