/*
 * Draws the body of a loading card: an icon that can spin without end, with an optional white
 * message below it, in a centered column that has a minimum size, a test tag and an accessibility
 * label. Because the function extends ColumnScope, it has to be called from inside a column-like
 * scope. LoadingDialog calls it from a Card's content.
 */
package com.nj.wellsign.core.component

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ColumnScope.showLoadingCard(
    cardSize: Dp,
    tag: String,
    label: String,
    rotating: Boolean,
    durationMillis: Int,
    easing: Easing,
    @DrawableRes iconRes: Int,
    iconSize: Dp,
    message: String?
) {

    // The angle is read through .value during composition, so every animation frame recomposes
    // this function. With a linear easing and 1800 ms, the icon is at 180 degrees after 900 ms.
    // Restart jumps from 360 back to 0, which is the same orientation, so each cycle joins the
    // next without a visible jump.
    val rotation = if (rotating) {
        // The transition is created only when rotating is true. A static icon therefore starts no
        // infinite animation and stays at 0 degrees.
        val infinite = rememberInfiniteTransition(label = "loading")
        infinite.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = durationMillis, easing = easing),
                RepeatMode.Restart
            ),
            label = "rotation"
        ).value
    } else 0f


    // Padding comes before sizeIn, so the minimum applies inside the 16 dp padding. A cardSize of
    // 88 dp therefore gives a column at least 120 dp across.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .sizeIn(minWidth = cardSize, minHeight = cardSize)
            .testTag(tag)
            .semantics { this.contentDescription = label },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image has no description of its own, so accessibility services read the column's
        // label instead of a separate description for the icon.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .rotate(rotation)
        )
        // A message that is null, empty or only whitespace leaves just the icon, and the spacer is
        // dropped as well.
        if (!message.isNullOrBlank()) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = message,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
