/*
 * Draws a row of square slots over a text field so that typed digits show as filled dots instead
 * of characters. The decorator reads the shared TextFieldState on each recomposition. It colors
 * each slot by whether it is filled, is the next to be filled, or is still empty. It then lays the
 * real input field on top so the field still receives input.
 */
package com.nj.wellsign.core.component.realnamesign

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.nj.wellsign.features.ui.theme.Theme

/**
 * length sets how many slots are drawn. state must be the same instance the text field edits, or
 * the slots will not follow the input.
 */
internal class PinCodeDecoration(
    private val length: Int,
    private val state: TextFieldState
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                repeat(length) { index ->
                    val color = when {
                        index < state.text.length -> Theme.color.basicText
                        index == state.text.length -> Theme.color.primary
                        else -> Theme.color.border
                    }

                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .border(1.dp, color, RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // 已输入的位置绘制圆点
                        if (index < state.text.length) {
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .background(Color.Black, CircleShape)
                            )
                        }
                    }
                }
            }
            // matchParentSize gives the inner field the row's size without changing the row's
            // layout, and it is drawn last, so it sits above the slots.
            Box(modifier = Modifier.matchParentSize()) {
                innerTextField()
            }
        }
    }
}
