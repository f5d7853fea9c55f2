/*
 * Draws a segmented selector: a rounded strip filled with lineColor, a rounded pill in
 * backgroundColor that slides behind the selected label, and a transparent Material TabRow on top
 * that supplies the labels and click handling. The pill's position is animated from selectedIndex
 * across equal-width slots. Selection is controlled by the caller, since a click only calls
 * onTabSelect, and the pill and text colors move once the caller passes the new selectedIndex back
 * in.
 */
package com.nj.wellsign.core.component

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Palette
import androidx.compose.ui.focus.focusRestorer

@Composable
fun SlidingSelectorTabComponent(
  modifier: Modifier = Modifier,
  tabs: List<String> = emptyList(),
  selectedIndex: Int = 0,
  onTabSelect: (Int) -> Unit,
  tabHeight: Dp = TemplateTabsStyle.SelectorTabHeight,
  outerRadius: Dp = TemplateTabsStyle.SelectorOuterRadius,
  innerRadius: Dp = TemplateTabsStyle.SelectorInnerRadius,
  tabPadding: Dp = TemplateTabsStyle.SelectorTabPadding,
  animationDuration: Int = TemplateTabsStyle.SelectorAnimationDuration,
  selectedTextColor: Color = Palette.primaryText,
  textColor: Color = Palette.primaryText,
  lineColor: Color = Palette.lineColor,
  backgroundColor: Color = Color.White,
  enabled: Boolean = true
) {
  BoxWithConstraints(
    modifier = modifier
      .fillMaxWidth()
      .height(tabHeight)
      .clip(RoundedCornerShape(outerRadius))
      .background(lineColor)
  ) {
    val tabCount = tabs.size
    // Each tab gets an equal share of the measured width, so 300dp with 3 tabs gives 100dp; with
    // no tabs the width is 0dp, which avoids dividing by zero.
    val tabWidth = if (tabCount > 0) maxWidth / tabCount else 0.dp

    // The target is the start of the selected slot plus the inset, so index 2 with 100dp slots and
    // 4dp padding lands at 204dp; changes ease in and out over animationDuration milliseconds.
    val offsetX by animateDpAsState(
      targetValue = if (tabCount > 0) tabWidth * selectedIndex + tabPadding else tabPadding,
      animationSpec = tween(
        durationMillis = animationDuration,
        easing = CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f)
      ),
      label = "tabSlideOffset"
    )
    // The pill is inset by tabPadding on both sides, so 100dp minus 8dp gives 92dp; if the padding
    // is too large for the slot, the width is not positive and no pill is drawn.
    val indicatorWidth = if (tabCount > 0) tabWidth - tabPadding * 2 else 0.dp

    // Sliding background behind the selected tab
    if (indicatorWidth > 0.dp) {
      // The pill is declared before the TabRow, so it is drawn underneath the labels; the vertical
      // padding comes before the clip, so the rounded pill is inset from the top and bottom edges.
      Spacer(
        modifier = Modifier
          .offset(x = offsetX)
          .width(indicatorWidth)
          .padding(vertical = tabPadding)
          .clip(RoundedCornerShape(innerRadius))
          .background(backgroundColor)
          .fillMaxHeight()
      )
    }

    val tabRowModifier = Modifier
        .fillMaxWidth()
        .height(tabHeight)
        .focusRestorer()

    // The built-in indicator and divider are empty and the container is transparent, so the
    // sliding pill is the only visible mark of the selection.
    TabRow(
      selectedTabIndex = selectedIndex,
      modifier = tabRowModifier,
      containerColor = Color.Transparent,
      indicator = {},
      divider = {}) {
      tabs.forEachIndexed { index, tabText ->
        Tab(
          selected = index == selectedIndex,
          onClick = { onTabSelect(index) },
          modifier = Modifier.fillMaxSize()) {
          Box(
            modifier = Modifier
              .height(tabHeight)
              .padding(horizontal = tabPadding),
            contentAlignment = Alignment.Center
          ) {
            Text(
              text = tabText,
              color = if (index == selectedIndex) selectedTextColor else textColor
            )
          }
        }
      }
    }
  }
}
