/*
 * Shows a modal dialog with a centred title, one clearable text field and a cancel/confirm button
 * row. The field's text is local state seeded from inputText, and each edit passes through
 * transform before it is stored. Cancel, a back press or any other dismiss request calls
 * onNegativeClick, while confirm passes the current text to onPositiveClick. Nothing here hides
 * the dialog, so the caller must stop composing it from within those callbacks.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.features.ui.theme.Theme

/**
 * transform runs on every edit but not on inputText, so the seed value is shown exactly as given;
 * for example, transform = { it.take(10) } keeps typed text to at most 10 characters.
 */
@Composable
fun SimpleInputDialogComponent(
    titleText: String,
    titleSize: TextUnit = 18.sp,
    inputText: String,
    inputSize: TextUnit = 14.sp,
    inputHintText: String,
    cancelText: String = "取消",
    confirmText: String = "确定",
    onNegativeClick: () -> Unit,
    onPositiveClick: (text: String) -> Unit,
    transform: (text: String) -> String = { it }
) {
    // Tapping outside is ignored, but a back press still reaches onDismissRequest and acts like
    // the cancel button; dropping the platform default width lets the Card below set the dialog's
    // width.
    Dialog(
        onDismissRequest = onNegativeClick,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The order matters: the padding is applied first, so the card is as wide as the window
        // minus 88dp, capped at 352dp. A 360dp window gives a 272dp card, and a 600dp window gives
        // 352dp.
        Card(
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .widthIn(max = 352.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )
        ) {
            Column(
                modifier = Modifier.padding(top = 24.dp)
            ) {
                Text(
                    text = titleText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(28.dp),
                    color = Theme.color.primaryText,
                    fontSize = titleSize,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(16.dp))
                // remember has no key, so inputText is read only when the dialog first enters
                // composition, and later changes to that parameter do not reset what the user
                // typed. The state is discarded when the dialog leaves composition, so showing it
                // again starts from inputText.
                var text by remember {
                    mutableStateOf(inputText)
                }
                // The fixed 40dp height is set before the horizontal padding, so the field's
                // content sits 16dp in from each side within that height.
                ClearableInputField(
                    value = text,
                    onValueChange = {
                        text = transform(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(horizontal = 16.dp),

                    placeholder = inputHintText,
                    clearButtonSize = 8.dp,
                    endPadding = 12.dp,

                    textColor = Theme.color.basicText,
                    fontSize = inputSize,
                    fontWeight = FontWeight.Normal,

                    spacing = 20.dp
                )
                Spacer(Modifier.height(24.dp))
                // The 56dp height includes the 0.5dp divider, so the buttons below fill the
                // remaining 55.5dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = Theme.color.line
                    )
                    Row {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .ofButton(
                                    Theme.button.transparent,
                                    onClick = onNegativeClick
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = cancelText,
                                color = Theme.color.secondaryText,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                        // The vertical padding keeps the separator 7dp short of the top and bottom
                        // of the buttons.
                        VerticalDivider(
                            modifier = Modifier.padding(vertical = 7.dp),
                            thickness = 0.5.dp,
                            color = Theme.color.line
                        )
                        // Confirm is only clickable while the input is not empty
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .ofButton(
                                    Theme.button.transparent,
                                    text.isNotEmpty(),
                                    onClick = { onPositiveClick(text) }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // onPositiveClick receives text as it stands at click time, which is
                            // the transformed value rather than the raw keystrokes.
                            Text(
                                text = confirmText,
                                color = Theme.color.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
            }
        }
    }
}
