/*
 * Holds the sizes in pixels and the colors that the banner's indicator reads each time it measures
 * and draws.
 */
package com.jallavio.framework.banner.options

import android.graphics.Color
import com.jallavio.framework.banner.utils.IndicatorUtils

/**
 * 指示器的尺寸与颜色（像素）
 */
class IndicatorOptions {
    /** Diameter of each dot; 0 hides the indicator. */
    var normalSliderWidth: Float = IndicatorUtils.dp2px(8f).toFloat()
    /**
     * Space between two neighboring dots, added pageSize - 1 times to the indicator's width.
     */
    var sliderGap: Float = IndicatorUtils.dp2px(8f).toFloat()
    var normalSliderColor: Int = Color.parseColor("#88FFFFFF")
    var checkedSliderColor: Int = Color.WHITE
}
