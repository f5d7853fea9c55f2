package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints

/**
 * One line of text that, when too wide, keeps its start and its end and puts "…" in the middle
 * (for file names, whose extension must stay visible). Another [overflow] than Ellipsis shows the
 * text with that overflow instead.
 */
@Composable
fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    MiddleEllipsisText(AnnotatedString(text), modifier, style, textAlign, overflow)
}

@Composable
fun MiddleEllipsisText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    if (overflow != TextOverflow.Ellipsis) {
        Text(text = text, modifier = modifier, style = style, textAlign = textAlign, maxLines = 1, overflow = overflow)
        return
    }
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier) {
        val maxWidth = constraints.maxWidth
        val shown = remember(text, style, maxWidth) {
            fun fits(candidate: AnnotatedString) = maxWidth == Constraints.Infinity ||
                measurer.measure(candidate, style, maxLines = 1, softWrap = false).size.width <= maxWidth
            if (fits(text)) text else {
                // The largest number of kept characters whose "start…end" still fits.
                var low = 0
                var high = text.length
                while (low < high) {
                    val mid = (low + high + 1) / 2
                    if (fits(middleEllipsis(text, mid))) low = mid else high = mid - 1
                }
                middleEllipsis(text, low)
            }
        }
        Text(text = shown, style = style, textAlign = textAlign, maxLines = 1, softWrap = false)
    }
}

/** Keeps [keep] characters of [text], the first half from its start and the rest from its end. */
internal fun middleEllipsis(text: AnnotatedString, keep: Int): AnnotatedString {
    val head = (keep + 1) / 2
    val tail = keep - head
    return buildAnnotatedString {
        append(text.subSequence(0, head))
        append("…")
        append(text.subSequence(text.length - tail, text.length))
    }
}
