/*
 * Builds the screen for adding a contact or team: a transparent scaffold with a top bar, then a
 * search bar, a section of QR-code entries for the user's own and team identity, a section for
 * scanning and phone contacts, and a list of recent contacts when there are any. Clicks are
 * handled by the private helpers at the end. The personal entry opens a share activity with a user
 * QR code built from the team identity or user info, and the team entry goes through the view
 * model. Scanning needs the hosting AddContactActivity for the camera permission, then builds a
 * scanner intent and sends it through the remembered launcher, whose result goes back to
 * viewModel.onScanResult.
 */
package com.nj.wellsign.features.main.directory.contact

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.zxing.integration.android.IntentIntegrator
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.ov.ScanActivity
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun AddContactScreen(
    uiState: AddContactUiState,
    viewModel: AddContactViewModel,
    onSearchNavigation: () -> Unit,
    onPhoneContactNavigation: () -> Unit,
    onBackNavigation: () -> Unit,
) {
    // The safe cast gives null when the screen is hosted by any other activity; the scan entry
    // then does nothing, because startScanWithPermission only acts on a non-null activity.
    val addContactActivity = LocalActivity.current as? AddContactActivity
    // The launcher has to be registered here, during composition, and not in a click handler. It
    // is passed down to launchScanner, so every scan result lands in viewModel.onScanResult.
    val scanResultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.onScanResult(it)
        }

    // Both scaffold colors are transparent, so the visible background comes from the
    // Theme.color.background set on renderContent's outer column.
    Scaffold(
        topBar = { renderTopbar(onBackNavigation) },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
    ) { innerPadding ->
        renderContent(
            innerPadding = innerPadding,
            uiState = uiState,
            viewModel = viewModel,
            onSearchNavigation = onSearchNavigation,
            onPhoneContactNavigation = onPhoneContactNavigation,
            addContactActivity = addContactActivity,
            scanResultLauncher = scanResultLauncher,
        )
    }
}

@Composable
private fun renderTopbar(onBackNavigation: () -> Unit) {
    SimpleTopbar(title = "添加联系人或团队", onBack = onBackNavigation)
}

@Composable
private fun renderContent(
    innerPadding: PaddingValues,
    uiState: AddContactUiState,
    viewModel: AddContactViewModel,
    onSearchNavigation: () -> Unit,
    onPhoneContactNavigation: () -> Unit,
    addContactActivity: AddContactActivity?,
    scanResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // Padding is applied before background, so the themed background is drawn only inside the area
    // left below the top bar.
    Column(
        modifier =
            Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Theme.color.background),
    ) {
        AddContactSearchBar { onSearchNavigation() }

        Column(modifier = Modifier.background(Color.White)) {
            // The team identity is read once per composition. The same value decides whether the
            // team entry is shown and is captured by the personal entry's click handler.
            val teamIdentity = IdentityManager.getTeamIdentityOrNull()
            AddContactEntryItem(
                title = "我的好签号",
                description = "出示二维码，让好友添加我",
                trailing = {
                    AsyncImage(
                        model = UserInfoManager.avatarUrl,
                        contentDescription = "头像",
                        modifier =
                            Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .background(Theme.color.imageContainer),
                        contentScale = ContentScale.Crop,
                    )
                },
                onClick = { openPersonalQrcode(teamIdentity) },
            )
            // The team QR entry is added only when a team identity exists; otherwise the first
            // section holds just the personal entry.
            if (teamIdentity != null) {
                AddContactEntryItem(
                    title = "团队好签号",
                    description = "出示二维码，扫码加入团队或添加我为好友",
                    trailing = {
                        Image(
                            modifier = Modifier.size(36.dp),
                            painter = painterResource(R.drawable.main_directory_ic_avatar),
                            contentDescription = "团队",
                        )
                    },
                    onClick = { showTeamQrcode(viewModel) },
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Column(modifier = Modifier.background(Color.White)) {
            AddContactEntryItem(
                title = "扫码添加",
                description = "扫个人、团队好签号二维码",
                leading = {
                    Image(
                        painter = painterResource(R.drawable.main_ic_sign),
                        contentDescription = "扫码添加",
                        modifier = Modifier.size(48.dp),
                    )
                },
                onClick = { startScanWithPermission(addContactActivity, scanResultLauncher) },
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 44.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            AddContactEntryItem(
                title = "手机联系人",
                description = "添加手机通讯录中的好友",
                leading = {
                    Image(
                        modifier = Modifier.size(48.dp),
                        painter = painterResource(R.drawable.main_directory_ic_add_from_phone),
                        contentDescription = "手机通讯录",
                    )
                },
                onClick = onPhoneContactNavigation,
            )
        }

        // The label and list are skipped entirely for an empty recent list, so no empty white
        // block is drawn.
        if (uiState.recentContactList.isNotEmpty()) {
            RecentContactLabel()
            LazyColumn(
                modifier =
                    Modifier
                        .background(Color.White)
                        .fillMaxWidth(),
            ) {
                // Each contact gets its own lazy item with its position, which RecentContactRow
                // compares with the list size to decide whether a divider follows.
                uiState.recentContactList.forEachIndexed { index, contact ->
                    item {
                        RecentContactRow(
                            contact = contact,
                            index = index,
                            state = uiState,
                        ).apply { renderRecentContact() }
                    }
                }
            }
        }
    }
}

/**
 * haoqianNo takes identity.personTeamHaoqianNo and falls back to UserInfoManager.haoqianNo, or an
 * empty string, when the left side is null. With no identity, teamId and teamName are both null,
 * so the code is built from the user's own data only.
 */
private fun openPersonalQrcode(identity: AccountIdentity?) {
    QrcodeShareActivity.start(
        QrcodeScenario.ContactQrcode(
            qrcode =
                HaoqianQrcode.User(
                    haoqianNo = identity?.personTeamHaoqianNo ?: UserInfoManager.haoqianNo.orEmpty(),
                    userName = UserInfoManager.nickName.orEmpty(),
                    teamId = identity?.identityId,
                    teamName = identity?.identityName,
                ),
        ),
    )
}

/**
 * The team entry's click is delegated to the view model instead of starting an activity here like
 * the personal entry does.
 */
private fun showTeamQrcode(viewModel: AddContactViewModel) {
    viewModel.showHaoqianQrcode()
}

/**
 * Scanning needs an AddContactActivity for withPermission, and the scanner launch is placed inside
 * its Permission.CAMERA block rather than being called directly.
 */
private fun startScanWithPermission(
    addContactActivity: AddContactActivity?,
    scanResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    addContactActivity?.let {
        it.withPermission(Permission.CAMERA) {
            launchScanner(it, scanResultLauncher)
        }
    }
}

private fun launchScanner(
    addContactActivity: AddContactActivity,
    scanResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // IntentIntegrator only builds the scan intent here. createScanIntent does not start it, so
    // the launcher can start it and deliver the result to onScanResult. The extra and the custom
    // capture activity set below are carried by that intent.
    val scanner = IntentIntegrator(addContactActivity)
    scanner.setBeepEnabled(true)
    scanner.addExtra("from_type", 1)
    scanner.setCaptureActivity(ScanActivity::class.java)
    val scannerIntent =
        scanner.createScanIntent()
    scanResultLauncher.launch(scannerIntent)
}
