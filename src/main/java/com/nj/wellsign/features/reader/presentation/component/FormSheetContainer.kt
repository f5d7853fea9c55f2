/*
 * Provides a full-width modal bottom sheet whose only visible surface is a light grey card with
 * rounded top corners and its own drag handle. The caller's content is hosted below that handle.
 * FormSheetContainer makes the Material sheet fully transparent and draws the card inside it.
 * FormSheetDragHandle draws the handle bar at the top of that card. Dismiss gestures on the sheet
 * are reported to onDismissRequest, and the caller decides whether the sheet is composed at all.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Opens a transparent modal sheet, with no scrim and no handle, that holds a rounded card with an
 * in-card handle above the caller's content. skipPartiallyExpanded makes the sheet open straight
 * to its expanded height, with no half-open state. sheetMaxWidth = Dp.Unspecified lets it span the
 * full width instead of the default maximum sheet width. Zero content window insets mean the sheet
 * adds no padding for the system bars. Any spacing near those bars must therefore come from the
 * content itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormSheetContainer(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    // The sheet itself is transparent, with no scrim or handle, so the Card below is the only
    // visible surface.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        ),
        sheetMaxWidth = Dp.Unspecified,
        shape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        tonalElevation = 0.dp,
        scrimColor = Color.Transparent,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) }
    ) {
        // The 16dp top padding leaves a transparent strip above the card inside the sheet.
        Card(
            modifier = Modifier.fillMaxWidth().padding(
                top = 16.dp
            ),
            shape = RoundedCornerShape(
                topStart = 20.dp,
                topEnd = 20.dp,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            ),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFF3F2F7),
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 16.dp
            )
        ) {
            // The sheet's own handle is disabled, so this one is drawn inside the card.
            FormSheetDragHandle()
            // Card lays out its children in a column, so the caller's content stacks directly
            // below the handle.
            content()
        }
    }
}

/**
 * Draws a 40 by 8 dp light grey bar centred in a 32dp tall strip that spans the full width. The
 * strip's height sets the gap between the card's top edge and the content below.
 */
@Composable
internal fun FormSheetDragHandle() {
    Box(
        modifier = Modifier.fillMaxWidth().height(
            32.dp
        ),
        contentAlignment = Alignment.Center
    ) {
        // A 4dp radius on an 8dp height gives fully rounded ends.
        Box(
            modifier = Modifier.size(
                40.dp,
                8.dp
            ).clip(
                RoundedCornerShape(4.dp)
            ).background(
                color = Color(0xFFD9D9D9)
            )
        )
    }
}
