/*
 * Adapts a per-item content-type function to take an index; an index outside items throws.
 */
package com.nj.wellsign.features.signflow

internal class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
