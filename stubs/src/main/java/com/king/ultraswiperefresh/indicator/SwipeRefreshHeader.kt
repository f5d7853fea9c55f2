// Stands in for UltraSwipeRefresh (com.king.ultraswiperefresh): the SwipeRefreshHeader indicator.
package com.king.ultraswiperefresh.indicator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/** The plain pull-to-refresh header: a spinner and a line that says what letting go will do. */
@Composable
fun SwipeRefreshHeader(state: UltraSwipeRefreshState, modifier: Modifier = Modifier) {
    val text = when {
        state.isRefreshing -> "Refreshing…"
        state.isExceededRefreshTrigger -> "Release to refresh"
        else -> "Pull down to refresh"
    }
    IndicatorRow(text, state.isRefreshing, modifier)
}

@Composable
internal fun IndicatorRow(text: String, busy: Boolean, modifier: Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (busy) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(text = text, fontSize = 13.sp)
    }
}
