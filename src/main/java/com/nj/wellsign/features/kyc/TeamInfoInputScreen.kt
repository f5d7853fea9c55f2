/*
 * Renders the company details form for team verification and connects it to
 * TeamRealNameAuthViewModel. Every field, the search matches and the paging flag come from the
 * passed state, and edits, picks, paging and submit go back as view model calls. Two effects
 * connect state to navigation and search. One watches verificationStatus and calls onInitSuccess
 * or onInitFailed. The other turns later edits of the company name into search calls. The rows
 * edit the TextFieldState objects held in the state directly, so typing needs no value callbacks.
 */
package com.nj.wellsign.features.kyc

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.flow.drop

/**
 * 团队实名认证：填写企业信息
 *
 * Typing a company name searches the company register (two characters or more); picking a result fills
 * the tax number and legal person. Submitting sends the form; the verification status that comes back
 * moves on to the content screen (status 2) or to the result screen (any other status).
 */
@Composable
fun TeamInfoInputScreen(
    state: TeamRealNameAuthUiState,
    viewModel: TeamRealNameAuthViewModel,
    onBack: () -> Unit,
    onInitSuccess: () -> Unit,
    onInitFailed: () -> Unit,
) {
    // Back presses go to onBack instead of the default back handling, so the host decides where
    // the flow returns.
    BackHandler { onBack() }

    // Only a status that differs from the one this screen was opened with is a submit result.
    val openedWith = remember { state.verificationStatus }
    // Restarts each time verificationStatus changes. openedWith is remembered without a key, so it
    // stays fixed while this composition lives and is taken again only when the screen re-enters
    // composition.
    LaunchedEffect(state.verificationStatus) {
        val status = state.verificationStatus
        // Null means no result yet. The comparison is by reference (===), so a status that is a
        // different instance from openedWith counts as a result even if its fields are equal. Only
        // verifyStatus 2 goes to success; 0, 1 or any other number goes to onInitFailed.
        if (status == null || status === openedWith) return@LaunchedEffect
        if (status.verifyStatus == 2) onInitSuccess() else onInitFailed()
    }

    // The first value is the text the field opened with; only later edits search.
    LaunchedEffect(state.companyNameTextState) {
        // snapshotFlow emits the field text only when it differs from the last emitted value, and
        // drop(1) removes the opening value. The emitted text is not passed on, because
        // onCompanyNameTextChanged takes no argument. The effect is keyed on the TextFieldState
        // instance, so putting a new instance into the state restarts collection with a new first
        // value to drop.
        snapshotFlow { state.companyNameTextState.text.toString() }
            .drop(1)
            .collect { viewModel.onCompanyNameTextChanged() }
    }

    // Tapping submit only calls submitCompanyVerifyInfo. Leaving the screen happens later, through
    // the status effect above, once a new status arrives.
    Scaffold(
        topBar = { SimpleTopbar("填写企业信息", onBack) },
        bottomBar = {
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .ofButton(Theme.button.primary, onClick = { viewModel.submitCompanyVerifyInfo() }),
                contentAlignment = Alignment.Center
            ) {
                Text("提交", color = Color.White, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize20)
            }
        },
        containerColor = Theme.color.background,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The matches are listed directly under the name row, inside the same Column, so the
            // fields below move down as the list grows.
            TeamInfoInputRow("企业名称", state.companyNameTextState, "请输入企业名称")
            val pagination = state.companyInfoPagination
            // Tapping a match hands the whole companyInfo object to onCompanyInfoSelected. Filling
            // in the other fields is left to the view model.
            pagination.items.forEach { companyInfo ->
                Text(
                    text = companyInfo.teamName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .ofButton(onClick = { viewModel.onCompanyInfoSelected(companyInfo) })
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize16
                )
            }
            // Both conditions must hold. An empty result list never offers paging, even if hasMore
            // is still set from an earlier search.
            if (pagination.items.isNotEmpty() && pagination.hasMore) {
                Text(
                    text = "加载更多",
                    modifier = Modifier
                        .fillMaxWidth()
                        .ofButton(onClick = { viewModel.loadMoreCompanyInfo() })
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = Theme.color.primary,
                    style = Theme.typography.fontSize16
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            TeamInfoInputRow("统一社会信用代码", state.credentialNumberTextState, "请输入企业税号")
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            TeamInfoInputRow("法人姓名", state.legalPersonNameTextState, "请输入法人姓名")
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
            TeamInfoInputRow("联系人手机号", state.phoneTextState, "请输入联系人手机号")
        }
    }

    // Composed after the Scaffold, so it is drawn over the form. It gets the same state and view
    // model as the screen.
    RealNameAuthenticateDialog(state, viewModel)
}

/**
 * The label column has a fixed width of 112dp, so every field starts at the same x. weight(1f)
 * gives the text field the rest of the 56dp row. The field edits fieldState in place, so the
 * caller's state sees each keystroke.
 */
@Composable
private fun TeamInfoInputRow(label: String, fieldState: TextFieldState, placeholder: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(112.dp),
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize17
        )
        CoreTextField(modifier = Modifier.weight(1f), state = fieldState, placeholder = placeholder)
    }
}
