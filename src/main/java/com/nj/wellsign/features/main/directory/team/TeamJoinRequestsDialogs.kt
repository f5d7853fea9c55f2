/*
 * Shows a confirmation dialog for accepting or rejecting a team join applicant whenever the
 * matching uiState field holds that applicant. Both buttons first clear that field through
 * viewModel.updateUiState, so the dialog is gone on the next recomposition. The confirm button
 * then passes the same applicant to the view model's accept or reject call.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog

@Composable
fun AcceptTeamJoinApplyDialog(uiState: TeamJoinRequestsUiState, viewModel: TeamJoinRequestsViewModel) {
      // A null field composes no dialog; the non-null applicant is captured by both click lambdas,
      // so confirming acts on the applicant shown.
      uiState.showAcceptTeamJoinApplyDialog?.let {
          ConfirmationDialog(
              titleText = "提示",
              contentText = "确认同意" + it.nickName + "的加入团队申请",
              onNegativeClick = {
                  viewModel.updateUiState { state ->
                      state.copy(showAcceptTeamJoinApplyDialog = null)
                  }
              },
              onPositiveClick = {
                  viewModel.updateUiState { state ->
                      state.copy(showAcceptTeamJoinApplyDialog = null)
                  }
                  viewModel.acceptTeamJoinApply(it)
              }
          )
      }
}

@Composable
fun RejectTeamJoinApplyDialog(uiState: TeamJoinRequestsUiState, viewModel: TeamJoinRequestsViewModel) {
    uiState.showRejectTeamJoinApplyDialog?.let {
        ConfirmationDialog(
            titleText = "提示",
            contentText = "确认拒绝" + it.nickName + "的加入团队申请",
            onNegativeClick = {
                viewModel.updateUiState { state ->
                    state.copy(showRejectTeamJoinApplyDialog = null)
                }
            },
            onPositiveClick = {
                viewModel.updateUiState { state ->
                    state.copy(showRejectTeamJoinApplyDialog = null)
                }
                viewModel.rejectTeamJoinApply(it)
            }
        )
    }
}
