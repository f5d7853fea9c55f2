/*
 * Passes the signers, screen state, selected-signer holder, context and scope straight to
 * syncDesignatedSignerList in the same order, with no viewer state.
 */
package com.nj.wellsign.features.signflow

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.nj.wellsign.features.main.directory.Contact
import kotlinx.coroutines.CoroutineScope

private suspend fun syncDesignatedSignersAction(
    signers: List<Contact>,
    screenState: State<DesignateFlowSignerScreenState>,
    selectedSigners: MutableState<List<Contact>>,
    context: Context,
    scope: CoroutineScope,
) {
    syncDesignatedSignerList(signers, screenState, selectedSigners, context, scope)
}
