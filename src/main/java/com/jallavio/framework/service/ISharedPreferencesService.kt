/*
 * Supplies the preferences file name and access mode, with defaults that an implementer may
 * override.
 */
package com.jallavio.framework.service

import android.content.Context

interface ISharedPreferencesService {
    fun getSharedPreferencesFileName(): String = DEFAULT_SHARED_PREF_NAME

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    val sharedPreferencesMode: Int
        get() = Context.MODE_PRIVATE

    companion object {
        private const val DEFAULT_SHARED_PREF_NAME = "app_preferences"
    }
}
