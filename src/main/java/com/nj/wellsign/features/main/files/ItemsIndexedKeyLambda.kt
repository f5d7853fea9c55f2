/*
 * Turns an (index, item) key function into one taking only the index.
 */
package com.nj.wellsign.features.main.files

class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
