package com.nj.wellsign.features.media.domain.data

/**
 * A LocalFile source makes MediaSpec.noDisplay() return true.
 */
enum class MediaSource {
    /**
     * Get media content from the device's media library or gallery.
     */
    Gallery,
    /**
     * get from camera app.
     */
    Camera,
    /**
     * get from local file .
     */
    LocalFile,
}
