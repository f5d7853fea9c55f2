package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.MiddleEllipsisText
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

@Composable
private fun FlowSettingsButtonOfAttachmentSelection(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48f.dp)
            .ofButton(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4f.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text beside it labels the button.
        Image(
            painter = painterResource(R.drawable.ic_starting_sign_add_file),
            contentDescription = null,
            modifier = Modifier.size(20f.dp),
        )
        Text(
            text = "添加附件",
            color = Theme.color.primary,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize16,
        )
    }
}

@Composable
private fun FlowSettingsButtonOfSelection(selected: Boolean, onClick: () -> Unit) {
    // Unlike the attachment button, this one uses a white fill and shows the selected state.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48f.dp)
            .ofButton(
                filled = Theme.button.white,
                selected = selected,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.spacedBy(4f.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_starting_sign_add_file),
            contentDescription = null,
            modifier = Modifier.size(20f.dp)
        )
        Text(
            text = "添加文件",
            color = Theme.color.primary,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize16,
        )
    }
}

@Composable
private fun FlowSettingsCarbonCopySection(
    state: FlowSettingsUiState,
    model: SignFlowSettingsViewModel,
) {
    val carbonCopyList = state.carbonCopyList
    // Names are recomputed only when the carbon copy list changes, not on every recomposition.
    val listValueText = remember(state.carbonCopyList) {
        carbonCopyList.mapNotNull { it.nickNameCompat }
    }
    // The click lambda is rebuilt when model or state changes, so it always passes the latest
    // state to the view model.
    val onClick = remember(model, state) {
        {
            model.onFlowCarbonCopySelection(state)
        }
    }
    FlowSettingsDetailItemContainer(
        titleText = "抄送人",
        value = {
            when (carbonCopyList.size) {
                // An empty list shows the add prompt in the secondary text color instead of a
                // name.
                0 -> {
                    Text(
                        text = "添加",
                        style = TextStyle(
                            color = Theme.color.secondaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }

                // A single contact shows just that name, with no count.
                1 -> {
                    Text(
                        text = listValueText.first(),
                        style = TextStyle(
                            color = Theme.color.primaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }

                else -> {
                    // First name, then the highlighted total count of carbon copy contacts
                    MiddleEllipsisText(
                        text = buildAnnotatedString {
                            // With a first name "A" and three contacts, the text reads "A等 3 人",
                            // with only the 3 styled bold in the primary color.
                            append("${listValueText.first()}等 ")
                            withStyle(
                                SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.Bold)
                            ) {
                                // The count uses the full carbonCopyList size rather than
                                // listValueText, so contacts without a nickname are still counted
                                // even though they add no name.
                                append("${carbonCopyList.size}")
                            }
                            append(" 人")
                        },
                        modifier = it,
                        style = TextStyle(
                            color = Theme.color.primaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        },
        onClick = onClick,
    )
}
