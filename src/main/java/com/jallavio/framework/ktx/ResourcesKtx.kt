/*
 * Helpers for loading resources through the application context and for preparing drawables,
 * bitmaps and view snapshots for drawing. The resource getters all read AppHelper.application, so
 * theme-dependent values resolve against the application's theme and not an Activity's. The
 * getSystemString variants read only the framework's own resources. The Drawable helpers change
 * and return the receiver so calls can be chained, while ensureBitmapCanDraw and screenshot hand
 * back bitmaps to the caller.
 */
package com.jallavio.framework.ktx

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager

import kotlin.math.ceil

/**
 * 重新设置尺寸
 * */
fun Drawable.applySize(
    width: Int?,
    height: Int?
): Drawable {
    // Null and non-positive sizes both become 0, which means the side was not given.
    val w = width?.takeIf { it > 0 } ?: 0
    val h = height?.takeIf { it > 0 } ?: 0
    if (w <= 0 && h <= 0) {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    } else if (w > 0 && h > 0) {
        setBounds(0, 0, w, h)
    } else {
        // With one side given, the other follows the intrinsic aspect ratio: an intrinsic size of
        // 100x50 and a width of 40 give bounds of 40x20.
        val sw = if (intrinsicWidth > 0) intrinsicWidth else w
        val sh = if (intrinsicHeight > 0) intrinsicHeight else h
        if (w > 0) {
            setBounds(0, 0, w, (w * (sh.toFloat() / sw)).toInt())
        } else {
            setBounds(0, 0, (h * (sw.toFloat() / sh)).toInt(), h)
        }
    }
    return this
}

/**
 * 设置colorFilter
 * */
fun Drawable.applyTint(shouldApplyTint: Boolean = true, tint: Int = 0): Drawable {
    // A tint of 0 returns at once, so clearColorFilter is reached only with a non-zero tint and
    // shouldApplyTint set to false.
    if (tint == 0) {
        return this
    }
    // mutate keeps the filter off other drawables loaded from the same resource, which share
    // constant state.
    mutate()
    if (shouldApplyTint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // SRC_IN keeps the drawable's alpha and replaces its colour with the tint. API 29 and
            // above use BlendModeColorFilter, and older levels use the PorterDuff overload.
            this.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_IN)
        } else {
            this.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    } else {
        this.clearColorFilter()
    }
    return this
}

/**
 * 防止在drawable时因为图片过大而出现内存问题
 * */
fun Bitmap.ensureBitmapCanDraw(): Bitmap {
    val width = this.width
    val height = this.height
    var bitmap: Bitmap = this
    // 图片像素
    val pixel = width * height
    val sp = DeviceInfoManager.getScreenWidthPx() * DeviceInfoManager.getScreenHeightPx() * 4
    // 图片自身的像素点和通常手机屏幕像素点相比，如果相比阈值大于等于4倍，说明图片过大
    if (pixel >= sp) {
        // Both sides are divided by sampleSize, so the area shrinks by its square; 8000×6000 on a
        // 1080×1920 screen gives 6 and 1333×1000. Below the threshold the same instance is
        // returned.
        val sampleSize = ceil(pixel.toDouble() / sp).toInt() // 缩放倍数
        // The receiver is left as it is; above the threshold the caller gets a new scaled bitmap
        // instead.
        bitmap = Bitmap.createScaledBitmap(
            this,
            width / sampleSize,
            height / sampleSize,
            true
        )
    }
    return bitmap
}

/**
 * 获取颜色
 * */
fun getContextColor(colorRes: Int): Int {
    return ContextCompat.getColor(AppHelper.application, colorRes)
}

fun getContextColorStateList(colorRes: Int): ColorStateList? {
    return ContextCompat.getColorStateList(AppHelper.application, colorRes)
}

/**
 * 加载Drawable
 * */
fun getContextDrawable(drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(AppHelper.application, drawableRes)
}

/**
 * 获取颜色
 * */
fun getResourcesColor(colorRes: Int): Int {
    return ResourcesCompat.getColor(AppHelper.application.resources, colorRes, AppHelper.application.theme)
}

fun getResourcesColorStateList(colorRes: Int): ColorStateList? {
    return ResourcesCompat.getColorStateList(AppHelper.application.resources, colorRes, AppHelper.application.theme)
}

/**
 * 加载Drawable
 * */
fun getResourcesDrawable(drawableRes: Int): Drawable? {
    return ResourcesCompat.getDrawable(AppHelper.application.resources, drawableRes, AppHelper.application.theme)
}

/**
 * 加载String
 * */
fun getResourcesString(stringRes: Int): String {
    return AppHelper.application.resources.getString(stringRes)
}

/**
 * 加载系统String
 * */
fun getSystemString(stringRes: Int): String {
    return Resources.getSystem().getString(stringRes)
}

/**
 * 尺寸截屏
 * */
fun View.screenshot(): Bitmap {
    // This throws until the view has been measured, because a bitmap with a zero side cannot be
    // created.
    if (measuredWidth == 0 || measuredHeight == 0) {
        throw RuntimeException("调用该方法时，请确保View已经测量完毕，如果宽高为0，则抛出异常以提醒！")
    }
    if (this is RecyclerView) {
        // 重点注意这边对scrollToPosition的处理，确保能够截取全部长度
        this.scrollToPosition(0)

        // Remeasuring with an unspecified height makes measuredHeight the content height, and the
        // bitmap is sized to it instead of to the on-screen height.
        measure(
            View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val bitmap = Bitmap.createBitmap(
            this.width,
            measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Without a background the bitmap is filled with white, so uncovered areas do not come out
        // transparent.
        if (this.background != null) {
            background.setBounds(0, 0, this.width, measuredHeight)
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        draw(canvas)
        // Measuring again against the current height brings the measured size back to the
        // on-screen bounds after the capture.
        measure(
            View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.AT_MOST)
        )
        return bitmap
    } else {
        // Views other than a RecyclerView are captured at their measured size using ARGB_4444.
        val bitmap = Bitmap.createBitmap(
            measuredWidth,
            measuredHeight,
            Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(bitmap)
        if (this.background != null) {
            background.setBounds(0, 0, this.width, measuredHeight)
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        draw(canvas)
        return bitmap
    }
}

/**
 * 加载String
 * */
fun getResourcesString(stringRes: Int, vararg format: Any): String {
    return AppHelper.application.resources.getString(stringRes, *format)
}

/**
 * 加载系统String
 * */
fun getSystemString(stringRes: Int, vararg format: Any): String {
    return Resources.getSystem().getString(stringRes, *format)
}
