package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.features.reader.domain.model.FormStateDefaults
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.state.FormState.Image
import com.nj.wellsign.features.reader.presentation.state.FormState.RiddingStamp
import com.nj.wellsign.features.reader.presentation.state.FormState.Sign
import com.nj.wellsign.features.reader.presentation.state.FormState.SignGrid
import com.nj.wellsign.features.reader.presentation.state.FormState.Stamp
import com.nj.wellsign.features.reader.presentation.state.FormState.Text
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

/**
 * Sheet for editing the settings of a form before it is placed on the PDF view.
 * Nothing is shown while [uiState] is null.
 */
@Composable
fun FormSettingsSheet(
    uiState: FormSettingsUiState?,
    viewModel: FormSettingsViewModel = viewModel(),
    pdfView: WSPDFView,
    onDismiss: () -> Unit = {},
    onFormChanged: (FormState) -> Unit = {}
) {
    // While uiState is null the sheet renders nothing and the view model is not updated, so it
    // keeps its previous state.
    uiState ?: return

    // Every section reads this view model state rather than the uiState parameter, so edits made
    // in the sheet are what they show and what gets submitted.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // 当传入的 uiState 变化时，更新 viewModel 的状态
    LaunchedEffect(uiState) {
        // Keyed on uiState, so the whole view model state is replaced whenever a different uiState
        // is passed in, and edits made in the sheet are lost. Until this runs, state still holds
        // the view model's earlier value.
        viewModel.updateUiState { uiState }
    }

    FormSheetContainer(
        onDismiss = onDismiss
    ) {
        FormSettingsLabel(
            uiState = state,
            model = viewModel
        )

        // Form Signer Section
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier.background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FormSignerSection(
                uiState = state,
                model = viewModel
            )
            FormSettingsDivider()
            FormNameSection(
                formState = state.formState,
                model = viewModel
            )
            if (state.formState is Image) {
                FormSettingsDivider()
                // Explicit casts are needed because Kotlin cannot smart-cast through the delegated
                // state property.
                FormImageTypeSection(formState = state.formState as Image, model = viewModel)
            }
            // Riding stamps get a page-range section instead of the repeat section. Sign grids get
            // neither.
            if (state.formState is RiddingStamp) {
                FormSettingsDivider()
                FormRidingRangeSection(
                    formState = state.formState as RiddingStamp,
                    totalPages = state.totalPages,
                    model = viewModel
                )
            } else if (state.formState !is SignGrid) {
                FormSettingsDivider()
                FormRepeatSection(
                    formState = state.formState,
                    currentPage = state.currentPage,
                    totalPages = state.totalPages,
                    model = viewModel
                )
            }
        }

        // Form Style Section
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier.background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The sign style section is shared by single signatures and sign grids.
            if (state.formState is Sign||state.formState is SignGrid) {
                FormSignStyleSection(
                    formState = state.formState,
                    model = viewModel
                )
                FormSettingsDivider()
            }
            if (state.formState is SignGrid) {
                FormGridRowsSection(formState = state.formState as SignGrid, model = viewModel)
                FormSettingsDivider()
                FormGridColumnsSection(formState = state.formState as SignGrid, model = viewModel)
                FormSettingsDivider()
                FormGridFillTypeSection(formState = state.formState as SignGrid, model = viewModel)
                FormSettingsDivider()
            }
            if (state.formState is Text) {
                FormTextStyleSection(formState = state.formState as Text, model = viewModel)
                FormSettingsDivider()
                FormTextAlignmentSection(formState = state.formState as Text, model = viewModel)
                FormSettingsDivider()
                FormTextSoftWrapSection(formState = state.formState as Text, model = viewModel)
                FormSettingsDivider()
                FormTextColorSection(formState = state.formState as Text, model = viewModel)
                FormSettingsDivider()
            }
            // The seal size section is shared by normal and riding-seam stamps.
            if (state.formState is Stamp || state.formState is RiddingStamp) {
                FormSealSizeSection(formState = state.formState, model = viewModel)
                FormSettingsDivider()
            }
            if (state.formState is Image) {
                FormImageBorderColorSection(
                    formState = state.formState as Image,
                    model = viewModel
                )
                FormSettingsDivider()
            }
            // The prompt section is shown for every form type.
            FormPromptSection(formState = state.formState, model = viewModel)
        }

        // Bottom Bar
        FormSettingsBottomBar(
            onCancel = onDismiss,
            onFinish = {
                submitForm(pdfView, onFormChanged, onDismiss,state)
            }
        )
    }
}

private fun submitForm(
    pdfView: WSPDFView,
    onFormChanged: (FormState) -> Unit,
    onDismiss: () -> Unit,
    state: FormSettingsUiState
) {
    // A riding-seam stamp needs a document with more than one page
    if (state.formState is RiddingStamp && state.totalPages <= 1) {
        TipsToast.warnings.show("单页文件不支持加盖骑缝章")
        // The sheet stays open. Nothing is placed, reported or saved.
        return
    }
    // The form is placed on the PDF view first, then reported to the caller, then stored as the
    // new defaults, and only then is the sheet closed. Cancel skips all of this.
    pdfView.processHqForm(FormStateMapper.mapToFormDetail(state.formState))
    onFormChanged(state.formState)
    FormStateDefaults.saveFormState(state.formState)
    onDismiss()
}
