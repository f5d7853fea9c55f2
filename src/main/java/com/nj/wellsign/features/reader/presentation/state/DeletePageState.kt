/*
 * Which pages a delete targets: the current page, a start–end range, or the last page.
 */
package com.nj.wellsign.features.reader.presentation.state

sealed class DeletePageState {
    data object Current : DeletePageState()
    data class Range(val start: Int, val end: Int) : DeletePageState()

    data object Last : DeletePageState()
}
