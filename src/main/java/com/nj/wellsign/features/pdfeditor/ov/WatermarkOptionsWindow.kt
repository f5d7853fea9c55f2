/*
 * Dialog window that edits one watermark's text, transparency, font size and colour, and previews
 * each change live. The text, seek-bar and swatch callbacks all write into one shared Watermarks
 * instance, then pass it to notifyDrawingWatermark. The right title button hands that same
 * instance to onWatermarkOptionsChanged and closes. The left button only closes. The service is
 * also cast to Context in the constructor, so it has to be a Context.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.SeekBar
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.jallavio.framework.base.BaseWindow
import com.jallavio.framework.ktx.getResourcesColor
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.ktx.topRadius
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.titlebar.getRightTitleView
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutWatermarkOptionsWindowBinding

@SuppressLint("SetTextI18n")
class WatermarkOptionsWindow(private val mService: IWatermarkOptionsService) : BaseWindow<LayoutWatermarkOptionsWindowBinding>(mService as Context), ITitleBarClickListener, SeekBar.OnSeekBarChangeListener  {

    /**
     * Starts with the Watermarks defaults, which updateView copies onto the controls.
     */
    private val mWatermark = Watermarks()

    override fun initView() {
        setKeyboardAdaptive(true)

        mBinding.titleBar.setOnTitleBarClickListener(this)
        mBinding.root.topRadius(12)
        mBinding.llWatermarkOptions.radius(8)
        mBinding.textInputLayout.radius(6)
        mBinding.textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // After every edit this stores the text and refreshes the preview. It shows a counter
            // such as 5/16 that turns red from 16 characters on, and enables confirm only for
            // non-empty text.
            override fun afterTextChanged(s: Editable?) {
                mWatermark.watermarkText = s.toString()
                mService.notifyDrawingWatermark(mWatermark)
                mBinding.tvTextLength.text = "${s?.length ?: 0}/16"
                mBinding.tvTextLength.setTextColor(if ((s?.length ?: 0) >= 16) Color.parseColor("#FFFF2D3A") else getResourcesColor(R.color.textColorSecondary))
                mBinding.titleBar.getRightTitleView().setClickEnabled(s != null && s.isNotEmpty())
            }
        })

        mBinding.progressWatermarkAlpha.setOnSeekBarChangeListener(this)
        mBinding.progressWatermarkFontSize.setOnSeekBarChangeListener(this)

        mBinding.ivColorBlack.onClick { updateWatermarkColor(WatermarkColor.BLACK) }
        mBinding.ivColorWhite.onClick { updateWatermarkColor(WatermarkColor.WHITE) }
        mBinding.ivColorRed.onClick { updateWatermarkColor(WatermarkColor.RED) }
        mBinding.ivColorBlue.onClick { updateWatermarkColor(WatermarkColor.BLUE) }
        mBinding.ivColorYellow.onClick { updateWatermarkColor(WatermarkColor.YELLOW) }

        // Confirm starts disabled until the text watcher sees non-empty text, so an empty
        // watermark cannot be confirmed.
        mBinding.titleBar.getRightTitleView().setClickEnabled(false)
    }

    /**
     * Copies the model onto the controls, so alpha 0.3 shows as progress 30 and font size 24f as
     * 24. Setting a progress can fire onProgressChanged, which ignores fromUser and so also
     * notifies the service.
     */
    override fun updateView() {
        mBinding.progressWatermarkAlpha.progress = (mWatermark.watermarkAlpha * 100).toInt()
        mBinding.progressWatermarkFontSize.progress = mWatermark.fontSize.toInt()
        updateWatermarkColor(mWatermark.textColor)
    }

    override fun onLeftClick(titleBar: TitleBar) {
        dismiss()
    }

    override fun onRightClick(titleBar: TitleBar) {
        mService.onWatermarkOptionsChanged(mWatermark)
        dismiss()
    }

    /**
     * Both seek bars share this listener and are told apart by view id. Each branch updates the
     * model, previews it and refreshes its label.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar?.id == R.id.progressWatermarkAlpha) {
            i("watermark alpha changed to $progress")
            // Progress is a percentage, so 30 becomes 0.3. WatermarkView treats this value as
            // transparency, so a higher value draws fainter text.
            mWatermark.watermarkAlpha = progress / 100f
            mService.notifyDrawingWatermark(mWatermark)

            mBinding.tvAlphaPercent.text = "$progress%"
        }

        if (seekBar?.id == R.id.progressWatermarkFontSize) {
            i("watermark font size changed to $progress")
            mWatermark.fontSize = progress.toFloat()
            mService.notifyDrawingWatermark(mWatermark)

            mBinding.tvFontSize.text = "${progress}pt"
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Reports each finished drag to the tracker as a click on that seek bar.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        TrackInstrument.trackViewOnClick(seekBar)
    }

    /**
     * Stores the colour and notifies the service. Only the matching swatch gets its checked
     * drawable, and every other swatch is set to unchecked.
     */
    private fun updateWatermarkColor(color: WatermarkColor) {
        mWatermark.textColor = color
        mService.notifyDrawingWatermark(mWatermark)

        mBinding.ivColorBlack.setImageResource(if (color == WatermarkColor.BLACK) R.drawable.ic_black_watermark_checked else R.drawable.ic_black_watermark_uncheck)
        mBinding.ivColorWhite.setImageResource(if (color == WatermarkColor.WHITE) R.drawable.ic_white_watermark_checked else R.drawable.ic_white_watermark_uncheck)
        mBinding.ivColorRed.setImageResource(if (color == WatermarkColor.RED) R.drawable.ic_red_watermark_checked else R.drawable.ic_red_watermark_uncheck)
        mBinding.ivColorBlue.setImageResource(if (color == WatermarkColor.BLUE) R.drawable.ic_blue_watermark_checked else R.drawable.ic_blue_watermark_uncheck)
        mBinding.ivColorYellow.setImageResource(if (color == WatermarkColor.YELLOW) R.drawable.ic_yellow_watermark_checked else R.drawable.ic_yellow_watermark_uncheck)
    }
}
