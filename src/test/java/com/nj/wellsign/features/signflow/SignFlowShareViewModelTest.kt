/*
 * Checks the two ways SignFlowShareViewModel shares a sign link. Copying fetches getSignDetail9
 * for the signLinkId and emits CopySignLinkUrl with the returned url. Sharing to WeChat emits a
 * chat-session mini program request built from the flow ParseObject's name, signType and
 * signLinkId. The proxy records each call as its method name paired with its first argument, and
 * it throws for any method other than getSignDetail9.
 */
package com.nj.wellsign.features.signflow

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.features.signdetail.SignDetail9
import com.parse.ParseObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignFlowShareViewModelTest {

    @Test
    fun aSignLinkIsCopiedFromAFreshLookupAndSentToWechatAsItsMiniProgramPage() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
        val asked = mutableListOf<Any?>()
        val model = SignFlowShareViewModel(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SignFlowRepository::class.java)) { _, m, args ->
                asked += m.name to args[0]
                // The url sits on the reserved .invalid domain, so nothing real is addressed.
                if (m.name == "getSignDetail9") SignDetail9(url = "https://sign.invalid/L1") else throw UnsupportedOperationException(m.name)
            } as SignFlowRepository
        )
        val events = mutableListOf<SignFlowShareNavigationEvent>()
        // Collects navigation events in order: the copy event first, the WeChat event second.
        model.viewModelScope.launch { model.navigationEvent.collect { events += it } }
        // name gives the message title; signType and signLinkId go into the mini program path.
        val flow = ParseObject("OthersSign").apply { put("signLinkId", "L1"); put("name", "合同"); put("signType", 2) }
        model.updateUiState { copy(signLinkId = "L1", parseObject = flow) }
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        model.onCopyLink(); idle()
        model.onShareToWechat(app); idle()
        // One lookup in all: the copy makes it, and the WeChat share makes no repository call.
        assertEquals(listOf("getSignDetail9" to "L1"), asked)
        assertEquals(SignFlowShareNavigationEvent.CopySignLinkUrl("https://sign.invalid/L1"), events[0])
        val req = (events[1] as SignFlowShareNavigationEvent.ShareWechatSignLinkUrl).req
        // WXSceneSession is the WeChat SDK's scene for sending into a chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("合同", req.message.title)
        // The path carries signType 2 and signLinkId L1 from the flow object.
        assertEquals(
            "pages/file/index?linkType=fileLink&signType=2&signLinkId=L1",
            (req.message.mediaObject as WXMiniProgramObject).path
        )
    }
}
