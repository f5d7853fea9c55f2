/*
 * Draws a scrollable row of file-name tabs for switching between several open files, and draws
 * nothing when there is at most one file. SwitchFileTabRow makes one CustomTab per entry of
 * fileNameList. It shows the tab at selectedIndex in bold primary-coloured text with a thin
 * underline, and puts a small dot on tabs whose badge flag is set. Tapping a tab passes that tab's
 * file id, not its index, to onSwitchFile, so the caller must map the id back to a new
 * selectedIndex.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Badge
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 多文件切换标签栏，仅在文件数大于 1 时显示
 */
@Composable
fun SwitchFileTabRow(
    selectedIndex: Int,
    fileIdList: List<String>,
    fileNameList: List<String>,
    badgeList: List<Boolean>,
    onSwitchFile: (String) -> Unit
) {
    // With zero or one id nothing is emitted at all, so the 48dp strip takes no space.
    if (fileIdList.size <= 1) return
    
    // Both colours are transparent and divider is an empty lambda, so only the labels and the
    // custom underline show. The indicator takes the full slot of the selected tab. Its 24dp end
    // padding cancels the same 24dp end padding each tab carries, so the 1dp line spans the tab
    // but not the gap after it.
    PrimaryScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(top = 8.dp),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 12.dp,
        indicator = {
            TabRowDefaults.PrimaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(
                        selectedIndex,
                        matchContentSize = false
                    )
                    .padding(end = 24.dp),
                width = Dp.Unspecified,
                height = 1.dp,
                color = Theme.color.primary,
                shape = RectangleShape
            )
        },
        divider = {}
    ) {
        // Tabs follow fileNameList, but each index also reads fileIdList and, when it is
        // non-empty, badgeList. Both lists must therefore be at least as long as the name list, or
        // the lookup throws.
        fileNameList.forEachIndexed { index, text ->
            CustomTab(
                onClick = {
                    onSwitchFile(fileIdList[index])
                },
                modifier = Modifier.height(36.dp).padding(end = 24.dp)
            ) {
                val isSelected = index == selectedIndex
                val textColor =
                    if (isSelected) Theme.color.primary else Theme.color.basicText
                // Caps each label at 136dp so a long name ends in an ellipsis on one line; the box
                // also anchors the badge to the label's corner.
                Box(modifier = Modifier.widthIn(max = 136.dp)) {
                    Text(
                        text = text,
                        lineHeight = 18.sp,
                        letterSpacing = 0.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.fontSize18.copy(
                            color = textColor,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                        )
                    )
                    // An empty badgeList turns badges off for every tab; a non-empty one is read
                    // per index.
                    if (badgeList.isNotEmpty()) {
                        if (badgeList[index]) {
                            // The 8dp dot is shifted 4dp right and 4dp up, so it sits just past
                            // the label's top-end corner.
                            Badge(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 4.dp, y = (-4).dp)
                                    .size(8.dp),
                                containerColor = Theme.color.primary
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A centred, clickable 36dp-high box that leaves all selection styling to its content.
 */
@Composable
private fun CustomTab(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first, so its end padding and this 8dp horizontal padding both
    // lie outside the clickable area, and only the inner region reacts to taps. The caller's
    // height(36.dp) is already applied, so this second height changes nothing.
    Box(
        modifier = modifier
            .height(36.dp)
            .padding(horizontal = 8.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
