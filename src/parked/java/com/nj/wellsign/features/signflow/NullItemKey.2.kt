package com.nj.wellsign.features.signflow

/**
 * Maps every item to null, whatever the item is.
 */
object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
