package com.jallavio.framework.crop

import android.graphics.RectF

/**
 * 裁剪框变化监听
 */
interface ICropWindowChangeLister {

    /**
     * 裁剪区域变化
     * @param cropWindowView 裁剪视图
     * @param cropRect 裁剪矩形
     */
    fun onCropWindowChanged(cropWindowView: CropWindowView, cropRect: RectF?)
}
