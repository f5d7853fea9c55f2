/*
 * Shows the detail page for a linked phone number or email. The entry composable collects user
 * info from the view model and, once it is present, hands it with navigation lambdas to a
 * stateless content composable. The content draws a title, one row with the bound value, and a
 * bottom bar whose buttons push relink or unlink keys onto the back stack. Before unlinking, it
 * checks whether another sign-in method would remain; if none would, it sets local state that
 * shows the denied dialog until dismissal resets it to null.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.encryptPhoneNumber
import com.jallavio.framework.ktx.isValidEmail
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.ScaffoldBottomBar
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ScaffoldTopBar
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 已绑定手机号码 / 邮箱详情页。
 * @param account 当前展示的绑定类型；传 `Email` 时展示邮箱，否则展示手机。
 * @param model 提供用户信息的 VM。
 */
@Composable
fun LinkedAccountSettingsScreen(account: LinkedAccount = LinkedAccount.Email, backStack: NavBackStack<NavKey>, model: AccountLinkViewModel = hiltViewModel()) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Returns before drawing anything while userInfo is null, so the screen stays blank until the
    // view model emits user info.
    val userInfo = uiState.userInfo ?: return
    // Each action appends a settings key carrying the scene (Relink or Unlink); back uses
    // removeLastOrNull, so an empty stack does not throw.
    LinkedAccountSettingsContent(
        account = account,
        info = userInfo,
        onRebindPhone = { backStack += SettingsNavKey.LinkPhone(LinkScene.Relink) },
        onRebindEmail = { backStack += SettingsNavKey.LinkEmail(LinkScene.Relink) },
        onUnlinkPhone = { backStack += SettingsNavKey.LinkPhone(LinkScene.Unlink) },
        onUnlinkEmail = { backStack += SettingsNavKey.LinkEmail(LinkScene.Unlink) },
        onBack = { backStack.removeLastOrNull() }
    )
}

/**
 * 已绑定手机号码 / 邮箱详情页 UI。
 * @param account 当前绑定类型，决定标题与取值。
 * @param info 用户信息（手机 / 邮箱 / 第三方绑定及实名状态）。
 * @param onRebindPhone 点击"更换绑定"绑定手机路径。
 * @param onRebindEmail 点击"更换绑定"绑定邮箱路径。
 * @param onUnlinkPhone 点击"解除绑定"绑定手机路径。
 * @param onUnlinkEmail 点击"解除绑定"绑定邮箱路径。
 * @param onBack 返回上一页。
 */
@Composable
fun LinkedAccountSettingsContent(
    account: LinkedAccount = LinkedAccount.Email,
    info: UserInfo = UserInfo(),
    onRebindPhone: () -> Unit = {},
    onRebindEmail: () -> Unit = {},
    onUnlinkPhone: () -> Unit = {},
    onUnlinkEmail: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // Account whose unlink was refused; null means no dialog. Kept with remember, so it survives
    // recomposition but not recreation of the composition.
    var unlinkAccount by remember { mutableStateOf<LinkedAccount?>(null) }

    // 更换绑定：按当前绑定类型跳转到对应绑定页
    val onChange = {
        when (account) {
            is LinkedAccount.Phone -> onRebindPhone()
            else -> onRebindEmail()
        }
    }

    // 解除绑定：走规则校验，不能解绑则弹提示，能解绑则跳对应解绑页
    val onUnlink = {
        val hasWechat = info.bindWechat == true
        val hasApple = info.bindApple == true
        val hasPhone = info.phone?.let { it.isValidPhoneNumber() } == true
        val hasEmail = info.email?.let { it.isValidEmail() } == true

        when (account) {
            // A phone may be unlinked only if WeChat, Apple or a valid email remains. A null flag
            // counts as unbound because of the == true checks. Example: bindWechat=false,
            // bindApple=null, email=null gives all false, so the dialog opens instead of
            // navigating.
            LinkedAccount.Phone -> {
                if (hasWechat || hasApple || hasEmail) {
                    onUnlinkPhone()
                } else {
                    unlinkAccount = LinkedAccount.Phone
                }
            }
            else -> {
                // Every non-Phone account takes this branch, so it is treated as email; a valid
                // phone, WeChat or Apple binding allows the unlink.
                if (hasWechat || hasApple || hasPhone) {
                    onUnlinkEmail()
                } else {
                    unlinkAccount = LinkedAccount.Email
                }
            }
        }
    }

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            title = if (account is LinkedAccount.Email) "已绑定邮箱" else "已绑定手机",
            onNavigateBack = onBack
        ),
        bottomBar = if (info.personRealNameStatus == 4){
            // When personRealNameStatus equals 4, only the change action is offered, so onUnlink
            // and its check cannot be reached from this bar.
            ScaffoldDefaults.BottomBar.singleAction(
                actionText = "更换绑定",
                onClick = onChange
            )
        }else{
            // Otherwise both actions appear: change as primary, and unlink as secondary with a
            // 160.dp minimum width.
            ScaffoldDefaults.BottomBar.hierarchicalActions(
                primaryText = "更换绑定",
                onPrimaryClick = onChange,
                secondaryText = "解除绑定",
                secondaryMinWidth = 160.dp,
                onSecondaryClick = onUnlink
            )
        }

    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            HorizontalDivider(thickness = 1.dp, color = Theme.color.border)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 绑定类型
                val title = if (account is LinkedAccount.Email) "绑定邮箱" else "绑定手机"
                Text(
                    text = title,
                    style = Theme.typography.fontSize17,
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal
                )

                // 具体值：邮箱经 fixEmailAddress 处理后展示；手机号脱敏展示。
                val displayValue = if (account is LinkedAccount.Email) {
                    // A null email shows as an empty string; otherwise the value goes through
                    // fixEmailAddress before display.
                    info.email?.fixEmailAddress() ?: ""

                } else {
                    // A null phone shows as an empty string; otherwise the number passes through
                    // encryptPhoneNumber so it is not shown in full.
                    info.phone?.encryptPhoneNumber() ?: ""
                }
                Text(
                    text = displayValue,
                    style = Theme.typography.fontSize17,
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal
                )
            }
            HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
        }
    }

    // Called on every composition but draws nothing while unlinkAccount is null; both dismissal
    // and the positive button clear it.
    UnlinkAccountDeniedDialog(account = unlinkAccount) { unlinkAccount = null }

}

/**
 * 解绑账号被拒绝时弹出的提示对话框，文案按当前账户类型动态拼接。
 * @param account 当前需要解绑的账户类型；为 null 时不显示。
 * @param onDismiss 关闭对话框回调。
 */
@Composable
private fun UnlinkAccountDeniedDialog(
    account: LinkedAccount? = null,
    onDismiss: () -> Unit = {}
){
    // A null account means no refused unlink is pending, so nothing is composed.
    if(account == null) return

    // Any account other than Phone gets the email wording, matching the else branch used in the
    // unlink check.
    val linkedAccountText = if(account is LinkedAccount.Phone){
        "手机"
    }else{
        "邮箱"
    }
    ICDialog(
        titleText = "无法解除绑定",
        contentText = "${linkedAccountText}绑定是唯一登录方式",
        onDismissRequest = onDismiss,
        onPositiveClick = onDismiss
    )
}
