/*
 * Checks QrcodeShareViewModel's clipboard and WeChat sharing. The clipboard test shows which
 * number is copied for each page of an identity scenario. The share test collects navigationEvent
 * and checks the mini-program request that is built for a personal number, including its thumbnail
 * picture. AppHelper and TipsToast are initialised on the Robolectric application first.
 */
package com.nj.wellsign.features.main.directory.contact

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import kotlinx.coroutines.launch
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
        // Page 0 copies the team number "T-100" and page 1 copies the personal number "P-200".
        model.copyQrcodeToClipboard(scenario, currentPage = 0); idle()
        assertEquals("T-100", clipboard.primaryClip?.getItemAt(0)?.text)
        model.copyQrcodeToClipboard(scenario, currentPage = 1); idle()
        assertEquals("P-200", clipboard.primaryClip?.getItemAt(0)?.text)
    }

    @Test
    fun myNumbersWechatShareCarriesTitlePathAndThumbnailPicture() {
        val model = QrcodeShareViewModel()
        val events = mutableListOf<QrcodeShareEvent>()
        // Collection starts before the share, so the event emitted during shareQrcodeToWechat is
        // recorded.
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        model.shareQrcodeToWechat(app, HaoqianQrcode.User(haoqianNo = "P-200", userName = "Li", teamId = null, teamName = null)); idle()
        val req = (events.single() as QrcodeShareEvent.ShareToWechat).req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("Li 邀请您添加为好友", req.message.title)
        // The title uses the userName, and the path passes the number as the detail parameter with
        // linkType=addFriend.
        assertEquals("pages/file/index?linkType=addFriend&detail=P-200", (req.message.mediaObject as WXMiniProgramObject).path)
        // The thumbnail is checked by its decoded width, height and the pixel at (9, 9) against
        // the mipmap picture, not by comparing raw bytes.
        val sent = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.size)
        val picture = BitmapFactory.decodeResource(app.resources, R.mipmap.img_sign_link_thumbnail)
        assertEquals(listOf(picture.width, picture.height, picture.getPixel(9, 9)), listOf(sent?.width, sent?.height, sent?.getPixel(9, 9)))
    }
}
