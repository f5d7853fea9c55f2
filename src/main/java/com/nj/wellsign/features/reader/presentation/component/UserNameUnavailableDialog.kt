/*
 * Shows a modal dialog asking for a name, driven by the `showUserNameUnavailableDialog` flag in
 * the reader UI state and writing back through `CommitSignViewModel`. While the flag is true, the
 * dialog holds a single-line text field, a clear icon that appears only once something is typed, a
 * hint row and one confirm button. Dismissing sets the flag to false through `updateUiState`, and
 * confirming passes the typed text to `updateUserName`. The typed text lives only in local
 * composition state; the view model sees it only when confirm is pressed.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.CommitSignViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Generic over the file-state type so the same dialog fits any reader whose UI state and commit
 * view model share the same `T`.
 */
@Composable
fun <T: ReaderFileState> UserNameUnavailableDialog(
    uiState: ReaderUiState<T>,
    viewModel: CommitSignViewModel<T>
) {
    val showDialog = uiState.showUserNameUnavailableDialog
    // Returning before any `remember` call means that, while hidden, the text state below leaves
    // composition, so each reopening starts with an empty field.
    if (!showDialog) return
    // Shared confirmation-dialog styling supplies the title style and the positive button's text
    // and style, keeping this dialog in line with other confirmation dialogs.
    val buttonConfig = ConfirmationDialogDefaults.config

    // The selection background reuses the primary colour at 30% alpha so highlighted text stays
    // readable over it.
    val selectionColors = TextSelectionColors(
        handleColor = Theme.color.primary,
        backgroundColor = Theme.color.primary.copy(alpha = 0.3f)
    )
    val state = rememberTextFieldState()
    // Keyed on the view model, so the dismiss lambda is created once per view model instead of on
    // every recomposition.
    val handleDismissRequest = remember(viewModel) {
        { viewModel.updateUiState { it.copy(showUserNameUnavailableDialog = false) } }
    }
    // Outside taps do not dismiss, so `onDismissRequest` comes from the back key, and clearing the
    // flag then removes the dialog on the next composition.
    Dialog(
        onDismissRequest = handleDismissRequest,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Padding is applied before the width cap, so on a 360dp-wide screen the card gets 360 −
        // 88 = 272dp, while on a 600dp screen the 512dp left over is capped at 352dp; this works
        // only because the platform default width is turned off.
        Card(
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .widthIn(max = 352.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(
                modifier = Modifier.padding(top = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "设置昵称",
                        style = buttonConfig.titleTextStyle
                    )
                }

                // The 11dp top padding adds to the parent's 24dp spacing, giving 35dp between the
                // title and the input row.
                Column(
                    modifier = Modifier
                        .padding(top = 11.dp)
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp
                        ),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The faint 0x0A black fill gives the input a light grey pill behind it;
                    // clipping comes before the background so the fill takes the 8dp rounded
                    // corners.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0x0A000000))
                            .padding(start = 12.dp, end = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CompositionLocalProvider(
                            LocalTextSelectionColors provides selectionColors
                        ) {
                            // `weight(1f)` lets the field take whatever width the 32dp clear box
                            // and the 8dp gap leave in the row, and shrinks it when the box
                            // appears.
                            BasicTextField(
                                state = state,
                                modifier = Modifier.weight(1f),
                                textStyle = Theme.typography.fontSize17.copy(
                                    color = Theme.color.primaryText,
                                    fontWeight = FontWeight.Normal
                                ),
                                lineLimits = TextFieldLineLimits.SingleLine,
                                cursorBrush = SolidColor(Theme.color.primary),
                                decorator = object : TextFieldDecorator {
                                    @Composable
                                    override fun Decoration(innerTextField: @Composable () -> Unit) {
                                        // The inner field is drawn first and the placeholder after
                                        // it, so the placeholder only shows while the text is
                                        // empty.
                                        innerTextField()
                                        // Placeholder shown while no name has been typed
                                        if (state.text.isEmpty()) {
                                            Text(
                                                text = "输入昵称",
                                                style = Theme.typography.fontSize17.copy(
                                                    color = Theme.color.annotationText,
                                                    fontWeight = FontWeight.Normal
                                                )
                                            )
                                        }
                                    }
                                },
                            )
                        }
                        // The clear control is composed only when there is text, so an empty field
                        // never shows a clear icon with nothing to clear.
                        if (state.text.isNotEmpty()) {
                            Box(
                                modifier = Modifier.size(32.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_delete_v6),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .ofButton {
                                            // Deletes the range from 0 to the current length, so
                                            // for "abc" it removes 0 until 3 and leaves an empty
                                            // field. That empty state then hides this icon and
                                            // dims the confirm button.
                                            state.edit { delete(0, state.text.length) }
                                        },
                                    tint = Theme.color.secondaryText
                                )
                            }
                        }
                    }

                    Row(
                        modifier = Modifier.height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_lightbulb),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Theme.color.basicText
                        )

                        Text(
                            text = "设置昵称便于签署双方的身份确认。",
                            style = Theme.typography.fontSize14.copy(
                                color = Theme.color.basicText,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }

                // A fixed 64dp footer: the 1dp divider takes the top and the clickable box fills
                // the remaining 63dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                ) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = Theme.color.line
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .ofButton(
                                enabled = state.text.isNotEmpty()
                            ) {
                                // Sends the text exactly as typed, with no trimming. Closing the
                                // dialog after saving is left to the view model, because nothing
                                // here resets the flag on confirm.
                                viewModel.updateUserName(state.text.toString())
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The label's alpha drops to 0.3 when the field is empty, matching the
                        // disabled state passed to the click handler, and returns to full opacity
                        // as soon as one character is entered.
                        Text(
                            text = buttonConfig.positiveText,
                            style = buttonConfig.positiveTextStyle.copy(
                                color = buttonConfig.positiveTextStyle.color.copy(
                                    alpha = if (state.text.isEmpty()) 0.3f else 1.0f
                                )
                            )
                        )
                    }
                }

            }
        }
    }
}
