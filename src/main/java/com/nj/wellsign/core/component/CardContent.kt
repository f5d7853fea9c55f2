/*
 * Draws the loading card's body: a centred column with an icon that can spin forever, and an
 * optional white caption under it. The class only holds settings. The caller builds an instance
 * and runs drawCard inside a ColumnScope during composition, and every visual choice comes from
 * the constructor values.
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds no Compose state of its own. The spinner's animation state lives in the composition where
 * drawCard runs, so a fresh instance per recomposition is harmless.
 */
internal class CardContent constructor(

    private val minSize: Dp,
    private val testTag: String,
    private val contentDescription: String,
    private val showSpinner: Boolean,
    private val durationMillis: Int,
    private val easing: Easing,
    @DrawableRes private val iconRes: Int,
    private val spinnerSize: Dp,
    private val message: String?,

    ) {

    /**
     * Declared as a ColumnScope extension so it can be called from a Card's content lambda, which
     * provides that scope.
     */
    @Composable
    fun ColumnScope.drawCard() {
        // Padding comes before sizeIn, so the minimum applies inside the padding. With minSize
        // 88dp the column measures at least 120dp. The description is set on this node alone,
        // without merging the children's semantics.
        val modifier = Modifier
            .padding(16.dp)
            .sizeIn(minWidth = minSize, minHeight = minSize)
            .testTag(testTag)
            .semantics(mergeDescendants = false) { this.contentDescription = this@CardContent.contentDescription }

        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // When showSpinner is false, no infinite transition is created and the icon stays at 0
            // degrees.
            val rotationDeg = if (showSpinner) {

                val transition = rememberInfiniteTransition(label = "loading")


                // The angle runs linearly from 0 to 360 over durationMillis under the default
                // linear easing. With 1800ms it is 180 at 900ms. Restart then jumps from 360 back
                // to 0, which looks the same on screen.
                val angle by transition.animateFloat(
                    initialValue = 0f,
                    targetValue = 360f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(
                            durationMillis = durationMillis,
                            easing = easing
                        ),
                        repeatMode = RepeatMode.Restart
                    ),
                    label = "rotation"
                )

                // Reading the delegated angle here, during composition, makes this column
                // recompose on every animation frame.
                angle

            } else 0f

            // The description is left null because the enclosing column's semantics already carry
            // it.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(spinnerSize)
                    .rotate(rotationDeg)
            )
            // Null, empty and whitespace-only messages are all skipped, and so is their spacer. A
            // message of only spaces shows just the icon.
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
}
