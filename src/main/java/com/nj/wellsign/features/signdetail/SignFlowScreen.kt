/*
 * Shows a document's signing progress as a vertical timeline, with one step per group of
 * signatories, inside a scaffold whose top bar navigates back. SignFlowScreen decides whether the
 * bottom bar offers a bulk urge action and whether it is enabled, and forwards its clicks to the
 * view model's signFlowUrge. SignFlowContent reads the sign detail from the UI state to build each
 * timeline step and the signer rows inside it. All data comes from SignDetailUiState, and neither
 * composable keeps state of its own.
 */
package com.nj.wellsign.features.signdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signflow.signer.settings.TimelineStepItem

@Composable
fun SignFlowScreen(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel,
    onBackNavigation: () -> Unit
) {
    // Urging is allowed when no flow start time is set or the start time has already passed, so a
    // start time in the future disables the button.
    val urgeCanExecute = uiState.flowStartTimeMills == null || uiState.flowStartTimeMills < System.currentTimeMillis()
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = onBackNavigation, title = "签署进度"),
        bottomBar = if(uiState.isSignFlowUrgeSupported) ScaffoldDefaults.BottomBar.singleAction("全部催签", enabled = urgeCanExecute, onClick = { viewModel.signFlowUrge() }) else ScaffoldDefaults.BottomBar.none(),
    ) {
        SignFlowContent(uiState)
    }
}

@Composable
private fun SignFlowContent(state: SignDetailUiState) {
    val listJson = state.signDetail.signLinkSignatoryJsonList
    // When fewer signers have signed than the total, the flow counts as complete only if the Parse
    // object resolves to the finished file type. A null parseObject leaves fileType null, which
    // falls to false.
    val signCompleted = if (state.signDetail.signedSignerNum!= state.signDetail.totalSignerNum) {
        // Resolve the file type from the Parse class name, falling back to the file list tab type
        val fileType = state.parseObject?.let { parseObject ->
            if (parseObject.className == FileType.Finished.className) {
                FileType.Finished
            } else {
                // A missing or unmatched tab type falls through to the draft box, which also
                // yields false below.
                when (parseObject.getNumber("filelistTabType")?.toInt()) {
                    FileType.OthersSign.fileListTabType -> FileType.OthersSign
                    FileType.SelfSign.fileListTabType -> FileType.SelfSign
                    else -> FileType.DraftBox
                }
            }
        }
        when(fileType) {
            is FileType.Finished -> true
            else -> false
        }
    } else {
        true
    }

    LazyColumn(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Each entry of the outer list is one signatory group and becomes one timeline item.
        listJson.forEachIndexed { index, signLinkSignatoryJsons ->
            item {
                // signedStep is 1-based and index is 0-based, so signedStep 3 marks index 2 as the
                // current step. The enabled check below uses index + 1 < signedStep, so only
                // indices 0 and 1 count as passed by step order.
                TimelineStepItem(index,
                    listJson.size,
                    state.signDetail.signedStep-1,
                    padding = PaddingValues(horizontal = 8.dp),
                    lineColor = Color(0xFFBFBFBF),
                    dotSize = 36.dp,
                    lineWidth = 6.dp,
                    isLast = signCompleted
                ) {
                    Column {
                        // A signer row is enabled when its group comes before the current step,
                        // when its status is 4, or when the group is at operator level and its
                        // status is 3.
                        signLinkSignatoryJsons.forEachIndexed { _, json ->
                            SignFlowSignerItem(json,
                                state.signDetail.sendUser.userId,
                                enabled = (index + 1 < state.signDetail.signedStep) || json.status == 4 || (signLinkSignatoryJsons.isOperatorLevel && json.status == 3))
                        }
                    }
                }
            }
        }
    }

}
