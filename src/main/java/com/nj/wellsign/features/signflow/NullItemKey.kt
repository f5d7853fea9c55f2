/*
 * Key function that returns null for every item, whatever it holds.
 */
package com.nj.wellsign.features.signflow

internal object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
