// Stands in for DateTimePicker (com.loper7.date_time_picker): DateTimePicker.
package com.loper7.date_time_picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar

/**
 * A row of wheels (platform NumberPickers) for year (type 0), month (1), day (2), hour (3), minute (4)
 * and second (5); setDisplayType picks which are shown. The picked moment stays within the min / max
 * milliseconds, and each change is handed to the listener as epoch milliseconds.
 */
class DateTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
    )
    private val labelTexts = arrayOf("年", "月", "日", "时", "分", "秒")
    private val pickers = Array(fields.size) { NumberPicker(context) }
    private val labels = Array(fields.size) { TextView(context) }
    private var millis = System.currentTimeMillis()
    private var minMillis: Long? = null
    private var maxMillis: Long? = null
    private var displayTypes = intArrayOf(0, 1, 2, 3, 4, 5)
    private var showLabel = true
    private var wrapSelectorWheel = true
    private var themeColor = Color.parseColor("#333333")
    private var textColor = Color.parseColor("#999999")
    private var textBold = true
    private var selectedTextSizeDp = 16
    private var dividerColor = Color.parseColor("#DDDDDD")
    private val dividerPaint = Paint()
    private var listener: ((Long) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setWillNotDraw(false)
        for (i in fields.indices) {
            val picker = pickers[i]
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            if (i >= 3) {
                picker.setFormatter { value -> String.format("%02d", value) }
            }
            picker.setOnValueChangedListener { _, _, _ -> onPicked() }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            labels[i].text = labelTexts[i]
            addView(labels[i], LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        applyLook()
        rebuild()
    }

    fun setThemeColor(color: Int) {
        themeColor = color
        applyLook()
    }

    fun setTextColor(color: Int) {
        textColor = color
        applyLook()
    }

    fun setTextBold(bold: Boolean) {
        textBold = bold
        applyLook()
    }

    /** Sizes in dp of the other lines and of the selected line. */
    fun setTextSize(normal: Int, selected: Int) {
        // This stub ignores normal and applies only selected, to all wheel text and, less 2, to
        // the labels; the library sizes the unselected lines by normal and the selected line by
        // selected.
        selectedTextSizeDp = selected
        applyLook()
    }

    fun setDividerColor(color: Int) {
        dividerColor = color
        invalidate()
    }

    /** Which wheels show: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second. */
    fun setDisplayType(types: IntArray?) {
        displayTypes = types ?: intArrayOf(0, 1, 2, 3, 4, 5)
        applyLook()
    }

    fun showLabel(show: Boolean) {
        showLabel = show
        applyLook()
    }

    fun setWrapSelectorWheel(wrap: Boolean) {
        wrapSelectorWheel = wrap
        rebuild()
    }

    fun setDefaultMillisecond(time: Long) {
        millis = time
        rebuild()
    }

    fun setMinMillisecond(time: Long) {
        minMillis = time
        rebuild()
    }

    fun setMaxMillisecond(time: Long) {
        maxMillis = time
        rebuild()
    }

    fun setOnDateTimeChangedListener(callback: ((Long) -> Unit)?) {
        listener = callback
    }

    private fun applyLook() {
        val density = resources.displayMetrics.density
        for (i in fields.indices) {
            val shown = displayTypes.contains(i)
            pickers[i].visibility = if (shown) VISIBLE else GONE
            labels[i].visibility = if (shown && showLabel) VISIBLE else GONE
            pickers[i].textColor = themeColor
            pickers[i].textSize = selectedTextSizeDp * density
            labels[i].setTextColor(textColor)
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSizeDp - 2f)
            labels[i].typeface = if (textBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        invalidate()
    }

    private fun calendarOf(time: Long) = Calendar.getInstance().apply { timeInMillis = time }

    private fun clamp(time: Long): Long {
        var value = time
        minMillis?.let { if (value < it) value = it }
        maxMillis?.let { if (value > it) value = it }
        return value
    }

    /** Reads the wheels into a moment (the day cut to the month's length), keeps it in range and reports it. */
    private fun onPicked() {
        val calendar = calendarOf(millis)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        for (i in 0 until 2) calendar.set(fields[i], pickers[i].value - if (i == 1) 1 else 0)
        val day = pickers[2].value.coerceAtMost(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, day)
        for (i in 3 until fields.size) calendar.set(fields[i], pickers[i].value)
        millis = clamp(calendar.timeInMillis)
        rebuild()
        listener?.invoke(millis)
    }

    /** Sets each wheel's range (narrowed by min / max where the wheels before it sit on their bound) and value. */
    private fun rebuild() {
        millis = clamp(millis)
        val calendar = calendarOf(millis)
        val min = minMillis?.let { calendarOf(it) }
        val max = maxMillis?.let { calendarOf(it) }
        var onMin = min != null
        var onMax = max != null
        for (i in fields.indices) {
            val field = fields[i]
            val offset = if (i == 1) 1 else 0
            val low = if (onMin) min!!.get(field) else if (i == 0) 1900 else calendar.getActualMinimum(field)
            val high = if (onMax) max!!.get(field) else if (i == 0) 2100 else calendar.getActualMaximum(field)
            val value = calendar.get(field)
            val picker = pickers[i]
            picker.displayedValues = null
            picker.minValue = minOf(low, value) + offset
            picker.maxValue = maxOf(high, value) + offset
            picker.value = value + offset
            picker.wrapSelectorWheel = wrapSelectorWheel
            onMin = onMin && value == min!!.get(field)
            onMax = onMax && value == max!!.get(field)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Two lines around the middle (selected) row.
        dividerPaint.color = dividerColor
        dividerPaint.strokeWidth = resources.displayMetrics.density
        val row = selectedTextSizeDp * resources.displayMetrics.density * 2.2f
        val top = (height - row) / 2f
        canvas.drawLine(0f, top, width.toFloat(), top, dividerPaint)
        canvas.drawLine(0f, top + row, width.toFloat(), top + row, dividerPaint)
    }
}
