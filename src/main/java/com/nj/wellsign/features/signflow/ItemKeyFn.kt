/*
 * Turns a list index into its item, then into that item's key.
 */
package com.nj.wellsign.features.signflow

class ItemKeyFn(
    val key: (item: Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
