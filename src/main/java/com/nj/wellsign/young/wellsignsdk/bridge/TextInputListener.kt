package com.nj.wellsign.young.wellsignsdk.bridge

/**
 * As a fun interface, this can be passed as a Kotlin lambda.
 */
fun interface TextInputListener {
    /**
     * Called with entered text.
     *
     * @param text the text value
     * @param color the text color
     * @param alignment the text alignment
     */
    fun onTextInput(text: String, color: Int, alignment: Int)
}
