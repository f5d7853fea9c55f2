package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Shows the file tabs only when there is more than one file; selecting the current tab again does nothing.
 */
@Composable
fun SwitchFileTabsComponent(
    tabsState: SwitchFileTabsState,
    onSwitchFile: (Int) -> Unit
) {
    // With zero or one file no bar is drawn, so from here the tab bar always receives at least two
    // tabs.
    if (tabsState.tabs.size <= 1) return
    SlidingIndicatorFileTabs(
        tabs = tabsState.tabs,
        selectedTab = tabsState.currentTab,
        onTabSelect = { index ->
            if (index != tabsState.currentTab) {
                onSwitchFile(index)
            }
        }
    )
}

/**
 * A scrollable tab bar with a movable indicator bar and supporting customizable effects
 */
@Composable
fun SlidingIndicatorFileTabs(
    tabs: List<SwitchFileTab>,
    selectedTab: Int,
    onTabSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    // Appearance configurations
    indicatorHeight: Dp = 44.dp,
    tabSpacing: Dp = 24.dp, // Distance between tabs
    tabPadding: Dp = 8.dp, // Inset of the indicator within each tab
    cornerRadius: Dp = 3.dp,
    indicatorPadding: Dp = 3.dp,
    // Animation configurations
    animationDuration: Int = 300,
    // Font colors and weights
    selectedTextColor: Color = Theme.color.primaryText,
    selectedFontWeight: FontWeight = FontWeight.Bold,
    unselectedTextColor: Color = Theme.color.basicText,
    unselectedFontWeight: FontWeight = FontWeight.Normal,
    // Indicator color
    indicatorColor: Color = Theme.color.primary,
    // Other
    isScrollable: Boolean = true,
    textOffset: Dp = 0.dp // Extra horizontal space on each side of a title
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Style used both to measure the titles and to draw them
    val textStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
    // 1. Convert titles to string list
    val titles = remember(tabs) {
        // Titles longer than 8 characters keep their first 8 and gain "...": a 13-character title
        // becomes 11 characters.
        tabs.map { if (it.title.length <= 8) it.title else it.title.take(8) + "..." }
    }
    // 2. Calculate the width of each tab from the measured title (recalculated if titles, offset or density change)
    val tabWidths = remember(textOffset, titles, density) {
        titles.map { title ->
            val textWidth = with(density) {
                // The measurer returns pixels, so the result depends on density, which is why
                // density is a remember key above.
                textMeasurer.measure(AnnotatedString(title), textStyle).size.width.toDp()
            }
            textWidth + 2 * textOffset
        }
    }
    // Pre-calculate and save accumulated offset so position is not recomputed every frame
    val leftOffsets = remember(tabWidths, tabSpacing) {
        val offsets = ArrayList<Dp>()
        var left = 0.dp
        for (width in tabWidths) {
            offsets.add(left)
            // Each offset is the sum of all earlier widths plus one tabSpacing per gap, matching
            // the Row's spacedBy layout. For widths 60dp and 80dp with 24dp spacing, the offsets
            // are 0dp and 84dp.
            left += width + tabSpacing
        }
        offsets
    }
    // Get width of the indicator under the selected tab
    val selectedWidth = remember(tabWidths, selectedTab, tabPadding) {
        // The width is inset by tabPadding on both sides: an 80dp tab gives 64dp. A tab narrower
        // than twice tabPadding is clamped to zero rather than going negative.
        if (tabWidths.isEmpty()) 0.dp else (tabWidths[selectedTab] - 2 * tabPadding).coerceAtLeast(0.dp)
    }
    // Left position of the indicator under the selected tab
    val selectedLeft = remember(selectedTab, leftOffsets, tabWidths, tabPadding) {
        // Shifting by one tabPadding pairs with the two-sided inset on the width, so the bar stays
        // centred under its tab. The 84dp tab with 8dp padding starts at 92dp.
        if (leftOffsets.isEmpty()) 0.dp else leftOffsets[selectedTab] + tabPadding
    }
    // 3. Indicator position (slide left-right)
    val indicatorLeft by animateDpAsState(
        targetValue = selectedLeft,
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f) // ease-in-out effect
        ),
        label = "indicatorLeft"
    )
    // 4. Indicator width (dynamic width based on text length)
    val indicatorWidth by animateDpAsState(
        targetValue = selectedWidth,
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f) // ease-in-out effect
        ),
        label = "indicatorWidth"
    )
    val scrollState = rememberScrollState()
    // 5. Tab bar main content
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(indicatorHeight)
            .padding(start = 12.dp),
    ) {
        // The indicator sits inside the scrolled Box beside the Row, so its offset is in content
        // coordinates and it scrolls together with the tabs.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .horizontalScroll(scrollState)
        ) {
            // Layer 1: Main content (title Tabs)
            Row(
                horizontalArrangement = Arrangement.spacedBy(tabSpacing)
            ) {
                titles.forEachIndexed { index, title ->
                    val width = tabWidths[index]
                    val isSelected = index == selectedTab
                    Box(
                        modifier = Modifier
                            .width(width)
                            .height(indicatorHeight)
                            .clickable(interactionSource = null, indication = null) { onTabSelect(index) },
                        contentAlignment = Alignment.Center
                    ) {
                        // This inner Box wraps only the text, so the badge's TopEnd aligns to the
                        // title's corner rather than to the full tab cell.
                        Box {
                            Text(
                                text = title,
                                fontSize = 14.sp,
                                fontWeight = if (isSelected) selectedFontWeight else unselectedFontWeight,
                                maxLines = 1,
                                style = textStyle.copy(
                                    color = if (isSelected) selectedTextColor else unselectedTextColor
                                )
                            )

                            // 添加小红点
                            val tab = tabs.getOrNull(index)
                            // The titles list comes from tabs, so the indices match. getOrNull
                            // just draws no badge when there is no tab at that index.
                            if (tab != null && tab.showBadge) {
                                Badge(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .align(Alignment.TopEnd),
                                    containerColor = Theme.color.primary
                                )
                            }
                        }
                    }
                }
            }
            // Layer 2: Movable indicator bar at the bottom
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .offset(x = indicatorLeft)
                    .width(indicatorWidth)
                    .height(cornerRadius)
                    .clip(RoundedCornerShape(indicatorPadding))
                    .background(indicatorColor)
            )
        }
    }
}
