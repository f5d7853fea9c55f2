/*
 * Masks text input: any chained transformation runs first, then every remaining character is
 * replaced by the padding character, keeping the length.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer

private class CharPaddingFilter(
    private val paddingChar: Char = '*',
    private val next: InputTransformation? = null,
) : InputTransformation {

    override fun TextFieldBuffer.transformInput() {
        // Runs first so the mask covers its final text.
        next?.run { transformInput() }

        val bufferLength = length

        if (bufferLength <= 0) {
            return
        }

        replace(
            0,
            bufferLength,
            paddingChar.toString().repeat(bufferLength),
        )
    }

}
