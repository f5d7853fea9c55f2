/*
 * A closed set of three navigation inputs: a digit held as an Int, plus Delete and Reduce.
 */
package com.nj.wellsign.sdko.components.pdfviewer

internal sealed interface PageNavigateAction {
    data class Number(val digit: Int) : PageNavigateAction
    data object Delete : PageNavigateAction
    data object Reduce : PageNavigateAction
}
