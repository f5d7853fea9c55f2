/*
 * Shows a user's real-name certificate as text rows laid over a full-width background image, below
 * a top bar with a back action. Only uiState.realNameCertificate is read. When its certificate
 * part is present, the screen shows five labelled rows. Otherwise it falls back to three rows
 * taken from certificateCompat. Each row comes from CertificateItem, which places the label at the
 * left and a single-line value at the right.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Draws whatever uiState holds at each recomposition. onBack defaults to a no-op, so the top bar's
 * back action does nothing unless a caller passes one.
 */
@Composable
fun RealNameCertificateScreen(
    uiState: RealNameCertificateUiState,
    viewModel: RealNameCertificateViewModel,
    onBack: () -> Unit = {}
) {
    // systemBarsPadding keeps everything clear of the status and navigation bars, and innerPadding
    // below keeps the content from sliding under the top bar.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            SimpleTopbar(
                title = "实名证书",
                onBack = onBack
            )
        },
        containerColor = Color.White,
        contentColor = Color.Transparent
    ) { innerPadding ->
        Box(modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()
            .background(Theme.color.background)) {

            // The box takes its height from the image, so the column below is centred over the
            // picture.
            Box(modifier = Modifier.fillMaxWidth()) {
                // While realNameCertificate is null nothing is drawn here, leaving only the top
                // bar and the themed background. Once it is set, a null certificate selects the
                // enterprise background image and a non-null one selects the real-name image.
                uiState.realNameCertificate?.let { realNameCertificate ->
                    Image(
                        modifier = Modifier.fillMaxWidth(),
                        painter = if (realNameCertificate.certificate == null) painterResource(id = R.mipmap.icon_enterprise_certificate_background) else painterResource(id = R.mipmap.img_real_name_certificate),
                        contentDescription = null
                    )
                    // Certificate details are laid over the background image
                    Column(
                        modifier = Modifier
                            .heightIn(max = 440.dp)
                            .align(Alignment.Center)
                            .padding(horizontal = 46.dp, vertical = 48.dp)
                    ) {

                        // The same null check that picked the background picks the layout. Five 48
                        // dp rows and four 1 dp dividers take 244 dp, plus 96 dp of vertical
                        // padding makes 340 dp, under the 440 dp cap. The fallback's 146 dp plus
                        // padding makes 242 dp.
                        if (realNameCertificate.certificate != null) {
                            // A missing field shows as an empty value instead of hiding its row,
                            // so the row count stays fixed.
                            CertificateItem(
                                "颁发给：",
                                realNameCertificate.certificate?.identityName ?: ""
                            )
                            Divider(
                                thickness = 1.dp,
                                color = Theme.color.line
                            )

                            CertificateItem(
                                "证件号：",
                                realNameCertificate.certificate?.credentialsNum ?: ""
                            )
                            Divider(
                                thickness = 1.dp,
                                color = Theme.color.line
                            )

                            CertificateItem(
                                "颁发者：",
                                realNameCertificate.certificate?.issuer ?: ""
                            )
                            Divider(
                                thickness = 1.dp,
                                color = Theme.color.line
                            )

                            CertificateItem(
                                "有效期：",
                                realNameCertificate.certificate?.expireDateTime ?: ""
                            )
                            Divider(
                                thickness = 1.dp,
                                color = Theme.color.line
                            )

                            CertificateItem(
                                "序列号：",
                                realNameCertificate.certificate?.wsopCertId ?: ""
                            )
                        } else {
                            // If certificateCompat is also null, all three rows still show, with
                            // empty values.
                            CertificateItem(
                                "姓名：",
                                realNameCertificate.certificateCompat?.raName ?: ""
                            )
                            Divider(
                                thickness = 1.dp,
                                color = Theme.color.line
                            )
                            CertificateItem(
                                "身份证：",
                                realNameCertificate.certificateCompat?.credentialsNum ?: ""
                            )
                            Divider(
                                thickness = 1.dp,
                                color = Theme.color.line
                            )
                            CertificateItem(
                                "认证日期：",
                                realNameCertificate.certificateCompat?.authDateTime ?: ""
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Draws one label-value row at a fixed 48 dp height, which the height totals above rely on.
 */
@Composable
private fun CertificateItem(title: String, value: String) {
    // SpaceBetween pushes the label to the left edge and the value to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Color.Black,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize17
        )

        // A long value is cut to one line with an ellipsis, so the row never grows past 48 dp.
        Text(
            text = value,
            color = Color.Black,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17
        )
    }
}
