package storage

import android.content.Context
import java.io.File

/**
 * Paths of files in the app's own storage: `FileStorage[context, dir, name]` is the path of [name]
 * in the folder [dir] of the app's files directory; the folder is made when it is missing.
 */
object FileStorage {
    operator fun get(context: Context, dir: String, name: String): String {
        val folder = File(context.filesDir, dir)
        folder.mkdirs()
        return File(folder, name).path
    }
}
