/*
 * Walks a Context's wrapper chain through baseContext until it finds an AppCompatActivity, and
 * returns null when the chain ends on a context that is not a wrapper.
 */
package com.nj.wellsign.core.extension

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable

@Composable
fun Context.asActivity(): AppCompatActivity? {
    return when (this) {
        is AppCompatActivity -> this
        is ContextWrapper -> baseContext.asActivity()
        else -> null
    }
}
