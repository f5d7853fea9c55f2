package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit

/**
 * One line of text that, when too wide, keeps its start and its end and puts "…" in the middle
 * (for file names, whose extension must stay visible).
 */
@Composable
fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    val measurer = rememberTextMeasurer()
    val mergedStyle = style.merge(TextStyle(color = color, fontSize = fontSize, fontWeight = fontWeight))
    BoxWithConstraints(modifier) {
        val maxWidth = constraints.maxWidth
        val shown = remember(text, mergedStyle, maxWidth) {
            fun fits(candidate: String) = maxWidth == Constraints.Infinity ||
                measurer.measure(candidate, mergedStyle, maxLines = 1, softWrap = false).size.width <= maxWidth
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
        Text(text = shown, style = mergedStyle, textAlign = textAlign, maxLines = 1, softWrap = false)
    }
}

/** Keeps [keep] characters of [text], the first half from its start and the rest from its end. */
internal fun middleEllipsis(text: String, keep: Int): String {
    val head = (keep + 1) / 2
    val tail = keep - head
    return text.take(head) + "…" + text.takeLast(tail)
}
