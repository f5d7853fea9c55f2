package com.nj.wellsign.core.component

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import com.jallavio.framework.ktx.isEmoji

/**
 * Runs the chained transformation first, then drops every character that [rejected] matches.
 */
private class CharacterFilter(
    private val next: InputTransformation?,
    private val rejected: (Char) -> Boolean,
) : InputTransformation {

    override fun TextFieldBuffer.transformInput() {
        next?.run { transformInput() }
        val text = asCharSequence().toString()
        val kept = text.filterNot(rejected)
        if (kept.length != text.length) {
            replace(0, length, kept)
        }
    }
}

/** An input that drops emoji, after [next] has run. */
fun filterEmoji(next: InputTransformation? = null): InputTransformation = CharacterFilter(next) { it.isEmoji() }

@JvmName("thenFilterEmoji")
fun InputTransformation.filterEmoji(): InputTransformation = filterEmoji(this)

/** An input that drops the given [characters], after this transformation has run. */
fun InputTransformation.filterCharacters(vararg characters: Char): InputTransformation =
    CharacterFilter(this) { it in characters }
