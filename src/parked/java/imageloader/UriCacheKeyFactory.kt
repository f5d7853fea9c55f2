/*
 * Builds a cache key from a Uri. An android.resource Uri also gets its configuration's keySuffix,
 * so each configuration gets its own key.
 */
package imageloader

import android.net.Uri
import request.ImageOptions
import util.keySuffix

class UriCacheKeyFactory : CacheKeyGenerator {

    fun buildKey(uri: Uri, options: ImageOptions): String {
        if (uri.scheme == "android.resource") {
            return "$uri-" + options.context.resources.configuration.keySuffix()
        }
        return uri.toString()
    }

    override fun key(o: Any, options: ImageOptions): String {
        // The cast throws ClassCastException when o is not a Uri.
        return buildKey(o as Uri, options)
    }
}
