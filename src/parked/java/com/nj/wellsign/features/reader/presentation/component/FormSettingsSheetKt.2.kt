package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ClearButtonSpec
import com.nj.wellsign.core.component.InputBox
import com.nj.wellsign.core.component.InputBoxStyle
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormImageType
import com.nj.wellsign.features.reader.domain.model.FormName
import com.nj.wellsign.features.reader.domain.model.FormPrompt
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.domain.model.SignUserType
import com.nj.wellsign.features.reader.domain.model.signUserType
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 图片类型设置区域。
 *
 * 点击该行打开类型选择弹层，选中后关闭弹层并更新当前图片表单的类型。
 */
@Composable
private fun FormImageTypeSection(
    image: FormState.Image,
    model: FormSettingsViewModel,
) {
    // Sheet visibility is local UI state and resets to closed when this section leaves the
    // composition.
    var isSheetOpen by remember { mutableStateOf(false) }
    FormSettingsItem(Modifier.ofButton { isSheetOpen = true }, "类型") {
        Row(
            modifier = Modifier.padding(end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = image.imageType.desc,
                // 未设置类型时使用注释色
                color = if (image.imageType is FormImageType.Undefined) {
                    Theme.color.annotationText
                } else {
                    Theme.color.primaryText
                },
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_white_100_20dp),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Theme.color.secondaryText,
            )
        }
    }
    // The current type is passed in so the sheet opens on it; dismissing without a choice leaves
    // the form unchanged.
    FormImageTypeSelectionSheet(isSheetOpen, { isSheetOpen = false }, image.imageType) { formImageType ->
        isSheetOpen = false
        // Only imageType changes; the other fields of this image form are kept in the copy that
        // replaces it in the UI state.
        model.updateUiState { copy(image.copy(imageType = formImageType)) }
    }
}

/**
 * 表单名称区域。
 *
 * 签章和文本表单若指派了联系人，占位文字为“联系人姓名_表单名称”，否则为表单名称。
 */
@Composable
private fun FormNameSection(
    state: FormState,
    model: FormSettingsViewModel,
) {
    val name = FormName.mapToFormName(state)
    // Only the first signer of contact type counts. With no such signer this is null and the
    // prefix is skipped.
    val contact = FormStateMapper.getFormSignerList(state).firstOrNull { it.signUserType == SignUserType.CONTACT }
    // A contact prefix is added only for sign and text forms whose first contact signer has a
    // non-empty name; otherwise the plain form name is used. For example, contact "Li" and form
    // name "Sign" give "Li_Sign".
    val placeholder = if (!contact?.userName.isNullOrEmpty() && (state is FormState.Sign || state is FormState.Text)) {
        "${contact?.userName}_${name.value}"
    } else {
        name.value
    }
    FormSettingsItem(title = "名称") {
        // The field edits state.desc; the derived name is shown only as the placeholder.
        InputBox(
            state.desc,
            { model.onFormNameChange(it) },
            placeholder = placeholder,
            style = InputBoxStyle(
                Theme.typography.fontSize17.copy(
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End,
                ),
                Color.Transparent,
                RectangleShape,
                PaddingValues(horizontal = 16.dp),
            ),
            clearButtonSpec = ClearButtonSpec(false),
        )
    }
}

/**
 * 提示文字区域。
 */
@Composable
private fun FormPromptSection(
    state: FormState,
    model: FormSettingsViewModel,
) {
    // The placeholder is derived from the form state, while the field edits state.prompt.
    val prompt = FormPrompt.mapToFormPrompt(state)
    FormSettingsItem(title = "提示文字") {
        InputBox(
            state.prompt,
            { model.onPromptChange(it) },
            placeholder = prompt.value,
            style = InputBoxStyle(
                Theme.typography.fontSize17.copy(
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End,
                ),
                Color.Transparent,
                RectangleShape,
                PaddingValues(horizontal = 16.dp),
            ),
            clearButtonSpec = ClearButtonSpec(false),
        )
    }
}
