/*
 * Computes indicator dot centre coordinates from the indicator options and converts dp to pixels
 * with the system display density.
 */
package com.jallavio.framework.banner.utils

import android.content.res.Resources

import com.jallavio.framework.banner.options.IndicatorOptions

/**
 * 指示器工具类
 */
object IndicatorUtils {

    /**
     * 获取中心点 X 坐标
     */
    fun getCoordinateX(indicatorOptions: IndicatorOptions, maxDiameter: Float, index: Int): Float {
        // Each slot advances by normal slider width plus gap, offset by half the largest diameter;
        // diameter 10, width 8, gap 4 and index 2 give 5 + 24 = 29.
        return maxDiameter / 2 + (indicatorOptions.normalSliderWidth + indicatorOptions.sliderGap) * index
    }

    /**
     * 获取中心点 Y 坐标
     */
    fun getCoordinateY(maxDiameter: Float): Float {
        return maxDiameter / 2
    }

    /**
     * dp转px
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

}
