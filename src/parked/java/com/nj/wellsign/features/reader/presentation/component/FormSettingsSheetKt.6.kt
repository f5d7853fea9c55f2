package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jallavio.framework.ktx.DateTime
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormSignatureType
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.domain.model.SignUserType
import com.nj.wellsign.features.reader.domain.model.signUserType
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean
import java.util.Date

/**
 * Style row for signature forms. Every other FormState returns before composing anything.
 */
@Composable
private fun FormSignStyleSection(state: FormState, model: FormSettingsViewModel) {
    // 样式Dialog选择
    var showSheet by remember { mutableStateOf(false) }

    // Only signature forms carry a signature style
    val signatureType = when (state) {
        is FormState.Sign -> state.signatureType

        is FormState.SignGrid -> state.signatureType

        else -> return
    }

    // The date preview is formatted from the current time on every recomposition, so it shows
    // today's date in the chosen style. ImageOnly yields null, which hides the date line.
    val date: String? = when (signatureType) {
        FormSignatureType.WithDateHyphen -> {
            DateTime.format(Date(), DateFormatPattern.YEAR_MONTH_DAY_DASH)
        }

        FormSignatureType.WithDateYearMonthDay -> {
            DateTime.format(Date(), DateFormatPattern.YEAR_MONTH_DAY)
        }

        FormSignatureType.ImageOnly -> {
            null
        }
    }

    FormSettingsItem(
        modifier = Modifier
            .ofButton(
                onClick = { showSheet = true },
            ),
        title = "样式",
        content = {
            Row(
                modifier = Modifier
                    .padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = 4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // In a full-height column, weight gives the sample image whatever height the
                    // date text leaves.
                    Image(
                        painter = painterResource(R.drawable.ic_signature_samples_v1),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(weight = 1f),
                    )

                    // This covers both the ImageOnly null and an empty formatted string.
                    if (!date.isNullOrEmpty()) {
                        Text(
                            text = date,
                            color = Theme.color.primaryText,
                            fontWeight = z4.t_2.b.e(),
                            style = Theme.typography.fontSize12,
                        )
                    }
                }

                Icon(
                    painter = painterResource(R.drawable.ic_arrow_white_100_20dp),
                    contentDescription = null,
                    tint = Theme.color.secondaryText,
                    modifier = Modifier
                        .size(24.dp),
                )
            }
        },
    )

    // The sheet is always composed, and showSheet controls its visibility. Choosing a style closes
    // the sheet before reporting the new type to the view model.
    FormSignStyleSelectionSheet(
        showSheet,
        { showSheet = false },
        { showSheet = false; model.onSignatureTypeChange(it) },
    )
}

/**
 * Signer row showing the avatar, the name and an optional team.
 */
@Composable
private fun FormSignerSection(state: FormSettingsUiState, model: FormSettingsViewModel) {
    val context = LocalContext.current

    // A grid form shows only its first signer. An empty signerList gives null, and then the item
    // shows no content row.
    val signer: AssignUserBean? = when (state.formState) {
        is FormState.SignGrid -> state.formState.signerList.firstOrNull()
        else -> FormStateMapper.getFormSigner(state.formState)
    }

    // The row is clickable only while formObjectStatus is 0. The trailing arrow below uses the
    // same check, so the arrow and clickability always match.
    FormSettingsItem(
        modifier = Modifier
            .ofButton(
                enabled = state.formObjectStatus == 0,
                onClick = model::onSignerSelection,
            ),
        title = "签署人",
        content = {
            signer?.let { signer ->
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {

                    // Phone, email and WeChat signers get fixed drawables. Only contacts use their
                    // own avatar. Adding a SignUserType value makes this when fail to compile
                    // until it is handled.
                    val avatar = when (signer.signUserType) {
                        SignUserType.PHONE -> R.drawable.ic_sign_flow_phone_avatar
                        SignUserType.EMAIL -> R.drawable.ic_sign_flow_email_avatar
                        SignUserType.WECHAT_FRIEND -> R.drawable.ic_sign_flow_wechat_avatar
                        SignUserType.CONTACT -> signer.getAvatar()
                    }

                    // A missing, loading or failed avatar all show the same default image.
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(context)
                                .data(avatar)
                                .crossfade(true)
                                .build(),
                            placeholder = painterResource(R.mipmap.img_avatar_default),
                            error = painterResource(R.mipmap.img_avatar_default),
                            fallback = painterResource(R.mipmap.img_avatar_default),
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(30.dp)
                            .clip(CircleShape),
                    )

                    // weight with fill = false lets a long name shrink and ellipsize, which keeps
                    // the avatar and arrow visible. A short name does not stretch to fill the row.
                    Text(
                        text = buildAnnotatedString {
                            append(signer.userName)
                            // The team suffix is drawn in orange at 14sp after the name, for
                            // example "Name @Team". It is skipped when teamName is null or empty.
                            if (!signer.teamName.isNullOrEmpty()) {
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFFF6500),
                                        fontSize = 14.sp,
                                    )
                                ) {
                                    append(
                                        " @${signer.teamName}"
                                    )
                                }
                            }
                        },
                        modifier = Modifier
                            .weight(weight = 1f, fill = false),
                        color = Theme.color.primaryText,
                        fontWeight = z4.t_2.b.e(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = Theme.typography.fontSize17
                            .copy(),
                    )

                    if (state.formObjectStatus == 0) {
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_white_100_20dp),
                            contentDescription = null,
                            tint = Theme.color.secondaryText,
                            modifier = Modifier
                                .size(24.dp),
                        )
                    }
                }
            }
        },
    )
}
