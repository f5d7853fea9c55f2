package com.nj.wellsign.features.signflow.signer.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.isOperatorLevel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Draws one timeline step, then an add-operator entry between it and the next step.
 */
@Composable
internal fun LazyItemScope.renderStepItem(
    signers: List<Contact>,
    index: Int,
    steps: List<*>,
    viewModel: SignFlowSignerSettingsViewModel,
) {
    // Only a single operator-level contact uses the operator layout with a 68dp minimum height.
    // Anything else, including an empty list, uses the signer row.
    val isOperatorLevelStep = signers.size == 1 && signers.isOperatorLevel()
    if (isOperatorLevelStep) {
        TimelineStepItem(
            index,
            steps.size,
            lineHeight = 68.dp,
        ) {
            renderOperatorItem(
                operators = signers,
                viewModel = viewModel,
                index = index,
            )
        }
    } else {
        TimelineStepItem(
            index,
            steps.size,
        ) {
            renderStepContent(
                signers = signers,
                viewModel = viewModel,
                index = index,
            )
        }
    }
    // Entry for adding an operator after every step but the last
    if (steps.size > 1 && index < steps.size - 1) {
        val transparent = Theme.button.transparent
        // Passing false keeps this insert-after-step call apart from the existing operator's
        // select, which passes true.
        val onAddOperator = remember(viewModel, index) { { viewModel.onOperatorSelection(index, false) } }
        // The bottom padding sits outside the 40dp height. The horizontal padding comes before
        // clip, so the rounded tap area is inset 8dp on each side.
        Row(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .height(40.dp)
                .padding(horizontal = 8.dp)
                .clip(RoundedCornerShape(6.dp))
                .ofButton(transparent, onClick = onAddOperator),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_add_contact_v1),
                contentDescription = "添加经办人",
                modifier = Modifier.size(22.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = "添加经办人",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize16,
            )
        }
    }
}
