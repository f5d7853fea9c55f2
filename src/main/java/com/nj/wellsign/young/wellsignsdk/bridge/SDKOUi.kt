/*
 * Sets how a view clips its drawing to an outline for a given Shape and returns the view for
 * chaining.
 */
@file:JvmName("SDKOUi")

package com.nj.wellsign.young.wellsignsdk.bridge

import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

fun <T : View> T.clip(shape: Shape): T {
    when (shape) {
        Shape.Circle -> {
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let {
                        // Uses the smaller side so the circle stays round and centred: a 200 by
                        // 100 view gives minDim 100, x 50, y 0 and the oval 50,0 to 150,100.
                        val minDim = minOf(view.width, view.height)
                        val x = (view.width - minDim) / 2
                        val y = (view.height - minDim) / 2
                        outline?.setOval(x, y, x + minDim, y + minDim)
                    }
                }
            }
        }

        // Rectangle turns clipping off and clears the provider, and a rounded shape with radius 0
        // does the same.
        Shape.Rectangle -> {
            clipToOutline = false
            outlineProvider = null
        }

        is Shape.RoundedCorners -> {
            if (shape.radius == 0) {
                clipToOutline = false
                outlineProvider = null
                return this;
            }
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    val displayMetrics = view?.resources?.displayMetrics
                        ?: Resources.getSystem().displayMetrics
                    // The radius is in dp and is converted on every outline request, using the
                    // view's display metrics, or the system's if there is no view; at density 2 a
                    // radius of 8 becomes 16 px.
                    val radiusInPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        shape.radius.toFloat(),
                        displayMetrics
                    )
                    outline?.setRoundRect(
                        0,
                        0,
                        view?.width ?: 0,
                        view?.height ?: 0,
                        radiusInPx
                    )
                }
            }
        }
    }

    return this
}
