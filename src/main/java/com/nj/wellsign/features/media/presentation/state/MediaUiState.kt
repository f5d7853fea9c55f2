/*
 * Immutable state for the media screen: photo mode, captured and system photo lists, edit
 * position, enhance and merge flags, and dialog visibility, with capturedCount read from
 * photoList.
 */
package com.nj.wellsign.features.media.presentation.state

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.PhotoSpec
import com.nj.wellsign.features.media.domain.utils.MediaTransformUtils
import com.luck.picture.lib.entity.LocalMedia

data class MediaUiState(
    val mediaSpec: MediaSpec = MediaSpec.Idle,
    val photoSpec: PhotoSpec = PhotoSpec.Capture,
    val photoList: List<MediaPhoto> = emptyList(),
    val previewPhoto: LocalMedia? = null,
    val systemPhotoList: List<MediaPhoto> = emptyList(),
    val showNoneSupportDialog: Boolean = false,
    val currentEditPhotoIndex: Int = 0,
    val imageFileName: String = MediaTransformUtils.getDefaultImageFileName(),
    val skipEnhance: Boolean = false,
    val hasEnhanced: Boolean = false,
    val enhanceImageDialogState: EnhanceImageDialogState? = null,
    val showNoneMemberPrompt: Boolean = false,
    val mergeStatus: Boolean = true,
    val mergeFileName: String = MediaTransformUtils.getDefaultImageFileName(),
    val showAppendPhotoSelectionSheet: Boolean = false
) : BaseUiState

/**
 * Counts only photoList; systemPhotoList and previewPhoto are not included.
 */
val MediaUiState.capturedCount: Int
    get() = photoList.size
