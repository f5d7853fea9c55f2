/*
 * Lays out a list as rows of two equal-width cells, each row a rounded, filled strip with a
 * vertical divider between its cells. TwoColumnGridLayout pairs up the items and passes each pair,
 * with the shared styling, to TwoColumnRow, which calls itemContent once per present item. Rows
 * stack with verticalSpacing between them.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> TwoColumnGridLayout(
    items: List<T>,
    modifier: Modifier = Modifier,
    verticalSpacing: Dp = 8.dp,
    cornerRadius: Dp = 8.dp,
    rowBackground: Color = MaterialTheme.colorScheme.surface,
    dividerColor: Color = MaterialTheme.colorScheme.outlineVariant,
    dividerWidth: Dp = 1.dp,
    itemContent: @Composable (T) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(2) yields pairs plus a final single for an odd count; for example, 5 items give
        // rows [0,1], [2,3] and [4], so only the last row has a null right item. An empty list
        // draws no rows.
        items.chunked(2).forEach { rowItems ->
            TwoColumnRow(
                left = rowItems.getOrNull(0),
                right = rowItems.getOrNull(1),
                cornerRadius = cornerRadius,
                rowBackground = rowBackground,
                dividerColor = dividerColor,
                dividerWidth = dividerWidth,
                itemContent = itemContent
            )
        }
    }
}

@Composable
private fun <T> TwoColumnRow(
    left: T?,
    right: T?,
    cornerRadius: Dp,
    rowBackground: Color,
    dividerColor: Color,
    dividerWidth: Dp,
    itemContent: @Composable (T) -> Unit
) {
    // IntrinsicSize.Min height lets the divider's fillMaxHeight match the taller cell instead of
    // stretching the row, and clip comes before background so the fill follows the rounded
    // corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(cornerRadius))
            .background(rowBackground),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左列
        if (left != null) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                itemContent(left)
            }
        } else {
            Spacer(modifier = Modifier.weight(1f))
        }

        // 分隔线
        if (right != null) {
            // The divider appears only with a right item and is inset 16.dp top and bottom so it
            // stays clear of the row edges.
            VerticalDivider(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(vertical = 16.dp)
                    .width(dividerWidth),
                color = dividerColor
            )
        }

        // 右列
        if (right != null) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                itemContent(right)
            }
        } else {
            // A weighted Spacer keeps the empty half, so a lone last item still takes exactly half
            // the width.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
