package com.nj.wellsign.core.component

import fk.B

import j2.g_2
import j2.i_2

private class CharPaddingFilter(
    private val paddingChar: Char = '*',
    private val next: g_2? = null,
) : g_2 {

    override fun a(buffer: i_2) {
        // The chained filter runs first, and this one acts on its result.
        next?.a(buffer)

        val bufferLength = buffer.l()

        // An empty buffer is left unchanged.
        if (bufferLength <= 0) {
            return
        }

        buffer.s(
            0,
            bufferLength,
            paddingChar.toString().B(bufferLength),
        )
    }

}
