package com.jallavio.framework.banner.transform

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.max

/**
 * Page transformer for ViewPager2 that stacks neighbouring pages under the current one, shrinking
 * them and optionally rotating and fading them. Any orientation other than horizontal or vertical
 * makes transformPage throw.
 */
class OverlapPageTransformer(private val orientation: Int, private val minScale: Float = 0.0F,
                             private val unSelectedItemRotation: Float = 0.0F, private val unSelectedItemAlpha: Float = 0F,
                             private val itemGap: Float = 0f) :
        ViewPager2.PageTransformer {

    // ViewPage scaling factor is directly proportional to (1 - {scalingValue * position})
    private val scalingValue: Float = 0.2F

    /**
     * Only minScale and unSelectedItemAlpha are range-checked; rotation and gap accept any value.
     */
    init {
        if (minScale !in 0.0..1.0) {
            throw IllegalArgumentException("minScale value should be between 1.0 to 0.0")
        }
        if (unSelectedItemAlpha !in 0.0..1.0) {
            throw IllegalArgumentException("unSelectedItemAlpha value should be between 1.0 to 0.0")
        }
    }

    /**
     * Lower elevation the farther a page is from centre, so the current page draws over its
     * neighbours.
     */
    override fun transformPage(page: View, position: Float) {
        // Here first modify z axis value
        page.elevation = -abs(position)
        //Then calculate the scaling value
        val scaledPosition = position * 0.5F
        // Used only for rotation and never below 0.5, e.g. position 1 gives 0.5 and position 3
        // also gives 0.5.
        val scalingFactor = max(1.0F - abs(scaledPosition), 0.5F)
        //This is the place applying the rotation check if we have given any
        unSelectedItemRotation.takeIf { it != 0f }?.apply {
            // Pages on the right turn one way and pages on the left the other, e.g. rotation 30 at
            // position 1 gives 15 degrees.
            page.rotationY = if (position > 0) 1 * this * (1 - scalingFactor) else -1 * this * (1 - scalingFactor)
        }
        //Then calculate the scaling factor
        val mScaleValue = max(1.0F - abs(position * scalingValue), minScale)
        // Shrinks by 0.2 per page of distance down to minScale, e.g. position 1 gives 0.8.
        page.scaleX = mScaleValue
        page.scaleY = mScaleValue
        //for adding item gap
        val itemGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (itemGap.toInt() / 2).toFloat(),
                Resources.getSystem().displayMetrics)
        when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                // Pulls each neighbour towards the centre by the width lost to scaling so pages
                // overlap, e.g. width 1000 at scale 0.8 moves 200 px inward, plus the gap times
                // position.
                page.translationX = (if (position > 0) {
                    -1 * page.width * (1 - mScaleValue)
                } else page.width * (1 - mScaleValue)) + (itemGap * position)
            }
            ViewPager2.ORIENTATION_VERTICAL -> {
                page.translationY = (if (position > 0) {
                    -1 * page.height * (1 - mScaleValue)
                } else page.height * (1 - mScaleValue)) + (itemGap * position)
            }
            else -> {
                throw IllegalArgumentException("Gives correct orientation value, ViewPager2.ORIENTATION_HORIZONTAL or ViewPager2.ORIENTATION_VERTICAL")
            }
        }
        //apply alpha effect here
        if (unSelectedItemAlpha == 1F) {
            return
        }
        page.apply {
            // Linear from 1 at centre to unSelectedItemAlpha at distance 1, then that alpha divided
            // by position squared, e.g. 0.5 at position 2 gives 0.125; both formulas meet at distance 1.
            alpha = if (position in -1.0..1.0) {
                unSelectedItemAlpha + (1 - abs(position)) * (1 - unSelectedItemAlpha)
            } else (1F * unSelectedItemAlpha) / abs((position * position))
        }
    }
}
