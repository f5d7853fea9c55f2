/*
 * Lets DraftReaderActivity's image-selection handler be passed around as a two-argument function
 * value, handing over the insert spec and the picked media untouched.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.features.media.domain.data.MediaSpec

internal class OnImageSelectionFunction(private val receiver: DraftReaderActivity) : (MediaSpec.InsertImage, LocalMedia) -> Unit {
 override operator fun invoke(
    insertImage: MediaSpec.InsertImage,
    media: LocalMedia
) {
  callOnImageSelection(insertImage, media)
 }

 /**
  * Also callable by name; invoke only delegates here, so both paths reach onImageSelection the
  * same way.
  */
 fun callOnImageSelection(insertImage: MediaSpec.InsertImage, media: LocalMedia) {
  receiver.onImageSelection(insertImage, media)
 }
}
