/*
 * Displays a centred modal message dialog with a title, body text and a single confirm button
 * across its bottom edge. Text styles and the button label come from a ConfirmationDialogConfig,
 * which defaults to the shared ConfirmationDialogDefaults config with only its positive label
 * replaced. Tapping outside does not dismiss the dialog. The caller closes it from
 * onPositiveClick, or from onDismissRequest, which Dialog invokes for other requests such as back
 * press.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.features.ui.theme.Theme

/** Dialog dimens */
private val CONTAINER_HEIGHT: Dp = 44.dp
/**
 * CONTAINER_HEIGHT is used as the card's horizontal inset on each side, and CONTAINER_WIDTH as the
 * card's maximum width.
 */
private val CONTAINER_WIDTH: Dp = 352.dp

@Composable
fun ICDialog(
    titleText: String,
    contentText: String,
    config: ConfirmationDialogConfig = ConfirmationDialogDefaults.config.copy(positiveText = "我知道了"),
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) = Dialog(
    onDismissRequest = onDismissRequest,
    properties = DialogProperties(
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    ),
    content = {
        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = CONTAINER_HEIGHT).widthIn(max = CONTAINER_WIDTH),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White,
            ),
            content = {
                val TABELR_FLOW_ROW_MAIN_AXIS_SPACE = 24.dp

                Column(Modifier.padding(top = 24.dp), Arrangement.spacedBy(TABELR_FLOW_ROW_MAIN_AXIS_SPACE)) {
                    Box(Modifier.fillMaxWidth().height(32.dp), contentAlignment = Alignment.Center) {
                        Text(titleText, style = config.titleTextStyle)
                    }
                    Box(
                        Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(contentText, style = config.contentTextStyle)
                    }

                    // This is a fixed 64dp strip. The 0.5dp divider takes its top, and the Box
                    // filling the remaining height is where onPositiveClick is attached through
                    // ofButton.
                    Column(Modifier.fillMaxWidth().height(64.dp)) {
                        HorizontalDivider(
                            thickness = 0.5.dp,
                            color = Theme.getColor().line
                        )
                        Box(
                            modifier = Modifier.fillMaxSize().ofButton(onClick = onPositiveClick),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = config.positiveText, style = config.positiveTextStyle)
                        }
                    }
                }
            }
        )
    }
)
