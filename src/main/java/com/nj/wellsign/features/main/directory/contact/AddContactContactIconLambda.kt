package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

object AddContactContactIconLambda {

    @Composable
    fun drawContactIcon() {
        // Draws ic_contact_v2 at 24dp in the secondary text color. Its content description is the
        // string that describes a contact.
        Icon(
            painter = painterResource(R.drawable.ic_contact_v2),
            contentDescription = "联系人",
            modifier = Modifier.size(24.dp),
            tint = Theme.color.secondaryText
        )
    }
}
