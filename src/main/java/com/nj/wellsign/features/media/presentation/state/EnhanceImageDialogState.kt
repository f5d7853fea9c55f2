/*
 * Bundles a crop processor and an image source for the enhance-image dialog, which starts hidden
 * by default.
 */
package com.nj.wellsign.features.media.presentation.state

import com.nj.wellsign.core.component.crop.ImageCropProcessor
import com.nj.wellsign.core.component.crop.ImageSourceProvider

data class EnhanceImageDialogState(
    val cropProcessor: ImageCropProcessor,
    val imageSource: ImageSourceProvider,
    val isHidden: Boolean = true
)
