/*
 * Builds an invoice application form for a list of orders. The entry composable totals the order
 * amounts, holds the title, tax number and email in text field states, and works out whether
 * submitting is allowed. It sends one Init intent with the template id and hands the model's
 * one-off effects to TemplateEffectCollector, together with the field states and the back stack.
 * On submit it builds an ApplyInvoiceRequest and sends it as an ApplyInvoice intent. The content
 * composable takes all state from its parameters and lays out its rows through a shared
 * label-and-value row, with a bottom bar for the save-template toggle and the submit button. The
 * title type is local state, while the save-template flag lives in the model's UI state.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.isValidEmail
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.ui.theme.Theme
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Entry point: orders fix both the shown amount and the submitted id list, and templateId goes
 * both to the Init intent and to the template list key.
 */
@Composable
fun ApplyInvoiceScreen(
    orders: List<Order>,
    templateId: String? = null,
    model: ApplyInvoiceViewModel = viewModel(),
    backStack: NavBackStack<NavKey>
) {
    // Collected with lifecycle awareness, so UI state updates pause while the screen is below the
    // started state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    
    // Keyed on Unit, so Init is sent once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.sendIntent(ApplyInvoiceIntent.Init(templateId))
    }
    
    val title = rememberTextFieldState()
    val taxNumber = rememberTextFieldState()
    // Email starts from the stored user email, or empty when none is stored, which keeps submit
    // disabled until a valid one is typed.
    val email = rememberTextFieldState(UserInfoManager.getEmail() ?: "")
    val amount = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(orders.sumOf { it.payAmount })
    // Starts as Company and lives only in this composable, so it resets to Company when the screen
    // leaves composition.
    var type by remember { mutableStateOf<InvoiceTitleType>(InvoiceTitleType.Company) }
    // Recomputed on every recomposition from the current field texts; the personal branch skips
    // the tax number because that field is hidden and not sent.
    val enable = if (type.isPersonal()) {
        title.text.length > 0 && email.text.toString().isValidEmail()
    } else {
        title.text.length > 0 && taxNumber.text.length > 0 && email.text.toString().isValidEmail()
    }
    
    LaunchedEffect(Unit) {
        // The collector receives the three field states and the back stack, so the effects it
        // handles can act on them directly.
        model.effect.collect(TemplateEffectCollector(title, taxNumber, email, backStack))
    }
    
    // Submit reads the current texts. Order ids are joined with commas (ids 3 and 7 give "3,7"),
    // the amount string is parsed back to a double, the tax number is null for personal titles,
    // and the save flag is sent as 1 or 0.
    ApplyInvoiceContent(
        state = uiState,
        type = type,
        amount = amount,
        title = title,
        onTemplateClick = {
            backStack.add(ConsumeNavKey.TemplateInvoiceList(templateId))
        },
        taxNumber = taxNumber,
        email = email,
        onTypeChange = { newType ->
            val wasPersonal = type.isPersonal()
            type = newType
            if (newType.isPersonal()) {
                // Templates can only be saved for company titles
                model.updateUiState {
                    copy(
                        saveTemplate = false
                    )
                }
                // Fills the title with the same text as the personal option label; the field is
                // read-only for personal titles, so this text is what gets submitted.
                title.setTextAndPlaceCursorAtEnd("个人")
            } else if (wasPersonal) {
                // Runs only when leaving personal, so the fixed personal text is not sent as a
                // company name; a company-to-company click keeps the typed title.
                title.clearText()
            }
        },
        saveTemplate = uiState.saveTemplate,
        onSaveClick = { model.updateUiState { copy(saveTemplate = !uiState.saveTemplate) } },
        canSubmit = enable,
        onSubmitClick = {
            val request = ApplyInvoiceRequest(
                orderIdList = orders.joinToString(",") { it.id.toString() },
                invoiceAmount = amount.toDouble(),
                companyName = title.text.toString(),
                taxNumber = if (type.isCompany()) taxNumber.text.toString() else null,
                email = email.text.toString(),
                saveTemplate = if (uiState.saveTemplate) 1 else 0,
                titleType = type.code
            )
            model.sendIntent(ApplyInvoiceIntent.ApplyInvoice(request))
        },
        onBack = { backStack.removeLast() }
    )
}

/**
 * Every value and callback comes from the caller, and each parameter has a default, so the layout
 * can be called with no arguments.
 */
