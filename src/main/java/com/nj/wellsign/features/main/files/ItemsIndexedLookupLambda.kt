package com.nj.wellsign.features.main.files

class ItemsIndexedLookupLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no value is returned for it.
        items[index]
        // This always yields null, yet an out-of-range index throws first.
        return null
    }
}
