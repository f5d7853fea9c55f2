package com.jallavio.framework.ktx

import android.text.InputFilter
import android.widget.EditText

/**
 * Adds an input filter that drops every typed or pasted char for which [filter] is true; the
 * filters already set stay in place.
 */
fun <T : EditText> T.addFilter(filter: (Char) -> Boolean): T = apply {
    filters = filters + InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot(filter)
        // null keeps the input as typed.
        if (kept.length == end - start) null else kept
    }
}

/** 禁止输入 emoji */
fun <T : EditText> T.filterEmoji(): T = addFilter { it.isEmoji() }

/** 禁止输入 [characters] 中的字符 */
fun <T : EditText> T.filterCharacters(vararg characters: Char): T = addFilter { it in characters }
