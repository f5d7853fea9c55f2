/*
 * The sealed root type for merge-file events, with no members or subtypes of its own.
 */
package com.nj.wellsign.features.reader.presentation.navigation

import com.nj.wellsign.core.state.BaseEvent

sealed class MergeFileEvent : BaseEvent
