/*
 * Shows a sheet where the user picks how a form signature appears, offering three rows that each
 * report one FormSignatureType through onSelect. The sheet renders nothing while visible is false,
 * so the caller controls when it shows. The first two rows pair the signature image with today's
 * date in different formats, and the third shows a larger image with no date. The back button and
 * FormSheetContainer both receive onBack, so leaving the sheet is always left to the caller.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormSignatureType
import com.nj.wellsign.features.ui.theme.Theme
import java.util.Date

@Composable
fun FormSignStyleSelectionSheet(
    visible: Boolean = true,
    onBack: () -> Unit = {},
    onSelect: (FormSignatureType) -> Unit = {},
) {
    // Returning before FormSheetContainer is called means a hidden sheet emits no container, title
    // or rows, not just invisible ones.
    if (!visible) return
    FormSheetContainer(onBack) {
        FormSettingsBackButton(onBack)
        Box(
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(36.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                "选择签名和时间戳外观",
                color = Theme.color.basicText,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize17
            )
        }
        // All three option rows share this white background, so the dividers between them show
        // against it.
        Column(modifier = Modifier.background(Color.White)) {
            // Each option row is a fixed 86dp strip; its ofButton action calls onSelect with that
            // row's type, so the caller learns the choice without the sheet holding any state.
            Column(
                modifier = Modifier.fillMaxWidth().height(86.dp).ofButton(Theme.button.transparent) { onSelect(FormSignatureType.WithDateYearMonthDay) },
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.ic_sign_area_style_v2), contentDescription = null, modifier = Modifier.size(97.dp, 38.dp))
                // The date comes from a fresh Date() each time this is composed; if format returns
                // null, a fixed sample string in the same pattern is shown instead.
                Text(Date().format(DateFormatPattern.YEAR_MONTH_DAY) ?: "2023年11月11日", color = Theme.color.primaryText, fontWeight = FontWeight.SemiBold, style = Theme.typography.fontSize12)
            }
            HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
            Column(
                modifier = Modifier.fillMaxWidth().height(86.dp).ofButton(Theme.button.transparent) { onSelect(FormSignatureType.WithDateHyphen) },
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.ic_sign_area_style_v2), contentDescription = null, modifier = Modifier.size(97.dp, 38.dp))
                // Same as the row above but with the dashed pattern, which matches WithDateHyphen.
                Text(Date().format(DateFormatPattern.YEAR_MONTH_DAY_DASH) ?: "2023-11-11", color = Theme.color.primaryText, fontWeight = FontWeight.SemiBold, style = Theme.typography.fontSize12)
            }
            HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
            // With no date text below it, this row centers a single item instead of using spacing,
            // and the image is larger (122x48dp rather than 97x38dp) to fill the row.
            Column(
                modifier = Modifier.fillMaxWidth().height(86.dp).ofButton(Theme.button.transparent) { onSelect(FormSignatureType.ImageOnly) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.ic_sign_area_style_v2), contentDescription = null, modifier = Modifier.size(122.dp, 48.dp))
            }
        }
        // Leaves 9dp of space below the last row.
        Spacer(Modifier.height(9.dp))
    }
}
