/*
 * Page subsets for a tabbed picker; each case carries its tab position, display label and a meta
 * string.
 */
package com.nj.wellsign.sdko.dialogs

sealed class Subset private constructor(
    val tabIndex: Int,
    val desc: String,
    val meta: String,
) {

    data object All : Subset(0, "全部页", "all")
    data object Odd : Subset(1, "奇数页", "all_odd")
    data object Even : Subset(2, "偶数页", "all_even")

    companion object {

        /**
         * Only 0, 1 and 2 are valid; any other index throws.
         */
        fun Int.mapToSubset(): Subset {
            return when (this) {
                0 -> All
                1 -> Odd
                2 -> Even
                else -> throw IllegalArgumentException("Invalid tabIndex: $this")
            }
        }

        /**
         * Labels are listed in tabIndex order, so a selected position i maps back with
         * i.mapToSubset(); a new list is built on every read.
         */
        val tabs: List<String>
            get() = listOf(
                All.desc,
                Odd.desc,
                Even.desc
            )
    }
}
