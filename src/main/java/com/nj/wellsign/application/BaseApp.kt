package com.nj.wellsign.application

import android.app.Application

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.service.IBuildTypeService
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast

/**
 * The framework's setup that every screen relies on: AppHelper (shared preferences, build type,
 * activity stack), the tips toast and the device info.
 */
abstract class BaseApp : Application(), ISharedPreferencesService, IBuildTypeService {

    override fun onCreate() {
        super.onCreate()
        AppHelper.init(this, buildType)
        TipsToast.init(this)
        DeviceInfoManager.init(this)
    }
}
