/*
 * Does the same forwarding as the signer-list sync, but also passes the PDF viewer state to
 * syncDesignatedSignerList as the last argument, after the signers, screen state, selection
 * holder, context and scope.
 */
package com.nj.wellsign.features.signflow

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import kotlinx.coroutines.CoroutineScope

private suspend fun syncSignersWithViewerAction(
    state: PDFViewerState,
    signers: List<Contact>,
    screenState: State<DesignateFlowSignerScreenState>,
    selectedSigners: MutableState<List<Contact>>,
    context: Context,
    scope: CoroutineScope,
) {
    syncDesignatedSignerList(signers, screenState, selectedSigners, context, scope, state)
}
