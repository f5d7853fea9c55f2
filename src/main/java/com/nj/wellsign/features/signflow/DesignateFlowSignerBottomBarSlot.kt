/*
 * Supplies the bottom bar for designating signers: it renders the signer list, and tapping a
 * signer opens the viewer's form-settings sheet for that contact. The contact is mapped to a
 * signer bean, wrapped in a sign form state, and then mapped to the form details that the sheet
 * shows.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldBottomBar
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState

internal class DesignateFlowSignerBottomBarSlot(
    private val items: List<Contact>,
    private val state: PDFViewerState,
) : ScaffoldBottomBar {
    @Composable
    override fun BottomBar() {
        val onSignerClick: (Contact) -> Unit = { contact -> showSignerFormSettings(state, contact) }
        DesignateFlowSignerBottomBar(items, onSignerClick)
    }

    private fun showSignerFormSettings(state: PDFViewerState, contact: Contact) {
        val mapper = FormStateMapper
        val bean = with(mapper) { contact.mapToSigner() }
        // The second mapping depends on the first, because the sign form state is built from the
        // signer bean made on the line above.
        state.showFormSettingsSheet(with(mapper) { FormState.Sign(signer = bean).mapToFormDetail() })
    }
}
