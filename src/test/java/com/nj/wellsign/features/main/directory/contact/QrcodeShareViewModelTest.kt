package com.nj.wellsign.features.main.directory.contact

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = QrcodeShareViewModelTest.TestApp::class)
class QrcodeShareViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theNumberOfTheShownPageIsCopied() {
        val scenario = QrcodeScenario.IdentityQrcode(
            personIdentityQrcode = HaoqianQrcode.User(haoqianNo = "P-200", userName = "Li", teamId = null, teamName = null),
            teamIdentityQrcode = HaoqianQrcode.Team(haoqianNo = "T-100", teamId = "t1", teamName = "Sales"),
        )
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val model = QrcodeShareViewModel()
        model.copyQrcodeToClipboard(scenario, currentPage = 0); idle()
        assertEquals("T-100", clipboard.primaryClip?.getItemAt(0)?.text)
        model.copyQrcodeToClipboard(scenario, currentPage = 1); idle()
        assertEquals("P-200", clipboard.primaryClip?.getItemAt(0)?.text)
    }
}
