/*
 * Compose rows for a file search result list: a section title header, a result row, and a "load
 * more" footer. The result row picks a multi-file icon when the item has more than one web file
 * entry and a PDF icon otherwise. It then renders the item's name and content, one line each,
 * coloring every case-insensitive keyword match with Theme.color.primary. Each row is stateless,
 * and taps go back to the caller through its onClick lambda.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Fixed 40dp-high row that shows a section title in 16-size primary text, padded 16dp on each
 * side.
 */
@Composable
internal fun FilesSearchResultHeader(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16,
        )
    }
}

/**
 * One 78dp-high tappable result row; onClick defaults to a no-op, so the row still shows button
 * feedback when no handler is given.
 */
@Composable
internal fun FilesSearchResultItem(
    item: ResultObject,
    keyword: String,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .ofButton(variant = Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null list counts as zero, so a null, empty or single-entry list falls back to the PDF
        // icon; two or more entries pick the multi-file icon.
        val iconRes = if ((item.webFileInfoList?.size ?: 0) > 1) {
            R.drawable.ic_file_type_multi
        } else {
            FileFormat.PDF.getIconResource()
        }
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 6.dp, top = 12.5.dp, bottom = 13.5.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null name becomes empty, which fails the contains check below and renders as empty
            // plain text.
            val name = item.name ?: ""
            // Highlight each case-insensitive match of the keyword
            val nameText = if (keyword.isNotEmpty() && name.contains(keyword, ignoreCase = true)) {
                buildAnnotatedString {
                    // cursor marks where unprocessed text starts. For name "abcABC" and keyword
                    // "bc": the match at 1 appends "a" plain and "bc" styled, and cursor becomes
                    // 3. The match at 4 then appends "A" and "BC", and cursor 6 ends the loop.
                    var cursor = 0
                    while (cursor < name.length) {
                        val index = name.indexOf(keyword, cursor, ignoreCase = true)
                        // No further match, so the rest is appended unstyled; a match ending
                        // exactly at the end leaves cursor equal to the length and never reaches
                        // this branch.
                        if (index < 0) {
                            append(name.substring(cursor))
                            break
                        }
                        // Skips an empty plain span when a match starts at cursor, such as at
                        // position 0 or right after another match.
                        if (index > cursor) {
                            append(name.substring(cursor, index))
                        }
                        withStyle(SpanStyle(color = Theme.color.primary)) {
                            // The text is taken from name rather than keyword, so the displayed
                            // casing is the name's own.
                            append(name.substring(index, index + keyword.length))
                        }
                        // The keyword was checked to be non-empty, so cursor always moves forward
                        // and the loop ends; matches never overlap.
                        cursor = index + keyword.length
                    }
                }
            } else {
                // Empty keyword or no match: the text is shown without any spans.
                AnnotatedString(name)
            }
            Text(
                text = nameText,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17,
            )
            // Content goes through the same null-to-empty and highlight steps as the name.
            val content = item.content ?: ""
            val contentText = if (keyword.isNotEmpty() && content.contains(keyword, ignoreCase = true)) {
                buildAnnotatedString {
                    var cursor = 0
                    while (cursor < content.length) {
                        val index = content.indexOf(keyword, cursor, ignoreCase = true)
                        if (index < 0) {
                            append(content.substring(cursor))
                            break
                        }
                        if (index > cursor) {
                            append(content.substring(cursor, index))
                        }
                        withStyle(SpanStyle(color = Theme.color.primary)) {
                            append(content.substring(index, index + keyword.length))
                        }
                        // As for the name, cursor jumps past each match and stops the loop at the
                        // end of content.
                        cursor = index + keyword.length
                    }
                }
            } else {
                AnnotatedString(content)
            }
            // Secondary line in basicText at size 14, cut to one line with an ellipsis.
            Text(
                text = contentText,
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize14,
            )
        }
    }
}

/**
 * Full-width 53dp tappable footer whose label asks to load more results.
 */
@Composable
internal fun FilesSearchLoadMoreFooter(onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(53.dp)
            .drawWithContent {
                // The content is drawn first, then a 1dp line across the full width at y = 0, so
                // the divider sits on top along the row's upper edge.
                drawContent()
                drawLine(
                    color = Palette.lineColor,
                    start = Offset.Zero,
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx(),
                )
            }
            .ofButton(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label color is a fixed ARGB value rather than a Theme color.
        Text(
            text = "加载更多...",
            color = Color(0xFF007AFF),
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16,
        )
    }
}
