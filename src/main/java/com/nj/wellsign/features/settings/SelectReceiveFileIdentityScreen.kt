/*
 * Lets the user choose which account identity receives forwarded files. The public screen collects
 * the settings view model's UI state and hands it to a stateless content composable. That
 * composable takes every identity from IdentityManager and marks one as selected according to
 * userInfo.defaultFileTeamId, then draws one row per identity. Tapping a row sends a
 * SelectReceiveFileIdentity intent to the view model and then pops the navigation back stack.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Holds no state of its own and renders only from its parameters, so the default arguments let it
 * be called with none.
 */
@Composable
private fun SelectReceiveFileIdentityContent(
    state: SettingsUiState = SettingsUiState(),
    onSelect: (AccountIdentity) -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    // The list is cached per defaultFileTeamId, so IdentityManager is queried again only when that
    // id changes; other changes to the identity list do not appear until then.
    val identities = remember(state.userInfo?.defaultFileTeamId) {
        val currentDefaultTeamId = state.userInfo?.defaultFileTeamId
        // Example: with a default id of "T1", the person identity is unselected and every team
        // whose identityId equals "T1" is selected.
        IdentityManager.getAllIdentity().map { identity ->
            identity.copy(
                // The person identity counts as selected when no team is set as default
                isSelected = if (identity.isPersonIdentity) {
                    currentDefaultTeamId.isNullOrEmpty() || currentDefaultTeamId == "-1" || currentDefaultTeamId == "0"
                } else {
                    currentDefaultTeamId == identity.identityId
                }
            )
        }
    }

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            title = "系统设置",
            onNavigateBack = onBackClick
        )
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each identity gets its own lazy item with no explicit key, so items are identified
            // by position.
            identities.forEachIndexed { index, identity ->
                item {
                    // The first row has no separator. A later person identity gets a 16dp gap
                    // before it, and a later team gets a 1dp divider.
                    if (index > 0) {
                        if (identity.isPersonIdentity) {
                            Spacer(modifier = Modifier.height(16.dp))
                        } else {
                            HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
                        }
                    }

                    // The intent is sent before leaving the screen, so the selection reaches the
                    // view model even though this screen is then removed.
                    SelectReceiveFileIdentityItem(identity = identity) {
                        onSelect(identity)
                        onBackClick()
                    }
                }
            }

            item {
                // A trailing spacer sized to the navigation bar inset keeps the last row from
                // sitting under the system bar.
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }
}

@Composable
private fun SelectReceiveFileIdentityItem(identity: AccountIdentity, onClick: () -> Unit) {
    // A fixed 64dp, full-width row laid out as type icon, name area, and optional checkmark.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .ofButton(Theme.button.white, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(
                if (identity.isPersonIdentity) R.drawable.ic_identity_type_person else R.drawable.ic_identity_type_team
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Gray
        )

        // weight(1f) gives the name area all leftover width, which keeps the checkmark at the
        // right edge. Long names are cut to one line with an ellipsis.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (identity.isPersonIdentity) "个人账号（不转发文件）" else identity.identityName,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )

            // The real-name badge appears only on team identities whose realNameFlag is set, never
            // on the person row.
            if (!identity.isPersonIdentity && identity.realNameFlag) {
                Image(
                    painter = painterResource(R.drawable.ic_identity_real_name_flag),
                    contentDescription = "实名认证",
                    modifier = Modifier.size(width = 57.dp, height = 24.dp)
                )
            }
        }

        // Unselected rows reserve no space for the checkmark.
        if (identity.isSelected) {
            Icon(
                painter = painterResource(R.drawable.ic_checkmark_v3),
                contentDescription = "已选择",
                modifier = Modifier.size(24.dp),
                tint = Theme.color.primaryText
            )
        }
    }
}

@Composable
fun SelectReceiveFileIdentityScreen(backStack: NavBackStack<NavKey>, model: SettingsViewModel = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val state by model.uiState.collectAsStateWithLifecycle()

    SelectReceiveFileIdentityContent(
        state = state,
        onSelect = { model.sendIntent(SettingsIntent.SelectReceiveFileIdentity(it)) },
        onBackClick = { backStack.removeLastOrNull() }
    )
}
