package com.nj.wellsign.application

import android.os.StrictMode

import com.jallavio.framework.model.BuildType
import com.nj.wellsign.core.utils.LogoutUtil
import com.nj.wellsign.thirdparty.aliyun.AliyunInitializer
import com.nj.wellsign.thirdparty.parse.ParseInitializer
import com.nj.wellsign.thirdparty.rabbitmq.RabbitMQManager
import com.nj.wellsign.thirdparty.upush.UPushInitializer

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AppContext : BaseApp() {
    override val buildType: BuildType
        get() = BuildType.PRODUCTION

    override fun getSharedPreferencesFileName(): String {
        return "wellsign"
    }

    private val appStatusChangedRegistrar = AppStatusChangedRegistrar()
    private val networkStatusChangedRegistrar = NetworkStatusChangedRegistrar()

    override fun onCreate() {
        // Base setup runs before any SDK here uses this context.
        super.onCreate()
        UPushInitializer.preInit(this)
        AliyunInitializer.initAliyunRUM(this)
        ParseInitializer.init(this)

        val builder = StrictMode.VmPolicy.Builder()
        // Replaces the whole VM policy rather than adding to it. No penalty is set, so StrictMode
        // falls back to logging file URI exposure instead of failing.
        StrictMode.setVmPolicy(builder.detectFileUriExposure().build())
        RabbitMQManager.setReTry(0)

        LogoutUtil.init()

        networkStatusChangedRegistrar.registerNetworkStatusChangedListener()
        appStatusChangedRegistrar.registerAppStatusChangedListener()
    }
}
