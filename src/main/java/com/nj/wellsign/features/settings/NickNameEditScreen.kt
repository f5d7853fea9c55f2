/*
 * Builds a Compose screen for changing the user's nickname, with a stateless content composable
 * under a wrapper that binds it to UserInfoViewModel and the navigation back stack. The content
 * keeps the typed text in its own field state and, on save, checks length and the sensitive-word
 * filter before handing the raw text up. The wrapper turns that into an UpdateNickName intent, and
 * leaves the screen when the view model emits a Back effect or the top bar's back is pressed. The
 * current nickname shown above the input comes from the view model's UI state.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.utils.ov.SensitiveWordsFilterUtils
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun NickNameEditScreen(backStack: NavBackStack<NavKey>, model: UserInfoViewModel = viewModel()) {
    val userUiState by model.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so one collector runs while this screen stays in composition; saving does not
    // pop the stack itself, only a Back effect from the view model does.
    LaunchedEffect(Unit) {
        model.effect.collect { effect ->
            when (effect) {
                is UserInfoEffect.Back -> backStack.removeLast()
            }
        }
    }

    // The trailing lambda is onSave, so a nickname that passes the checks becomes an
    // UpdateNickName intent.
    NickNameEditContent(
        state = userUiState,
        onBack = { backStack.removeLast() }) { nickName ->
        model.sendIntent(UserInfoIntent.UpdateNickName(nickName))
    }
}

@Composable
private fun NickNameEditContent(
    state: UserInfoUiState = UserInfoUiState(),
    onBack: () -> Unit = {},
    onSave: (String) -> Unit = {},
) {
    // Starts empty and lives only in this composable, so the typed value is not seeded from the
    // current nickname.
    val inputState = rememberTextFieldState()
    val context = LocalContext.current
    // The save button is enabled only while the field has text, and the click handler repeats the
    // empty check before anything else runs.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "修改昵称"),
        bottomBar = ScaffoldDefaults.BottomBar.singleAction(
            actionText = "保存",
            enabled = inputState.text.isNotEmpty(),
            onClick = remember(inputState, context, onSave) {
                {
                    // Converting the field text to a String fixes the value checked and saved for
                    // this click.
                    val nickname = inputState.text.toString()
                    if (nickname.isNotEmpty()) {
                        // The field's maxLength(10) transformation already stops longer input, so
                        // this branch is a second guard; length counts UTF-16 units, so ten CJK
                        // characters pass but a character outside the basic plane counts as two.
                        if (nickname.length <= 10) {
                            // The filter wraps sensitive words in <mgc> tags
                            val replaceSensitiveNickname = SensitiveWordsFilterUtils.getInstance(context)
                                .filter_jk_info(nickname)
                            // Either tag alone is enough to reject the name, and the toast blocks
                            // the save.
                            if (replaceSensitiveNickname.contains("<mgc>") || replaceSensitiveNickname.contains("</mgc>")) {
                                TipsToast.errors.show("昵称格式错误\n包含敏感词汇")
                            } else {
                                // The original input is saved, not the filter's output, so this
                                // point is reached only when the filter added no tags.
                                onSave(nickname)
                            }
                        } else {
                            TipsToast.errors.show("昵称格式错误\n最长10个汉字")
                        }
                    }
                }
            }
        )
    ) {
        // A missing userInfo or nickname shows as an empty label rather than failing.
        val nickName = state.userInfo?.nickName.orEmpty()

        Column(Modifier.background(Color.White)) {
            // Both rows share a 56dp height and a 56dp label width, so the current and new values
            // line up in one column; weight(1f) gives each value the rest of the row.
            Row(
                Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "昵称", style = Theme.typography.fontSize17, color = Theme.color.primaryText, modifier = Modifier.width(56.dp),
                    fontWeight = FontWeight.Normal
                )
                // Read-only display of the stored nickname, styled as annotation text to set it
                // apart from the editable field below.
                Text(
                    modifier = Modifier.weight(1f),
                    text = nickName,
                    style = Theme.typography.fontSize17,
                    color = Theme.color.annotationText,
                    fontWeight = FontWeight.Normal
                )
            }

            HorizontalDivider(color = Theme.color.border)

            Row(
                Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "新昵称", style = Theme.typography.fontSize17, color = Theme.color.primaryText, modifier = Modifier.width(56.dp),
                    fontWeight = FontWeight.Normal
                )
                // Bound to inputState, which the save handler and the button's enabled flag also
                // read.
                CoreTextField(
                    Modifier.weight(1f),
                    placeholder = "请输入昵称",
                    state = inputState,
                    inputTransformation = InputTransformation.maxLength(10)
                )
            }
        }

        // Sits outside the white column, so the hint is drawn on the scaffold's own background,
        // centred below the form.
        Row(
            Modifier.padding(top = 24.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_lightbulb),
                contentDescription = "提示",
                modifier = Modifier.size(20.dp),
                tint = Theme.color.basicText
            )
            Text(
                text = "设置头像和昵称便于签署双方的身份确认。",
                style = Theme.typography.fontSize14,
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
