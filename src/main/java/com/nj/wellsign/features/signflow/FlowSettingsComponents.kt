package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

// The sign-flow settings rows that the settings screen and the flow template screen share.

/** Section title above a white card. */
@Composable
fun FlowSettingsLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        color = Theme.color.secondaryText,
        fontWeight = FontWeight.Medium,
        style = Theme.typography.fontSize14,
    )
}

/** The attachment section's title; drawn muted while there is no attachment. */
@Composable
fun FlowSettingsAttachmentLabel(text: String, isEmpty: Boolean) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        color = if (isEmpty) Theme.color.annotationText else Theme.color.secondaryText,
        fontWeight = FontWeight.Medium,
        style = Theme.typography.fontSize14,
    )
}

/** A small question-mark button that opens a guide. */
@Composable
fun FlowSettingsQuestionMark(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(24.dp)
            .ofButton(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_question_mark),
            contentDescription = "说明",
            modifier = Modifier.size(16.dp),
        )
    }
}

/**
 * A row with a title, a value slot (given the modifier that fills the free width) and an arrow.
 * The arrow turns by [arrowRotation]; a disabled row ignores clicks and shows no arrow.
 */
@Composable
fun FlowSettingsDetailItemContainer(
    title: String,
    onClick: () -> Unit,
    arrowRotation: Float = 0f,
    isDisabled: Boolean = false,
    content: @Composable RowScope.(Modifier) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(enabled = !isDisabled, onClick = onClick)
            .padding(start = 16.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = title,
            color = if (isDisabled) Theme.color.annotationText else Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize16,
        )
        content(Modifier.weight(1f))
        if (!isDisabled) {
            Image(
                painter = painterResource(R.drawable.ic_arrow_v2),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .rotate(arrowRotation),
            )
        }
    }
}

/**
 * A titled switch. [onInterceptCheckedChange] runs first and may refuse the change by returning
 * false; a disabled switch cannot be toggled.
 */
@Composable
fun FlowSettingsSwitchItem(
    title: String,
    height: Dp = 56.dp,
    trailingIcon: (@Composable () -> Unit)? = null,
    checked: Boolean,
    isDisabled: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    onInterceptCheckedChange: ((Boolean) -> Boolean)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(start = 16.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = title,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize16,
        )
        trailingIcon?.invoke()
        Spacer(Modifier.weight(1f))
        Switch(
            checked = checked,
            enabled = !isDisabled,
            onCheckedChange = { value ->
                if (onInterceptCheckedChange?.invoke(value) != false) onCheckedChange(value)
            },
        )
    }
}
