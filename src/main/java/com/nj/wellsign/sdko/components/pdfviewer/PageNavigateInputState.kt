package com.nj.wellsign.sdko.components.pdfviewer

/**
 * The page number typed on the page-navigate keypad. Until the user has edited it, the first digit
 * replaces targetPage instead of extending it.
 */
internal data class PageNavigateInputState(
    val targetPage: Int,
    val hasUserEdited: Boolean,
)
