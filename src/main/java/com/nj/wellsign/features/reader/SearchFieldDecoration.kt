/*
 * Draws the inside of the search field: a placeholder while the field is empty, the editable text,
 * and a position counter at the end. The count and index are fixed when the object is built. The
 * counter therefore only changes when a new decorator is built with new values. The text state is
 * read live, so the placeholder follows typing.
 */
package com.nj.wellsign.features.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

internal class SearchFieldDecoration(
    private val matchCount: Int,
    private val currentMatchIndex: Int,
    private val state: TextFieldState,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text area - 占满剩余空间
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder shares the Box with innerTextField and is drawn under it, so the
                // cursor still shows. Reading state.text here recomposes this part as the text
                // changes.
                if (state.text.isEmpty()) {
                    Text(
                        text = "搜索",
                        style = Theme.typography.fontSize17,
                        color = Theme.color.annotationText,
                        fontWeight = FontWeight.Normal,
                    )
                }
                innerTextField()
            }

            // Turns the zero-based index into a one-based position, so index 2 of 5 matches shows
            // "3/5". With no matches it shows "0/0" whatever the index is.
            val matchText = if (matchCount > 0) {
                "${currentMatchIndex + 1}/$matchCount"
            } else {
                "0/0"
            }
            Text(
                text = matchText,
                style = Theme.typography.fontSize17,
                color = Theme.color.annotationText,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}
