package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

// Content of one carbon-copy user row in the list: the user item followed by a divider line.
internal fun CarbonCopyItemContent(
    user: CcUser,
): @Composable LazyItemScope.() -> Unit = {
    CarbonCopyListItem(
        user = user,
    )
    HorizontalDivider(
        modifier = Modifier.padding(start = 60.dp, end = 8.dp),
        thickness = 0.5f.dp,
        color = Theme.color.line,
    )
}
