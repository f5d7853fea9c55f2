/*
 * Navigation events for contact selection; Confirm carries the chosen contacts that the activity
 * returns.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.features.main.directory.Contact

sealed class FolderShareContactSelectionNavigateEvent : BaseEvent {
    data class Confirm(val selectedContactList: List<Contact>) :
        FolderShareContactSelectionNavigateEvent()
}
