/*
 * Replaces the service behind ApiManager's apiService with a dynamic proxy that records each call
 * and answers with two image names. It then asks SignSealRepositoryImpl for the system name
 * signatures under two saved users. A user with personRealNameStatus 0 must be refused with an
 * error message before any request is made. A user with status 4 must get the list back unchanged,
 * with the user id and name passed as the call's second and third arguments.
 */
package com.nj.wellsign.common.repository

import android.app.Application
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.young.wellsignsdk.bridge.BaseResponse
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.young.wellsignsdk.bridge.ApiManager
import com.nj.wellsign.young.wellsignsdk.bridge.SdkoApiService
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The system's name signatures are asked for a real-named user only, and come back as the server drew them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SystemNameSignaturesTest.TestApp::class)
class SystemNameSignaturesTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * apiService is a Kotlin lazy property, so the static field apiService$delegate holds its Lazy
     * object, read here by reflection.
     */
    private val lazy = ApiManager::class.java.getDeclaredField("apiService\$delegate").apply { isAccessible = true }.get(null)
    /**
     * _value inside that Lazy holds the computed service; setting it makes the property return
     * whatever is put there.
     */
    private val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    /**
     * The earlier content, written back in restore so later tests see it again.
     */
    private val appService = value.get(lazy)

    @After
    fun restore() = value.set(lazy, appService)

    @Test
    fun onlyARealNamedUserGetsItsNameSignatures() = runBlocking {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        com.nj.wellsign.young.wellsignsdk.Util.Constant.setSdkoUserToken("sdko-token")
        val asked = mutableListOf<String>()
        value.set(lazy, Proxy.newProxyInstance(SdkoApiService::class.java.classLoader, arrayOf(SdkoApiService::class.java)) { _, method, args ->
            asked += method.name + " " + args!![1] + " " + args[2]
            // Every method of the proxy gives this same answer, so only the recorded names tell
            // which was called.
            BaseResponse(listOf("name-1.png", "name-2.png"))
        })
        UserInfoManager.saveUserInfo(UserInfo(personRealNameStatus = 0))
        // runCatching turns the refusal into a value whose message is compared, and the empty
        // asked list shows no request went out.
        val refused = runCatching { SignSealRepositoryImpl().getSystemTemplateSign("u1", "李四") }.exceptionOrNull()
        assertEquals("出错了，用户未实名认证", refused?.message)
        assertEquals(emptyList<String>(), asked)

        // Status 4 lets the request through, and the proxy's list comes back as it was.
        UserInfoManager.saveUserInfo(UserInfo(personRealNameStatus = 4))
        assertEquals(listOf("name-1.png", "name-2.png"), SignSealRepositoryImpl().getSystemTemplateSign("u1", "李四"))
        assertEquals(listOf("getSystemTemplateSign u1 李四"), asked)
    }
}
