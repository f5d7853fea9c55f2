package com.jallavio.framework.titlebar

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

val TitleBar.titleView: TextView
    get() = mTitleView

@JvmName("titleViewOf")
fun TitleBar.getTitleView(): TextView = mTitleView

fun TitleBar.getRightTitleView(): TextView = mRightView

fun TitleBar.setTitle(title: CharSequence?): TitleBar = apply { mTitleView.text = title }

fun TitleBar.setLeftTitle(title: CharSequence?): TitleBar = apply { mLeftView.text = title }

fun TitleBar.setRightTitle(title: CharSequence?): TitleBar = apply { mRightView.text = title }

fun TitleBar.setRightTitleColor(@ColorInt color: Int): TitleBar = apply { mRightView.setTextColor(color) }

/**
 * Replaces the back arrow (or any left icon) shown before the left title.
 */
fun TitleBar.setLeftIcon(@DrawableRes id: Int): TitleBar = apply {
    val icon = ResourcesCompat.getDrawable(resources, id, context.theme)
    mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
}

/**
 * Horizontal padding, in pixels, on both sides of the left view, the title and the right view.
 */
fun TitleBar.setChildHorizontalPadding(left: Int, title: Int, right: Int): TitleBar = apply {
    mLeftView.setPadding(left, mLeftView.paddingTop, left, mLeftView.paddingBottom)
    mTitleView.setPadding(title, mTitleView.paddingTop, title, mTitleView.paddingBottom)
    mRightView.setPadding(right, mRightView.paddingTop, right, mRightView.paddingBottom)
}
