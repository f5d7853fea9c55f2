/*
 * Models which pages a clone covers and parses a stored string back into such a scope.
 */
package com.nj.wellsign.sdko.dialogs

sealed class CloneScope(val meta: String) {
    data object Current : CloneScope("current")
    data class Specified(val pages: String) : CloneScope(pages)
    data class All(val subset: Subset) : CloneScope(subset.meta)

    companion object {
        fun String?.mapToCloneScope(): CloneScope {
            return when (this) {
                // Null, empty or "current" map to Current; the three "all" forms choose a subset;
                // any other text becomes Specified unchanged.
                null, "", Current.meta -> Current
                "all" -> All(Subset.All)
                "all_odd" -> All(Subset.Odd)
                "all_even" -> All(Subset.Even)
                else -> Specified(this)
            }
        }
    }
}
