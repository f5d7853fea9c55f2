/*
 * Title bar laid out as a FrameLayout that holds a left, a centered and a right TextView over a
 * one-pixel bottom line. The constructor reads the TitleBar styled attributes and picks a style,
 * and each color or left icon given in the layout takes precedence over the style's. Clicks on the
 * three texts go to the listener that is current at click time. TitleBarKtx changes the texts and
 * colors afterwards through the internal views.
 */
package com.jallavio.framework.titlebar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jallavio.framework.R

/**
 * 标题栏：左侧返回/左标题、居中标题、右标题和底部分割线。
 * Its texts and colors are set through the functions in TitleBarKtx or the layout attributes.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Internal so that the extension functions in TitleBarKtx can reach them.
     */
    internal val mLeftView = TextView(context)
    internal val mTitleView = TextView(context)
    internal val mRightView = TextView(context)
    private val mLineView = View(context)

    private var mListener: ITitleBarClickListener? = null

    init {
        // Recycled at the end of the constructor, after every attribute has been read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        // A barStyle of 1 selects StyleTransparent, and any other value, or none, selects
        // DefaultStyle.
        val style: ITitleBarStyleService =
            if (array.getInt(R.styleable.TitleBar_barStyle, 0) == 1) StyleTransparent() else DefaultStyle
        val padding = dp(16f)
        minimumHeight = dp(48f)
        // The FrameLayout constructor has already applied any background from the layout, and that
        // one is kept.
        if (background == null) background = style.getTitleBarBackground(context)

        mLeftView.apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, 0, padding, 0)
            compoundDrawablePadding = dp(4f)
            setTextColor(array.getColorStateList(R.styleable.TitleBar_leftTitleColor) ?: style.getLeftTitleColor(context))
            // getDimension returns pixels, hence COMPLEX_UNIT_PX; the default is 14sp converted by
            // sp().
            setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.TitleBar_leftTitleSize, sp(14f)))
            text = array.getString(R.styleable.TitleBar_leftTitle)
            val icon = array.getDrawable(R.styleable.TitleBar_leftIcon) ?: style.getBackButtonDrawable(context)
            // A relative drawable sits at the start edge, which is on the right in right-to-left
            // layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            background = style.getLeftTitleBackground(context)
        }
        mTitleView.apply {
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            // A long title stays on one line and is cut off with an ellipsis at the end.
            isSingleLine = true
            ellipsize = android.text.TextUtils.TruncateAt.END
            setTextColor(array.getColorStateList(R.styleable.TitleBar_titleColor) ?: style.getTitleColor(context))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.TitleBar_titleSize, sp(17f)))
            text = array.getString(R.styleable.TitleBar_title)
        }
        mRightView.apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, 0, padding, 0)
            setTextColor(array.getColorStateList(R.styleable.TitleBar_rightTitleColor) ?: style.getRightTitleColor(context))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.TitleBar_rightTitleSize, sp(14f)))
            text = array.getString(R.styleable.TitleBar_rightTitle)
            val icon = array.getDrawable(R.styleable.TitleBar_rightIcon)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
            background = style.getRightTitleBackground(context)
        }
        mLineView.background = style.getLineDrawable(context)
        // The line is shown unless lineVisible is false.
        mLineView.visibility = if (array.getBoolean(R.styleable.TitleBar_lineVisible, true)) VISIBLE else GONE
        array.recycle()

        // The title is added first, so the left and right views sit above it and take touches
        // first where they overlap.
        addView(mTitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(mLeftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(mRightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // The height of 1 is one pixel, not 1dp.
        addView(mLineView, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))

        // The listener field is read at click time, so a listener set later still works, and a
        // null one makes clicks do nothing.
        mLeftView.setOnClickListener { mListener?.onLeftClick(this) }
        mTitleView.setOnClickListener { mListener?.onTitleClick(this) }
        mRightView.setOnClickListener { mListener?.onRightClick(this) }
    }

    fun setOnTitleBarClickListener(listener: ITitleBarClickListener?): TitleBar {
        mListener = listener
        return this
    }

    /**
     * Truncates toward zero: 4dp at density 2.625 is 10.5, so the result is 10.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /**
     * Kept as a Float because setTextSize takes a float.
     */
    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
