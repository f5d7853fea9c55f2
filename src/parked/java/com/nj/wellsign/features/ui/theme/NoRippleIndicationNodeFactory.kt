package com.nj.wellsign.features.ui.theme

import j1.v1_2
import sorting.j_2
import m3.m_2
import p1.k_2

// Hands out an empty node, so interactions draw no ripple or other indication.
object NoRippleIndicationNodeFactory : v1_2 {
    override fun a(interactionSource: k_2): j_2 =
        object : m_2.c_2() {}

    /**
     * Equality is by identity, so only this single object equals itself.
     */
    override fun equals(other: Any?): Boolean = other === this

    /**
     * The hash depends only on the class, which fits the identity-based equals.
     */
    override fun hashCode(): Int = this::class.java.hashCode()
}
