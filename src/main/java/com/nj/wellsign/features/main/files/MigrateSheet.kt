package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme

/**
 * One identity of the migrate sheet: its name, and a check box showing whether it is the chosen
 * one. A tap chooses it.
 */
@Composable
fun MigrateSheetItem(
    identity: AccountIdentity,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = identity.identityName,
            style = Theme.typography.fontSize15,
            color = Theme.color.primaryText,
            modifier = Modifier.weight(1f),
        )
        Image(
            painter = painterResource(if (identity.isSelected) R.drawable.ic_check_box_on_1 else R.mipmap.ic_check_box_off_1),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }
}
