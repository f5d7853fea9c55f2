/*
 * Maps a list index to its item, then to that item's content type.
 */
package com.nj.wellsign.features.signflow

class ItemContentTypeFn(
    val contentType: (item: Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
