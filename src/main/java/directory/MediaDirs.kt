package directory

/**
 * The folders (under the app's files directory) where the media screens keep the files they make.
 */
object MediaDirs {
    /** Images saved from the camera, templates and capture variants. */
    const val imageDir = "images"
}
