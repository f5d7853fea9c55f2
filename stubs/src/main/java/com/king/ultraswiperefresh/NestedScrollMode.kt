// Stands in for UltraSwipeRefresh (com.king.ultraswiperefresh): NestedScrollMode.
package com.king.ultraswiperefresh

/** How the header/footer and the content move while pulled. */
enum class NestedScrollMode {
    /** The content moves with the pull, the indicator follows its edge. */
    Translate,

    /** The content stays, the indicator slides in over it. */
    FixedContent,

    /** The content moves, the indicator stays fixed behind it. */
    FixedBehind,

    /** The content moves, the indicator stays fixed in front of it. */
    FixedFront,
}
