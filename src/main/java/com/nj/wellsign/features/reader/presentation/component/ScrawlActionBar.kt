/*
 * Renders the black action bar for scrawl mode, with a confirm label on the left and a row of mode
 * buttons on the right. The bar holds no state of its own. The caller passes in the current
 * ScrawlType, and each button reports its type through onTypeChange, so the highlight moves only
 * after the caller passes the new type back in. ScrawlActionButton draws each round button and
 * picks its icon and colors from its type and selected flag.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.ScrawlType

@Composable
fun ScrawlActionBar(
    scrawlType: ScrawlType,
    onConfirm: () -> Unit,
    onTypeChange: (ScrawlType) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .padding(start = 16.dp, end = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Confirm is plain clickable text rather than a ScrawlActionButton, so it never gets the
        // circular background or a selected state.
        Text(
            modifier = Modifier.clickable { onConfirm.invoke() },
            text = "确定",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection comes from comparing against the passed-in scrawlType; for example,
            // scrawlType = WRITE highlights only the pen button.
            ScrawlActionButton(
                { onTypeChange.invoke(ScrawlType.READ) },
                ScrawlType.READ,
                scrawlType == ScrawlType.READ
            )
            // The divider follows the READ button and sets it apart from the write, erase and
            // clear buttons.
            VerticalDivider(
                modifier = Modifier.height(16.dp),
                thickness = 1.dp,
                color = Color.White
            )
            ScrawlActionButton(
                { onTypeChange.invoke(ScrawlType.WRITE) },
                ScrawlType.WRITE,
                scrawlType == ScrawlType.WRITE
            )
            ScrawlActionButton(
                { onTypeChange.invoke(ScrawlType.ERASE) },
                ScrawlType.ERASE,
                scrawlType == ScrawlType.ERASE
            )
            // Clearing is a one-shot action, never shown as selected
            ScrawlActionButton(
                { onTypeChange.invoke(ScrawlType.CLEAR) },
                ScrawlType.CLEAR,
                false
            )
        }
    }

}

@Composable
fun ScrawlActionButton(onClick: () -> Unit, scrawlType: ScrawlType, selected: Boolean) {

    // This when expression has no else branch, so it must cover every ScrawlType value, and a new
    // value needs an icon added here before it compiles.
    val icon = when (scrawlType) {
        ScrawlType.READ -> R.drawable.ic_scrawl_reading_mode
        ScrawlType.WRITE -> R.drawable.ic_scrawl_pen
        ScrawlType.ERASE -> R.drawable.ic_scrawl_eraser
        ScrawlType.CLEAR -> R.drawable.ic_clear_scrawl
    }
    // Color.Unspecified makes Icon apply no tint, so unselected buttons show the drawable's own
    // colors. Selected ones are tinted black so they stand out on the white circle.
    val iconColor = if (selected) {
        Color.Black
    } else {
        Color.Unspecified
    }
    val bgColor = if (selected) Color.White else Color.Transparent

    // The 26dp box leaves 1dp around the 24dp icon. Because clip comes before ofButton and
    // background, what they draw is cut to the circle.
    Box(
        modifier = Modifier
            .size(26.dp)
            .clip(CircleShape)
            .ofButton(onClick = onClick)
            .background(bgColor),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = iconColor,
            modifier = Modifier.size(24.dp)
        )
    }
}
