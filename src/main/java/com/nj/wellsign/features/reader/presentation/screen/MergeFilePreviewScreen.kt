/*
 * Shows the merged PDF as a scrolling list of page images, with a save-to-draft button pinned
 * below the list. The page bitmaps are rendered on the IO dispatcher by produceState, keyed on
 * state.mergedFilePath, so a new path reloads the pages. A null path shows an empty list and
 * disables the button. Tapping save calls onSaveMergedFile. VipFeatureDeniedDialog is composed
 * alongside the screen so the view model can show it over the page.
 */
package com.nj.wellsign.features.reader.presentation.screen

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.component.VipFeatureDeniedDialog
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bridge.PdfBitmapQuality
import com.nj.wellsign.young.wellsignsdk.bridge.PdfPageBitmapProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The merged file's pages, and the button that saves it to the draft box (a VIP feature: the view
 * model opens the denied dialog otherwise).
 */
@Composable
fun MergeFilePreviewScreen(
    state: MergeFileUiState,
    viewModel: MergeFileViewModel,
    onBack: () -> Unit,
) {
    val path = state.mergedFilePath
    // The list starts empty and stays blank until rendering finishes. When path changes,
    // produceState cancels the running load and starts a new one.
    val pages by produceState(emptyList<Bitmap>(), path) {
        // A null path, or a null result from the provider, becomes an empty list through orEmpty.
        value = path?.let {
            withContext(Dispatchers.IO) {
                // The requested range runs from page index 0 up to Int.MAX_VALUE, so no page count
                // is needed beforehand. Pages are rendered at medium quality.
                PdfPageBitmapProvider.providePageBitmaps(0..Int.MAX_VALUE, PdfBitmapQuality.Medium, it, null)
            }
        }.orEmpty()
    }

    Column(Modifier.fillMaxSize().background(Theme.color.background)) {
        SimpleTopbar(title = "预览", onBack = onBack)
        // weight(1f) gives the list all the height the button leaves over, so the button stays at
        // the bottom of the screen.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each bitmap is scaled to the full width, with its height following its aspect ratio,
            // on a white background.
            items(pages) { page ->
                Image(page.asImageBitmap(), null, Modifier.fillMaxWidth().background(Color.White), contentScale = ContentScale.FillWidth)
            }
        }
        // The button is enabled only once a merged file path exists. Whether saving is allowed is
        // decided in onSaveMergedFile.
        Box(
            Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(48.dp)
                .background(Theme.color.primary, RoundedCornerShape(8.dp))
                .ofButton(enabled = path != null) { viewModel.onSaveMergedFile() },
            contentAlignment = Alignment.Center,
        ) {
            Text("保存到草稿箱", color = Color.White, fontWeight = FontWeight.Medium, style = Theme.typography.fontSize17)
        }
    }
    // The dialog reads its visibility from state, so composing it on every pass shows nothing
    // until the view model asks for it.
    VipFeatureDeniedDialog(state, viewModel)
}
