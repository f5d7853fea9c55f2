/*
 * Builds the screen for editing a team name. A Scaffold shows a top bar titled from
 * uiState.editMode, a bottom action button, and a body with a label and a single-line text field.
 * The text field, the clear button and the placeholder decoration all read or write the same
 * uiState.teamNameState, so an edit made through one is seen by the others. Saving goes through
 * viewModel.onTeamNameEdit, which receives onTeamTrial as is.
 */
package com.nj.wellsign.features.main.directory.team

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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Full-width bar holding one primary button labelled from uiState.editMode.action; a tap hands
 * onTeamTrial unchanged to viewModel.onTeamNameEdit, so whether and when it runs is decided there.
 */
@Composable
fun TeamNameEditBottomBar(
    uiState: TeamNameEditUiState,
    viewModel: TeamNameEditViewModel,
    onTeamTrial: () -> Unit
) {
    // Read during composition and captured as a plain value by the draw lambda below.
    val topLineColor = Theme.color.line
    // Modifier order matters: the background and divider cover the whole 72dp bar (8 + 56 + 8),
    // while ofButton applies only to the inner 56dp area left after the padding.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            // 1dp divider along the top edge
            .drawWithContent {
                // Converted with the current density at draw time, e.g. 3f px at density 3.
                val strokeWidth = 1.dp.toPx()
                // Drawn at y = 0 before the padding modifiers, so the line spans the bar's full
                // width on top of the white background.
                drawLine(
                    color = topLineColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = strokeWidth
                )
                // Content is drawn after the line, so anything overlapping the top edge covers it.
                drawContent()
            }
            .padding(vertical = 8.dp)
            .padding(horizontal = 16.dp)
            .height(56.dp)
            .ofButton(Theme.button.primary) { viewModel.onTeamNameEdit(onTeamTrial) },
        contentAlignment = Alignment.Center
    ) {
        // The label comes from editMode, so the same bar serves every edit mode.
        Text(
            text = uiState.editMode.action,
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }
}

/**
 * Holds no state of its own; text, mode and actions all come from the caller.
 */
@Composable
fun TeamNameEditScreen(
    uiState: TeamNameEditUiState,
    viewModel: TeamNameEditViewModel,
    onBackNavigation: () -> Unit,
    onTeamTrial: () -> Unit
) {
    // Scaffold padding is applied before the background, so the theme background starts below the
    // top bar and stops above the bottom bar.
    Scaffold(
        topBar = {
            SimpleTopbar(uiState.editMode.title, onBackNavigation)
        },
        bottomBar = {
            TeamNameEditBottomBar(uiState, viewModel, onTeamTrial)
        },
        containerColor = Color.White,
        contentColor = Color.Black,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Theme.color.background)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "团队名称",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17,
                )
            }

            // The 32dp clear-button box holds a 24dp icon with 4dp on each side, so the 8dp end
            // padding places the icon 12dp from the edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color.White)
                    .padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1F) gives the field all the width left after the clear button.
                // maxLength(20) reverts any single edit that would push the text past 20
                // characters, so pasting a 25-character name into an empty field leaves it empty.
                BasicTextField(
                    state = uiState.teamNameState,
                    modifier = Modifier.weight(1F),
                    inputTransformation = InputTransformation.maxLength(20),
                    textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                    lineLimits = TextFieldLineLimits.SingleLine,
                    cursorBrush = SolidColor(Theme.color.primary),
                    decorator = TeamNameFieldDecoration(uiState)
                )

                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .ofButton {
                            // Empties the shared state, which also brings back the placeholder in
                            // TeamNameFieldDecoration.
                            uiState.teamNameState.clearText()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The description labels the clear button for screen readers.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_delete_v6),
                        contentDescription = "删除",
                        modifier = Modifier.size(24.dp),
                        tint = Theme.color.secondaryText
                    )
                }
            }
        }
    }
}
