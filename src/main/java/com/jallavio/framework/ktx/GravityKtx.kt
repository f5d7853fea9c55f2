/*
 * Resolves relative START and END gravity to LEFT or RIGHT using the configuration's layout
 * direction.
 */
package com.jallavio.framework.ktx

import android.view.Gravity
import android.view.View

inline fun View.getAbsoluteGravity(gravity: Int): Int =
    Gravity.getAbsoluteGravity(gravity, resources.configuration.layoutDirection)
