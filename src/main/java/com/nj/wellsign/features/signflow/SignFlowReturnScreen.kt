/*
 * Renders the screen for choosing which signers a sign flow is returned to, drawn only from the
 * passed SignFlowReturnUiState, with user actions forwarded to SignFlowReturnViewModel. Each group
 * in state.backWorkflows becomes one timeline step, either a single operator entry or a wrapping
 * row of signer tiles. Tapping a tile sends its group index and position to the view model. The
 * bottom bar's button calls viewModel.dispatchSelection and is enabled only while
 * state.returnSigners is non-empty. The screen keeps no state of its own, so selection changes
 * show up only when a new state is passed in.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.signflow.signer.settings.TimelineStepItem
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme

/**
 * onBack defaults to a no-op, so the top bar's back action does nothing unless the caller supplies
 * one.
 */
@Composable
fun SignFlowReturnScreen(
    state: SignFlowReturnUiState,
    viewModel: SignFlowReturnViewModel,
    onBack: () -> Unit = {}
) {

    Scaffold(
        topBar = {
            SimpleTopbar(
                "选择退回的签署人",
                onBack
            )
        },
        bottomBar = {
            SignFlowReturnBottomBar(
                state,
                onNextClick = {
                    viewModel.dispatchSelection()
                }
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.White
    ) { innerPadding ->
        val backWorkflows = state.backWorkflows
        // The Column applies innerPadding before painting Theme.color.background, so the themed
        // area stays clear of the top and bottom bars while the Scaffold container itself stays
        // transparent.
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Theme.color.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyColumn(
                modifier = with(Modifier) {
                    fillMaxSize()
                        .padding(16.dp)
                },
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each group gets its own lazy item. count is the total number of groups, so with
                // 3 groups the steps receive index 0, 1 and 2 with count 3.
                backWorkflows.forEachIndexed { index, workflows ->
                    item {
                        // Only a group with exactly one entry whose type is 2 takes this branch,
                        // drawn as an operator item with a 68dp line. Every other group goes to
                        // the tile row below, including a single entry of any other type.
                        if (workflows.size == 1 && workflows[0].type == 2) {
                            TimelineStepItem(
                                index = index,
                                count = backWorkflows.size,
                                lineHeight = 68.dp
                            ) {
                                SignFlowOperatorItem(workflows[0])
                            }
                        } else {
                            TimelineStepItem(
                                index = index,
                                count = backWorkflows.size,
                                content = {
                                    FlowRow(
                                        modifier = with(Modifier) {
                                            fillMaxWidth()
                                                .alpha(
                                                    if (workflows.any {
                                                            it.isBack != 1
                                                        }) 0.5f else 1f
                                                )
                                        },
                                        horizontalArrangement = Arrangement.Start,
                                        verticalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // The pair (index, innerIndex) is the only identity sent
                                        // to the view model. The order of backWorkflows and of
                                        // each inner list must therefore match how the view model
                                        // looks signers up.
                                        workflows.forEachIndexed { innerIndex, flowSigner ->
                                            Box(
                                                modifier = Modifier
                                                    .width(84.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // A tile is selectable only when isBack is 1, but
                                                // every tile still gets the click callback.
                                                SignFlowSignerItem(
                                                    flowSigner,
                                                    selectable = flowSigner.isBack == 1,
                                                    onClick = {
                                                        viewModel.onFlowSignerSelectStatusChanged(
                                                            index,
                                                            innerIndex
                                                        )
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SignFlowReturnBottomBar(
    state: SignFlowReturnUiState,
    onNextClick: () -> Unit,
) {
    // Draws a 1dp separator line along the top edge
    fun Modifier.drawSplitLine(): Modifier {
        // The content is drawn first, so the separator is painted on top of the white background
        // rather than hidden by it.
        return drawWithContent {
            drawContent()
            drawLine(
                color = Palette.lineColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 1.dp.toPx(),
            )
        }
    }

    Box(
        modifier = with(Modifier) {
            // drawSplitLine comes after the size modifiers and before padding. The line therefore
            // spans the full 72dp-high bar at its top edge, and only the button content is inset.
            background(Color.White)
                .fillMaxWidth()
                .height(72.dp)
                .drawSplitLine()
                .padding(horizontal = 24.dp, vertical = 8.dp)
        }.run {
            // The modifier chain is passed to ofButton. The button is enabled once at least one
            // return signer is in state.returnSigners.
            ofButton(
                variant = Theme.button.primary,
                enabled = state.returnSigners.isNotEmpty(),
                onClick = onNextClick
            )
        },
        contentAlignment = Alignment.Center
    ) {
        Text(
            "下一步",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }

}
