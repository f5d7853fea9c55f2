package com.nj.wellsign.features.media.domain.data

import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.features.media.presentation.ui.MediaActivity

import com.luck.picture.lib.entity.LocalMedia

/**
 * Holds at most one callback of each kind process-wide; of and ofList fill separate slots and
 * never clear each other.
 */
object MediaSelector {
    /**
     * Callback to handle the result of a single media selection.
     */
    private var onSelection: ((MediaSpec, LocalMedia) -> Unit)? = null

    /**
     * Callback to handle the selection result for multiple media files.
     */
    private var onListSelection: ((MediaSpec, List<LocalMedia>) -> Unit)? = null

    /**
     * Initiates the media selection process.
     *
     * @param mediaSpec The [MediaSpec] object containing the specifications for the media selection.
     * @param onSelection A callback function to be invoked when a media file is selected.
     */
    fun of(mediaSpec: MediaSpec, onSelection: (MediaSpec, LocalMedia) -> Unit) {
        // Stored before the activity starts so a later success() finds it; a second call replaces
        // the earlier callback.
        this.onSelection = onSelection
        startActivityCompat(MediaActivity::class.java) {
            it.putExtra(EXTRA_MEDIA_SPEC, mediaSpec)
        }
    }

    /**
     * Initiates the process to select a list of media items.
     *
     * @param mediaSpec The [MediaSpec] object containing the specifications for the media selection.
     * @param onListSelection A callback function that is invoked when the user selects a list of media items.
     *                        It receives the [MediaSpec] object and a list of selected [LocalMedia] items as parameters.
     */
    fun ofList(
        mediaSpec: MediaSpec, onListSelection: (MediaSpec, List<LocalMedia>) -> Unit
    ) {
        this.onListSelection = onListSelection
        startActivityCompat(MediaActivity::class.java) {
            it.putExtra(EXTRA_MEDIA_SPEC, mediaSpec)
        }
    }

    /**
     * Invokes the `onSelection` callback with the provided media specification and media object.
     *
     * @param mediaSpec The specification of the selected media, encapsulated in a [MediaSpec] object.
     * @param localMedia The media object that was selected, represented by the [LocalMedia] type.
     *
     * @see onSelection The callback that is invoked with the provided parameters.
     */
    fun success(mediaSpec: MediaSpec, localMedia: LocalMedia) {
        // Does nothing if of() was never called; the callback is cleared before it runs, so it
        // fires at most once.
        val callback = onSelection
        onSelection = null
        callback?.invoke(mediaSpec, localMedia)
    }

    /**
     * Invokes the `onListSelection` callback function with the provided [mediaSpec] and [localMediaList].
     *
     * @param mediaSpec The [MediaSpec] object that contains the specifications for the media selection.
     * @param localMediaList The list of selected [LocalMedia] media items.
     *
     * @see onListSelection
     */
    fun success(mediaSpec: MediaSpec, localMediaList: List<LocalMedia>) {
        // Uses only the list slot; a callback registered through of() is never invoked by this
        // overload. The slot is cleared before it runs, so it fires at most once.
        val callback = onListSelection
        onListSelection = null
        callback?.invoke(mediaSpec, localMediaList)
    }
}
