/*
 * Collects a real-name verification form and sends it to AccountLinkViewModel as a
 * RealNameAuthenticate intent. The form has three fields: an ID number, a name and a six-digit
 * signing password. The public screen wires up the view model. It starts collecting model.effect
 * once, so DataPayAuthenticate effects reach the back stack through DataPayAuthenticateCollector,
 * and it passes submit and back callbacks to the private content. The content owns the three field
 * states. On submit it validates the ID number, hashes the password and builds an
 * AuthenticationRequest. The submit callback does no navigation itself: moving on after a submit
 * depends on an effect arriving on that flow.
 */
package com.nj.wellsign.features.settings

import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.NavBackStack
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.CoreTextField
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.utils.ov.IDValidator
import com.nj.wellsign.core.utils.ov.Md5Util
import com.nj.wellsign.features.kyc.AuthenticationRequest
import com.nj.wellsign.features.kyc.ov.IdentityType
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun LinkPhoneAuthenticationScreen(
    backStack: NavBackStack<NavKey>,
    model: AccountLinkViewModel = hiltViewModel()
) {

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Recompositions do not restart it.
    LaunchedEffect(Unit) {
        // collect suspends inside the effect and passes each emitted AccountLinkEffect to emit.
        // Only DataPayAuthenticate causes a push.
        model.effect.collect(DataPayAuthenticateCollector(backStack))
    }
    LinkPhoneAuthenticationContent(
        onSubmit = {
            model.sendIntent(AccountLinkIntent.RealNameAuthenticate(it))
        },
        onBack = { backStack.removeLastOrNull() }
    )
}


/**
 * Its callbacks default to no-ops, so the content can be composed without a view model or back
 * stack.
 */
@Composable
private fun LinkPhoneAuthenticationContent(
    onSubmit: (AuthenticationRequest) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // These states survive recomposition. submit reads them only when it runs, so it always sees
    // what is currently typed.
    val nameState = rememberTextFieldState()
    val idState = rememberTextFieldState()
    val passwordState = rememberTextFieldState()
    // A local function that closes over the three states. The button passes it by reference, so
    // each click reads the latest field text.
    fun submit() {
        val id = idState.text.toString()
        // Only the ID number is checked here. The name is sent as typed, and the password length
        // is enforced only by the button condition below. For example, an ID that fails
        // IDValidator shows an error toast and returns before any hashing or onSubmit call.
        if (!IDValidator.isIdNoValid(id)) {
            TipsToast.errors.show("证件号码错误")
            return
        }
        // The signing password is sent as its MD5 digest
        val password = Md5Util.md5Decode32(passwordState.text.toString())
        // verifyType and identityType are fixed values, so every request from this screen carries
        // the same verification type and the ID_CARD identity type.
        val request = AuthenticationRequest(
            verifyType = 7,
            idCardNumber = id,
            realName = nameState.text.toString(),
            realNamePassword = password,
            identityType = IdentityType.ID_CARD.value
        )
        onSubmit(request)
    }
    ScaffoldScreen(topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "实人认证")) {
        Text(
            "身份验证（支持身份证）",
            modifier = Modifier.padding(start = 14.dp),
            color = Color(0xFF333333),
            fontSize = 13.sp,
            lineHeight = 36.sp
        )
        // Three 52dp rows separated by thin dividers. Each label has a fixed 86dp width so the
        // fields start at the same x, and weight(1f) gives each field the rest of the row.
        Column(Modifier.background(Color.White)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("证件号码", modifier = Modifier.width(86.dp), color = Color(0xFF212121), fontSize = 15.sp)
                CoreTextField(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f),
                    state = idState,
                    textStyle = TextStyle(
                        color = Color(0xFF212121),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    placeholder = "输入身份证号码"
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(start = 14.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("姓名", modifier = Modifier.width(86.dp), color = Color(0xFF212121), fontSize = 15.sp)
                CoreTextField(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f),
                    state = nameState,
                    textStyle = TextStyle(
                        color = Color(0xFF212121),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    placeholder = "输入姓名"
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(start = 14.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("签署密码", modifier = Modifier.width(86.dp), color = Color(0xFF212121), fontSize = 15.sp)
                // KeyboardType.NumberPassword only asks for a numeric password keyboard and caps
                // nothing. The six-character rule lives in the button condition.
                CoreTextField(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f),
                    state = passwordState,
                    textStyle = TextStyle(
                        color = Color(0xFF212121),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Done
                    ),
                    placeholder = "请设置6位数字实名签署密码"
                )
            }
        }
        Row(
            modifier = Modifier.height(36.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(R.drawable.ic_warning_v2), "warning",
                modifier = Modifier
                    .padding(start = 14.dp)
                    .size(16.dp),
                tint = Color(0xFF999999)
            )
            Text(
                "签署实名文件时需使用此次设置的签署密码",
                modifier = Modifier.padding(start = 4.dp),
                color = Color(0xFF999999),
                fontSize = 12.sp
            )
        }
        // The condition passed to ofButton needs a non-empty name and ID and exactly six password
        // characters. For example, a password of 5 or 7 characters fails. The condition reads the
        // field states directly, so it is evaluated again as the user types.
        Box(
            modifier = Modifier
                .padding(top = 50.dp)
                .align(Alignment.CenterHorizontally)
                .size(288.dp, 47.dp)
                .ofButton(
                    Theme.button.primary,
                    nameState.text.isNotEmpty() && idState.text.isNotEmpty() && passwordState.text.length == 6,
                    onClick = ::submit
                ),
            contentAlignment = Alignment.Center
        ) {
            Text("开始认证", color = Color.White, fontSize = 17.sp)
        }
    }
}
