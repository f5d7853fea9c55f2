package com.jallavio.framework.ktx

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Enable the fake bold text of [TextView]
 *
 * @return TextView return current [TextView]
 */
@Suppress("UNCHECKED_CAST", "unused")
fun <T: TextView> T.bold(): T {
    // Fake bold is synthesised on the paint, so it works with typefaces that have no bold variant.
    paint.isFakeBoldText = true
    return this
}

/**
 * Set typeface style of this [TextView]
 *
 * @param style Int default Typeface.BOLD
 * @return TextView
 */
@Suppress("UNCHECKED_CAST")
fun <T: TextView> T.applyTextStyle(style: Int = Typeface.BOLD): T {
    setTypeface(typeface, style)
    return this
}



val Int.asTypeface: Typeface get() = when (this) {
    // Any value other than 1, 2 or 3 falls back to Typeface.DEFAULT.
    1 -> Typeface.DEFAULT_BOLD
    2, 3 -> Typeface.MONOSPACE
    else -> Typeface.DEFAULT
}

/**
 * To determine whether the drawable and the text or not
 *
 * @property containsContent Boolean `true` means either one exists
 */
val TextView.containsContent: Boolean get() {

    if (!text.isNullOrEmpty()) {
        return true
    }

    // Null entries are sides with no drawable. One non-null side is enough to count as content.
    for (drawable in compoundDrawables) {
        if (drawable != null) {
            return true
        }
    }

    return false
}

/**
 * The full width of this text line, which should includes the text width and the margins of this
 * text view
 *
 * @return Float
 */
fun TextView.getFullWidth(): Float =
    (paint.measureText(this.text.toString()) + paddingStart + paddingEnd) +
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)

/**
 * The cases follow the android:ellipsize attribute's integer values. ELLIPSIZE_NONE and unknown
 * values map to null, meaning no ellipsizing.
 */
val Int.asTruncateAt: TextUtils.TruncateAt? get() = when (this) {
    ELLIPSIZE_START -> TextUtils.TruncateAt.START
    ELLIPSIZE_MIDDLE -> TextUtils.TruncateAt.MIDDLE
    ELLIPSIZE_END -> TextUtils.TruncateAt.END
    ELLIPSIZE_MARQUEE -> TextUtils.TruncateAt.MARQUEE
    else -> null
}

/**
 * Returning early when the value is unchanged avoids re-triggering the marquee state changes
 * below.
 */
fun TextView.applyEllipsize(where: TextUtils.TruncateAt?) {
    if (ellipsize == where) {
        return
    }

    ellipsize = where
    // A marquee only scrolls while the view is selected or focused, so both states are forced on.
    if (where == TextUtils.TruncateAt.MARQUEE) {

        // ellipsize to marquee has to manage the view's state
        if (!isSelected) {
            isSelected = true
        }
        if (!isFocusable) {
            isFocusable = true
        }
        // -1 repeats the marquee forever.
        marqueeRepeatLimit = -1
    }
}

/**
 * Returns the drawable of this [TextView] of the compound drawable with the given gravity of `gravity`
 *
 * @return Drawable? The drawable with the gravity of `gravity`, null if no drawable is set for the required side
 */
fun TextView.getCompoundDrawableGravity(gravity: Int): Drawable? = when (getAbsoluteGravity(gravity)) {
    // compoundDrawables is always ordered left, top, right, bottom, so the indexes here are fixed.
    Gravity.TOP -> compoundDrawables[1]
    Gravity.BOTTOM -> compoundDrawables[3]
    Gravity.LEFT -> compoundDrawables[0]
    Gravity.RIGHT -> compoundDrawables[2]
    else -> null
}

/**
 * Sets the drawable of this [TextView] of the compound drawable with the given gravity of `gravity`
 *
 * @return [TextView] the current view; all compound drawables are cleared if the gravity matches no side
 */
fun TextView.setCompoundDrawableGravity(gravity: Int, drawable: Drawable?): TextView {

    when (getAbsoluteGravity(gravity)) {
        // setCompoundDrawables replaces all four sides, so any drawable on the other sides is
        // removed. The drawable uses its existing bounds.
        Gravity.TOP -> setCompoundDrawables(null, drawable, null, null)
        Gravity.BOTTOM -> setCompoundDrawables(null, null, null, drawable)
        Gravity.LEFT -> setCompoundDrawables(drawable, null, null, null)
        Gravity.RIGHT -> setCompoundDrawables(null, null, drawable, null)
        else -> setCompoundDrawables(null, null, null, null)
    }

    return this
}

/**
 * To obtain whether the strikethrough of this [TextView] is enabled or not
 *
 * @property isStrikethroughEnabled which is `true` means the strikethrough is enabled, otherwise not
 */
val TextView.isStrikethroughEnabled: Boolean get() = (paintFlags and Paint.STRIKE_THRU_TEXT_FLAG) != 0

/**
 * Enable the strikethrough flag value of [TextView]
 *
 * @param enabled Boolean value of the strikethrough enabled
 */
@Suppress("UNCHECKED_CAST")
fun <T: TextView> T.setStrikethrough(enabled: Boolean = true): T {
    paintFlags = if (enabled) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        // Clearing only this bit with the inverted mask keeps the other paint flags intact.
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    return this
}

//ints from attr const
const val ELLIPSIZE_NONE = 0
const val ELLIPSIZE_START = 1
const val ELLIPSIZE_MIDDLE = 2
const val ELLIPSIZE_END = 3
const val ELLIPSIZE_MARQUEE = 4

@Suppress("UNCHECKED_CAST")
fun <T: TextView> T.compoundDrawable(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
): T {
    // Start and end follow the layout direction, and the bounds are set from each drawable's
    // intrinsic size.
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    return this
}
