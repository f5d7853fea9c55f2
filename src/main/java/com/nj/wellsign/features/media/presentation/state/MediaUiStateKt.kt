@file:JvmName("MediaUiStateKt")

package com.nj.wellsign.features.media.presentation.state

/**
 * Counts photoList entries only, not systemPhotoList; 0 when photoList is empty.
 */
val MediaUiState.capturedCount: Int
    get() = photoList.size
