package com.nj.wellsign.features.ui.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.foundation.interaction.InteractionSource

// Hands out an empty node, so interactions draw no ripple or other indication.
object NoRippleIndicationNodeFactory : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        object : Modifier.Node() {}

    /**
     * Equality is by identity, so only this single object equals itself.
     */
    override fun equals(other: Any?): Boolean = other === this

    /**
     * The hash depends only on the class, which fits the identity-based equals.
     */
    override fun hashCode(): Int = this::class.java.hashCode()
}
