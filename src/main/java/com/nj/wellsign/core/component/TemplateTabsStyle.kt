/*
 * Shared size and timing defaults for tab components; the Selector values are
 * SlidingSelectorTabComponent's parameter defaults, and durations are in milliseconds.
 */
package com.nj.wellsign.core.component

import androidx.compose.ui.unit.dp

object TemplateTabsStyle {
  // Indicator tabs
  val IndicatorTabHeight = 40.dp
  val IndicatorTabWidth = 64.dp
  val IndicatorHeight = 3.dp
  val IndicatorRadius = 3.dp
  val IndicatorAnimationDuration = 300

  // Sliding selector tabs
  val SelectorTabHeight = 54.dp
  val SelectorOuterRadius = 8.dp
  val SelectorInnerRadius = 6.dp
  val SelectorTabPadding = 4.dp
  val SelectorAnimationDuration = 300
}