@Composable
private fun ApplyInvoiceContent(
    state: ApplyInvoiceUiState = ApplyInvoiceUiState(),
    type: InvoiceTitleType = InvoiceTitleType.Company,
    amount: String = "0.02",
    title: TextFieldState = rememberTextFieldState(),
    onTemplateClick: () -> Unit = {},
    taxNumber: TextFieldState = rememberTextFieldState(),
    email: TextFieldState = rememberTextFieldState(),
    onTypeChange: (InvoiceTitleType) -> Unit = {},
    saveTemplate: Boolean = false,
    onSaveClick: () -> Unit = {},
    canSubmit: Boolean = false,
    onSubmitClick: () -> Unit = {},
    onBack: () -> Unit = {}
) {

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onBack,
            "申请开票"
        ),
        bottomBar = ScaffoldDefaults.BottomBar.custom {
            // The bar receives type separately from checked, so it can disable the save toggle for
            // personal titles whatever the flag's value.
            ApplyInvoiceBottomBar(
                checked = saveTemplate,
                type = type,
                onSaveClick = onSaveClick,
                enabled = canSubmit,
                onSubmitClick = onSubmitClick
            )
        }
    ) {
        Column(
            modifier = Modifier
                .background(Color.White)
        ) {
            // The two clickable rows act as a radio pair, and each icon is chosen from the current
            // type.
            ApplyInvoiceOption(
                "抬头类型"
            ) {
                Row(
                    modifier = Modifier.clickable { onTypeChange(InvoiceTitleType.Company) },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(if (type.isCompany()) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                    ApplyInvoiceLabel("企业")
                }
                Spacer(Modifier.width(24.dp))
                Row(
                    modifier = Modifier.clickable { onTypeChange(InvoiceTitleType.Personal) },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(if (type.isPersonal()) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                    ApplyInvoiceLabel("个人")
                }
            }
            // run passes Theme.color.border in as the receiver, which becomes the divider color.
            Theme.color.border.run { HorizontalDivider(thickness = 0.5.dp, color = this) }
            ApplyInvoiceOption(
                "开票金额"
            ) {
                // The amount arrives already formatted by the caller and is shown as is.
                Text(
                    amount,
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize17
                )
            }
            Theme.color.border.run { HorizontalDivider(thickness = 0.5.dp, color = this) }
            ApplyInvoiceOption(
                "发票类型"
            ) {
                // These rows show fixed text, take no input and add nothing to the request.
                Text(
                    "电子普通发票",
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize17
                )
            }
            Theme.color.border.run { HorizontalDivider(thickness = 0.5.dp, color = this) }
            ApplyInvoiceOption(
                "开票内容"
            ) {
                Text(
                    "服务费",
                    color = Theme.color.primaryText,
                    style = Theme.typography.fontSize17
                )
            }
            Theme.color.border.run { HorizontalDivider(thickness = 0.5.dp, color = this) }
            ApplyInvoiceOption(
                "发票抬头"
            ) {
                // weight(1f) is available because option content runs in RowScope; read-only for
                // personal titles keeps the fixed text in place.
                BasicTextField(
                    state = title,
                    modifier = Modifier.weight(1f),
                    readOnly = type.isPersonal(),
                    textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                    lineLimits = TextFieldLineLimits.SingleLine
                )
                // The template picker link appears only for company titles, matching the rule that
                // only company titles can be saved.
                if (type.isCompany()) {
                    Text(
                        "选择抬头",
                        modifier = Modifier.clickable(onClick = onTemplateClick),
                        color = Theme.color.primaryText,
                        style = Theme.typography.fontSize17
                    )
                }
            }
            // The divider and the tax number row appear together only for company titles; while
            // hidden, the tax text keeps its value but is not sent.
            if (type.isCompany()) {
                Theme.color.border.run { HorizontalDivider(thickness = 0.5.dp, color = this) }
                ApplyInvoiceOption(
                    "税号"
                ) {
                    BasicTextField(
                        state = taxNumber,
                        modifier = Modifier.weight(1f),
                        textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                        lineLimits = TextFieldLineLimits.SingleLine
                    )
                }
            }
        }
        // Email sits in its own white block, set off from the invoice fields by 16dp of top
        // padding.
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .background(Color.White)
        ) {
            ApplyInvoiceOption(
                "接收邮箱"
            ) {
                BasicTextField(
                    state = email,
                    modifier = Modifier.weight(1f),
                    textStyle = Theme.typography.fontSize17.copy(color = Theme.color.primaryText),
                    lineLimits = TextFieldLineLimits.SingleLine
                )
            }
        }
    }
}

/**
 * Each row gets a fixed 90dp label column, so values line up across rows, and a weighted content
 * row that takes the rest of the width.
 */
@Composable
private fun ApplyInvoiceOption(symbol: String, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(90.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            ApplyInvoiceLabel(
                symbol
            )
        }
        // content runs in this inner Row's scope, so any weight it uses splits width only among
        // the content's own children.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * One label style shared by the option labels and the radio option texts.
 */
@Composable
private fun ApplyInvoiceLabel(text: String) {
    Text(
        text,
        color = Theme.color.primaryText,
        fontWeight = FontWeight.Medium,
        style = Theme.typography.fontSize17
    )
}

/**
 * checked mirrors the model's saveTemplate flag, and type only decides whether it can be toggled.
 */
@Composable
private fun ApplyInvoiceBottomBar(
    checked: Boolean,
    type: InvoiceTitleType,
    onSaveClick: () -> Unit,
    enabled: Boolean,
    onSubmitClick: () -> Unit
) {
    // The save toggle keeps its natural width, and the submit box takes the remaining width
    // through weight.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(vertical = 8.dp)
            .height(56.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Saving the invoice info is only available for company titles
        Row(
            modifier = Modifier
                .alpha(if (type.isCompany()) 1F else 0.3f)
                .fillMaxHeight()
                .ofButton(
                    enabled = type.isCompany(),
                    onClick = onSaveClick
                ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon still shows checked while disabled, but switching to personal already sets
            // the flag to false in the screen's type handler.
            Image(
                painter = painterResource(if (checked) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
            Text(
                "保存开票信息",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17
            )
        }
        // enabled is the screen's canSubmit value, so the button stays disabled until the required
        // fields are filled and the email passes isValidEmail.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = enabled,
                    onClick = { onSubmitClick() }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "提交",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }
    }
}
