/*
 * Process-wide singleton that holds the Application and build type passed to init, and tracks
 * whether the app is in the foreground or background. init must run first, because application and
 * createSharedPreferences read a lateinit field and throw before it is set. The status field
 * changes only through onAppStatusChanged, and init passes this object to
 * LifecycleManager.register.
 */
package com.jallavio.framework.global

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jallavio.framework.manager.LifecycleManager
import com.jallavio.framework.model.AppStatus
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.IAppStatusService
import com.jallavio.framework.service.ISharedPreferencesService

object AppHelper : IAppStatusService {

    /**
     * Stays null until the first status callback, so isAppBackground and isAppForeground both
     * return false until then.
     */
    private var _appStatus: AppStatus? = null

    private var _buildType: BuildType? = null

    private lateinit var _application: Application

    val application: Application
        get() = _application

    fun createSharedPreferences(): SharedPreferences {
        // The Application must implement ISharedPreferencesService, or these casts throw
        // ClassCastException.
        return application.getSharedPreferences(
            (application as ISharedPreferencesService).getSharedPreferencesFileName(),
            (application as ISharedPreferencesService).sharedPreferencesMode
        )
    }

    fun init(application: Application, buildType: BuildType) {
        _application = application
        _buildType = buildType
        LifecycleManager.register(application, this)
    }

    fun isAppBackground(): Boolean {
        return _appStatus == AppStatus.Background
    }

    fun isAppForeground(): Boolean {
        return _appStatus == AppStatus.Foreground
    }

    fun isDevelopment(): Boolean {
        return _buildType == BuildType.DEVELOPMENT
    }

    fun isProduction(): Boolean {
        return _buildType == BuildType.PRODUCTION
    }

    fun isTesting(): Boolean {
        return _buildType == BuildType.TESTING
    }

    override fun onAppStatusChanged(appStatus: AppStatus, activity: Activity) {
        _appStatus = appStatus
    }

    val envMode: BuildType?
        get() = _buildType
}
