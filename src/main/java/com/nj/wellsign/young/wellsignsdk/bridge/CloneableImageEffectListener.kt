/*
 * Single-method callback that hands a GraphicsControlPoint to its implementer.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.young.quill.GraphicsControlPoint

interface CloneableImageEffectListener {
    fun onCloneableImageEffect(graphics: GraphicsControlPoint)
}
