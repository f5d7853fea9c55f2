/*
 * Reads and writes the preferences returned by AppHelper.createSharedPreferences.
 */
package com.jallavio.framework.ktx

import android.content.SharedPreferences

import com.jallavio.framework.global.AppHelper

inline fun <reified T> readSharedPreferences(key: String): T? {
    val sharedPreferences = AppHelper.createSharedPreferences()
    return if (sharedPreferences.contains(key)) {
        // A missing key gives null, and a stored value of a type other than T makes the reified
        // cast throw.
        sharedPreferences.all[key]?.run {
            this as T?
        }
    } else {
        null
    }
}

fun writeSharedPreferences(put: SharedPreferences.Editor.() -> Unit) {
    val edit = AppHelper.createSharedPreferences().edit()
    put.invoke(edit)
    // apply updates the values in memory at once and writes them to disk asynchronously.
    edit.apply()
}
