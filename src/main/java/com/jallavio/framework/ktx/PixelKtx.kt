/*
 * Converts Int and Float values to pixels using the system display metrics; Int results are
 * truncated by toInt. Resources.getSystem() does not reflect display overrides that apply only to
 * an app or activity context.
 */
package com.jallavio.framework.ktx

import android.content.res.Resources
import android.util.TypedValue

val Int.dpFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * Truncates, e.g. 3 dp at density 2.75 is 8.25f, so dpInt is 8.
 */
val Int.dpInt: Int
    get() = dpFloat.toInt()

val Int.spFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * Unlike dp, sp also follows the system font scale.
 */
val Int.spInt: Int
    get() = spFloat.toInt()

/**
 * For PX, applyDimension returns the value unchanged, so this equals the Int itself.
 */
val Int.pxInt: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()


val Float.dpFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )

val Float.dpInt: Int
    get() = dpFloat.toInt()

val Float.spFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        Resources.getSystem().displayMetrics
    )

val Float.spInt: Int
    get() = spFloat.toInt()

/**
 * Truncates toward zero: 2.9f gives 2 and -2.9f gives -2.
 */
val Float.pxInt: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        this,
        Resources.getSystem().displayMetrics
    ).toInt()
