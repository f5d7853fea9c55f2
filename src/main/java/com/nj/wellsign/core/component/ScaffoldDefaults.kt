/*
 * Builds the bottom and top bars a screen scaffold displays, each as an object implementing
 * ScaffoldBottomBar or ScaffoldTopBar that the caller renders later by invoking its BottomBar() or
 * TopBar(). The composable factory functions only capture their arguments into a private
 * implementation, and that class reads Theme values when it is rendered. The three preset bottom
 * bars share one frame: a white 72dp strip, a divider along its top edge and 24dp by 8dp inner
 * padding. The top bar is a fixed-height box with a back icon, a centred one-line title and an
 * optional trailing slot.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme

object ScaffoldDefaults {
    /**
     * Each factory builds a new bar object on every call and remembers nothing across
     * recompositions, so changed texts, flags or callbacks take effect on the next call.
     */
    object BottomBar {
        @Composable
        fun none(
        ): ScaffoldBottomBar {
            // Returns the one shared stateless object, so every screen without a bottom bar gets
            // the same instance.
            return NoBottomBar
        }

        @Composable
        fun singleAction(
            actionText: String,
            enabled: Boolean = true,
            onClick: () -> Unit = {},
        ): ScaffoldBottomBar {
            return SingleActionBottomBar(
                actionText = actionText,
                enabled = enabled,
                onClick = onClick,
            )
        }

        /**
         * Both buttons get weight 1, so they split the width equally whatever their texts are.
         */
        @Composable
        fun splitActions(
            leftText: String,
            leftEnabled: Boolean = true,
            onLeftClick: () -> Unit = {},
            rightText: String,
            rightEnabled: Boolean = true,
            onRightClick: () -> Unit = {},
        ): ScaffoldBottomBar {
            return SplitActionsBottomBar(
                leftText = leftText,
                leftEnabled = leftEnabled,
                onLeftClick = onLeftClick,
                rightText = rightText,
                rightEnabled = rightEnabled,
                onRightClick = onRightClick,
            )
        }

        /**
         * Only the secondary button has a minimum width, 120dp unless given; the primary button
         * fills the rest of the row.
         */
        @Composable
        fun hierarchicalActions(
            primaryText: String,
            primaryEnabled: Boolean = true,
            onPrimaryClick: () -> Unit = {},
            secondaryText: String,
            secondaryMinWidth: Dp = 120.dp,
            secondaryEnabled: Boolean = true,
            onSecondaryClick: () -> Unit = {},
        ): ScaffoldBottomBar {
            return HierarchicalBottomBar(
                primaryText = primaryText,
                primaryEnabled = primaryEnabled,
                onPrimaryClick = onPrimaryClick,
                secondaryText = secondaryText,
                secondaryMinWidth = secondaryMinWidth,
                secondaryEnabled = secondaryEnabled,
                onSecondaryClick = onSecondaryClick,
            )
        }

        /**
         * The lambda is rendered as it is, without the white background, 72dp height, padding or
         * divider the preset bars add.
         */
        @Composable
        fun custom(
            actions: @Composable () -> Unit,
        ): ScaffoldBottomBar {
            return CustomBottomBar(actions)
        }

        /**
         * BottomBar() emits no layout nodes, so the scaffold reserves no space for it.
         */
        private object NoBottomBar : ScaffoldBottomBar {
            @Composable
            override fun BottomBar() = Unit
        }

        private class SingleActionBottomBar(
            private val actionText: String,
            private val enabled: Boolean,
            private val onClick: () -> Unit,
        ) : ScaffoldBottomBar {
            @Composable
            override fun BottomBar() {
                // Order matters in this chain: background and divider come before padding, so both
                // cover the full 72dp bar. The button is applied after padding, so its area is
                // inset to 72 − 16 = 56dp tall and the bar width minus 48dp.
                Box(
                    Modifier
                        .background(Color.White)
                        .fillMaxWidth()
                        .height(72.dp)
                        .drawWithContent { drawDivider(this) }
                        .padding(horizontal = 24.dp, vertical = 8.dp)
                        .ofButton(Theme.button.primary, enabled, onClick = onClick),
                    contentAlignment = Alignment.Center,
                ) {
                    // White text is used because the action is styled with Theme.button.primary,
                    // like the right and primary buttons below.
                    Text(
                        text = actionText,
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize20,
                    )
                }
            }
        }

        private class SplitActionsBottomBar(
            private val leftText: String,
            private val leftEnabled: Boolean,
            private val onLeftClick: () -> Unit,
            private val rightText: String,
            private val rightEnabled: Boolean,
            private val onRightClick: () -> Unit,
        ) : ScaffoldBottomBar {
            @Composable
            override fun BottomBar() {
                // Same frame as the single action bar, but the 56dp inner area holds two buttons
                // 24dp apart.
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth()
                        .height(72.dp)
                        .drawWithContent { drawDivider(this) }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Example with a 360dp wide bar: 360 − 48 padding − 24 spacing = 288dp, so
                    // each button is 144dp wide and 56dp tall through fillMaxHeight.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1F)
                            .ofButton(Theme.button.secondary, leftEnabled, onClick = onLeftClick),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Secondary-styled buttons use the theme's primary colour for text, while
                        // primary-styled ones use white.
                        Text(
                            text = leftText,
                            color = Theme.color.primary,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize20,
                        )
                    }
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1F)
                            .ofButton(Theme.button.primary, rightEnabled, onClick = onRightClick),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = rightText,
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize20,
                        )
                    }
                }
            }
        }

        private class HierarchicalBottomBar(
            private val primaryText: String,
            private val primaryEnabled: Boolean,
            private val onPrimaryClick: () -> Unit,
            private val secondaryText: String,
            private val secondaryMinWidth: Dp,
            private val secondaryEnabled: Boolean,
            private val onSecondaryClick: () -> Unit,
        ) : ScaffoldBottomBar {
            @Composable
            override fun BottomBar() {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth()
                        .height(72.dp)
                        .drawWithContent { drawDivider(this) }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // As an unweighted Row child, this box is measured before the weighted
                    // primary. defaultMinSize only sets a floor, so a longer secondaryText widens
                    // it and narrows the primary.
                    Box(
                        Modifier
                            .defaultMinSize(minWidth = secondaryMinWidth, minHeight = 56.dp)
                            .ofButton(Theme.button.secondary, secondaryEnabled, onClick = onSecondaryClick),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = secondaryText,
                            color = Theme.color.primary,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize20,
                        )
                    }
                    // Gets whatever width the secondary button and the spacing leave. Example at
                    // 360dp: 312dp inner width − 120dp secondary − 24dp spacing = 168dp.
                    Box(
                        Modifier
                            .weight(1F)
                            .fillMaxHeight()
                            .ofButton(Theme.button.primary, primaryEnabled, onClick = onPrimaryClick),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = primaryText,
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize20,
                        )
                    }
                }
            }
        }

        /**
         * Holds the caller's composable and runs it each time BottomBar() is composed.
         */
        private class CustomBottomBar(private val actions: @Composable () -> Unit) : ScaffoldBottomBar {
            @Composable
            override fun BottomBar() {
                actions()
            }
        }

        // Draws the content, then a 1dp line along the top edge.
        private fun DrawScope.drawDivider(drawScope: ContentDrawScope) {
            // Content is drawn first, so the line is painted over the padded button area instead
            // of under it.
            drawScope.drawContent()
            // The line sits at y = 0 and spans size.width. That is the whole bar, because
            // drawWithContent comes before padding in each caller's modifier chain.
            drawLine(
                color = Palette.lineColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 1.dp.toPx(),
            )
        }
    }

    /**
     * One preset top bar, plus the title style it uses, exposed so other code can match it.
     */
    object TopBar {
        @Composable
        fun scaffoldTopBar(
            onNavigateBack: () -> Unit = {},
            title: String = "",
            actions: (@Composable () -> Unit)? = null,
        ): ScaffoldTopBar {
            return ScaffoldTopBarImpl(
                onNavigateBack = onNavigateBack,
                title = title,
                actions = actions,
            )
        }

        /**
         * A getter, not a stored value: it reads the current Theme on each composable access and
         * overrides only the colour of the 18sp style.
         */
        val titleTextStyle
            @Composable get() = Theme.typography.fontSize18.copy(color = Theme.color.primaryText)

        /**
         * The defaults repeat those of scaffoldTopBar, so a bar built here with no arguments has
         * an empty title, a no-op back action and no trailing slot.
         */
        private class ScaffoldTopBarImpl(
            private val onNavigateBack: () -> Unit = {},
            private val title: String = "",
            private val actions: (@Composable () -> Unit)? = null,
        ) : ScaffoldTopBar {

            @Composable
            override fun TopBar() {
                // The bottom padding is applied before height, so the bar takes 44 + 10 = 54dp.
                // The 12dp horizontal padding then insets the icon, title and actions within the
                // 44dp row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .height(44.dp)
                        .padding(horizontal = 12.dp)
                ) {
                    // Color.Unspecified turns off tinting, so the drawable keeps its own colours.
                    // The 24dp icon is given the back callback through ofButton.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigate_back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterStart)
                            .ofButton(onClick = onNavigateBack),
                        tint = Color.Unspecified
                    )
                    // The 48dp side padding clears the back icon, which ends 24dp into the padded
                    // row. The title stays centred on the bar, and an overlong title is cut to one
                    // line with an ellipsis.
                    Text(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 48.dp),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = titleTextStyle,
                    )
                    // With null actions, nothing is placed at the end. Otherwise the slot is
                    // wrapped in a Box so it can be aligned to the centre end.
                    actions?.let {
                        Box(Modifier.align(Alignment.CenterEnd)) {
                            it()
                        }
                    }
                }
            }
        }
    }
}
