package com.jallavio.framework.ktx

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

import com.tordenix.rum.android.sdk.track.TrackInstrument

/**
 * Change backgroundColor  by [range] with  [color]
 *
 * @param range
 * @param color
 * @return SpannableString
 */
fun CharSequence.toBackgroundColorSpan(range: IntRange, @ColorInt color: Int = Color.RED): SpannableString {
    // The SpannableString constructor copies any spans already on a Spanned receiver, so these
    // helpers can be chained. Each call returns a new object and leaves the receiver unchanged.
    return SpannableString(this).apply {
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span start takes the style, but text
        // inserted at its end does not.
        setSpan(BackgroundColorSpan(color), range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Make click span by [range] with [color] and underlined by [isUnderlineText].
 *
 * @param range
 * @param color
 * @param isUnderlineText
 * @param clickAction
 * @return SpannableString
 */
fun CharSequence.toClickSpan(
    range: IntRange,
    @ColorInt color: Int = Color.RED,
    isUnderlineText: Boolean = false,
    clickAction: () -> Unit
): SpannableString {
    return SpannableString(this).apply {
        // The TextView needs a LinkMovementMethod for onClick to fire.
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The click is tracked before clickAction runs, so it is recorded even if the
                // action throws.
                TrackInstrument.trackViewOnClick(widget)
                clickAction.invoke()
            }

            // Not calling super replaces the default link colour and underline entirely with these
            // two values.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = isUnderlineText
            }
        }, range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}


/**
 *  Change [color] with [range] span.
 *
 * @param range
 * @param color
 * @return SpannableString
 */
fun CharSequence.toColorSpan(range: IntRange, @ColorInt color: Int = Color.RED): SpannableString {
    return SpannableString(this).apply {
        setSpan(ForegroundColorSpan(color), range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}


fun CharSequence.toSizeSpan(range: IntRange, scale: Float = 1.5f): SpannableString {
    return SpannableString(this).apply {
        // RelativeSizeSpan scales the current text size, so 1.5f draws it at 150%.
        setSpan(RelativeSizeSpan(scale), range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Change StrikethroughtSpan with [range].
 *
 * @param range
 * @return SpannableString
 */
fun CharSequence.toStrikeThroughtSpan(range: IntRange): SpannableString {
    return SpannableString(this).apply {
        setSpan(StrikethroughSpan(), range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Change font style with [range] and [Typeface] font style.
 *
 * @param range
 * @param style Typeface
 * @return SpannableString
 */
fun CharSequence.toStyleSpan(range: IntRange, style: Int = Typeface.BOLD): SpannableString {
    return SpannableString(this).apply {
        setSpan(StyleSpan(style), range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

fun CharSequence.toSizeSpan(range: IntRange, textSize: Int = 16): SpannableString {
    return SpannableString(this).apply {
        setSpan(
            AbsoluteSizeSpan((TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                textSize.toFloat(),
                Resources.getSystem().displayMetrics
            )).toInt()),
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Shows [str] in this TextView with the chars in [range] (last exclusive) in [color].
 */
fun <T : TextView> T.colorSpan(str: CharSequence, range: IntRange, @ColorInt color: Int = Color.RED): T =
    apply { text = str.toColorSpan(range, color) }

/**
 * Shows [str] in this TextView with the chars in [range] (last exclusive) clickable.
 */
fun <T : TextView> T.clickSpan(
    str: CharSequence,
    range: IntRange,
    @ColorInt color: Int = Color.RED,
    isUnderlineText: Boolean = false,
    clickAction: () -> Unit
): T = apply {
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    text = str.toClickSpan(range, color, isUnderlineText, clickAction)
}

/**
 * [clickSpan] on the text already shown.
 */
fun <T : TextView> T.clickSpan(
    range: IntRange,
    @ColorInt color: Int = Color.RED,
    isUnderlineText: Boolean = false,
    clickAction: () -> Unit
): T = clickSpan(text, range, color, isUnderlineText, clickAction)
