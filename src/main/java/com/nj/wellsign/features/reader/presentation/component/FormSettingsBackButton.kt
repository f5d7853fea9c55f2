/*
 * Draws a fixed-size back button made of a white arrow and a label in a primary-styled button, and
 * calls onClick when it is tapped.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * UX 役割
 *  設定シートの上部に表示する「返回」ボタン。
 *  タップ時に onClick を通知する。
 *
 * 主な責務
 *  - 戻るボタンの表示（アイコン＋ラベル）の出力
 *  - タップ時を通知
 */
@Composable
fun FormSettingsBackButton(onClick: () -> Unit) {
    // padding comes before size, so the 16 dp start inset lies outside the 96 by 40 dp box.
    // ofButton is chained after size, so it applies only to that box.
    Row(
        modifier = Modifier.padding(start = 16.dp)
            .size(width = 96.dp, height = 40.dp)
            .ofButton(
                variant = Theme.button.primary, onClick = onClick
            ), horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so the arrow is decorative and the text label carries the
        // meaning. rotate turns the drawing about its centre without changing its 24 dp layout
        // slot.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_white_100_20dp),
            contentDescription = null,
            modifier = Modifier.size(24.dp).rotate(180f), // 反転
            tint = Color.White
        )
        Text(
            text = "返回",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize18,
        )
    }
}
