/*
 * Reusable Compose pieces for the login screens: an inactivity notice banner, a field label with
 * an optional trailing icon, a primary and a secondary text button, and a legal-agreements row.
 * The components hold no state of their own. Styling comes from Theme, and click handling goes
 * through the ofButton modifier. The agreements row takes its checkbox state from the caller and
 * reports taps back through a callback. Its two inline links each open LegalAgreementsActivity
 * with a different document.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Full-width banner 62dp high. The message has an explicit line break, so it shows as two lines.
 * At a 20sp line height those two lines take 40sp, which fits inside the 62dp box at the default
 * font scale. The background colour's high alpha byte is low, which makes the tint translucent.
 */
@Composable
fun InactiveUserNotice(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp)
            .background(Color(0x1A0091FF))
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = "由于长时间未使用已自动登出，\n请使用最近一次的登录方式重新登录。",
            color = Color(0xD9000000),
            fontSize = 12.sp,
            lineHeight = 20.sp
        )
    }
}

@Composable
fun LoginFieldLabel(
    text: String,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.Bottom,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // The fixed 24dp height is applied only when a trailing icon is given, so the text and icon
    // share a row matching the text's 24sp line height. Without an icon, the row just wraps the
    // text.
    Row(
        modifier = modifier
            .padding(start = 12.dp, top = 12.dp)
            .then(if (trailingIcon != null) Modifier.height(24.dp) else Modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment
    ) {
        Text(
            text = text,
            color = Theme.color.primaryText,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
        // The icon follows the text directly and is aligned by verticalAlignment, which defaults
        // to Bottom.
        trailingIcon?.invoke()
    }
}

@Composable
fun LoginPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The size is set after the caller's modifier. The enabled flag and onClick are both forwarded
    // to ofButton together with the primary button style.
    Box(
        modifier = modifier
            .width(320.dp)
            .height(54.dp)
            .ofButton(Theme.button.primary, enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize20
        )
    }
}

@Composable
fun LoginSecondaryTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(32.dp)
            .ofButton(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color(0xFF576B95),
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
    }
}

/**
 * Stateless checkbox: the caller must flip its own state in onCheckboxClick and pass the new value
 * back as checked, or the icon never changes. Setting showCheckbox to false leaves only the text
 * and links.
 */
@Composable
fun LegalAgreements(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    text: String = "您已阅读并同意",
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = Color.Unspecified,
    onCheckboxClick: () -> Unit = {},
    showCheckbox: Boolean = true
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showCheckbox) {
            Image(
                painterResource(if (checked) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .ofButton(onClick = onCheckboxClick)
            )
        }

        // The string is built as text, a space, the service link, " 和 ", then the privacy link.
        // Each link repeats fontSize and fontWeight so the linked words match the surrounding text
        // and differ only in colour.
        val annotatedString = buildAnnotatedString {
            append("$text ")

            withLink(
                LinkAnnotation.Clickable(
                    tag = "serviceAgreement",
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = Theme.color.primary,
                            fontSize = fontSize,
                            fontWeight = fontWeight
                        )
                    )
                ) {
                    // The tag only labels the annotation. The click itself is handled by this
                    // lambda, which passes the chosen document to LegalAgreementsActivity.start.
                    LegalAgreementsActivity.start(LegalAgreements.ServiceAgreement)
                }
            ) { append("服务协议") }

            append(" 和 ")

            withLink(
                LinkAnnotation.Clickable(
                    tag = "privacyPolicy",
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = Theme.color.primary,
                            fontSize = fontSize,
                            fontWeight = fontWeight
                        )
                    )
                ) {
                    LegalAgreementsActivity.start(LegalAgreements.PrivacyPolicy)
                }
            ) { append("隐私政策") }
        }

        // color applies to the plain text only, because the link spans set their own colour. With
        // the Unspecified default, Text falls back to its style and then to the current content
        // colour.
        Text(
            text = annotatedString,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
        )
    }
}
