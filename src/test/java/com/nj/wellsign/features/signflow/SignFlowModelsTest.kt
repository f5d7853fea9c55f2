/*
 * Checks FlowSettingsUiState's signer counting, its JSON of sign-link users, and its Parcelable
 * round trip. Four fixtures are used: an operator, a team contact, a phone-only signer and a
 * WeChat placeholder that stands for 2 friends. Each test builds a state from groups of these and
 * reads the derived values, varying maxBoxNumber and receiveType through copy.
 */
package com.nj.wellsign.features.signflow

import android.os.Parcel
import com.nj.wellsign.features.main.directory.Contact
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignFlowModelsTest {
    private val operator = Contact(userId = "11", nickName = "发起人", isOperator = true)
    private val contact = Contact(userId = "22", nickName = "张三", teamId = "t1")
    private val phone = Contact(phone = "13800138000")
    /**
     * No userId here; wechatSignerCount 2 is how many WeChat friends this entry stands for.
     */
    private val wechat = Contact(nickName = "微信好友", wechatSignerCount = 2)

    @Test
    fun signerCountsAndSignLinkUsers() {
        val state = FlowSettingsUiState(signerList = listOf(listOf(wechat), listOf(operator, contact), emptyList(), listOf(phone)))
        // Trace: 2 WeChat friends + operator + contact + phone = 5; the empty group adds nothing.
        assertEquals(2 + 3, state.getSignerCount())
        // A set maxBoxNumber of 10 is reported in place of the counted 5.
        assertEquals(10, state.copy(maxBoxNumber = 10).getSignerCount())
        // With WECHAT as the receive type only the WeChat entry's 2 is counted.
        assertEquals(2, state.copy(receiveType = FlowReceiveType.WECHAT).getSignerCount())

        // With 10 sign boxes, the WeChat friends fill what the 3 other signers leave; empty groups are dropped.
        val groups = JSONArray(state.copy(maxBoxNumber = 10).buildSignLinkUserStr())
        // Four groups in, three out, because the empty group is dropped.
        assertEquals(3, groups.length())
        val wx = groups.getJSONArray(0).getJSONObject(0)
        assertEquals(3, wx.getInt("type"))
        assertEquals(7, wx.getInt("count"))
        // The WeChat entry carries no user name.
        assertTrue(wx.isNull("userName"))
        val op = groups.getJSONArray(1).getJSONObject(0)
        // The operator's string id "11" is written as a number, with status 2.
        assertEquals(11L, op.getLong("userId"))
        assertEquals(2, op.getInt("status"))
        // A team contact carries its team id.
        assertEquals("t1", groups.getJSONArray(1).getJSONObject(1).getString("teamId"))
        // A phone-only signer is written through inputContactInfo.
        assertEquals("13800138000", groups.getJSONArray(2).getJSONObject(0).getString("inputContactInfo"))
    }

    @Test
    fun aWechatFriendAfterAContactIsCounted() {
        val state = FlowSettingsUiState(signerList = listOf(listOf(contact), listOf(wechat)))
        // Trace: the contact counts 1 and the later WeChat entry adds its 2, giving 3. Because a
        // WeChat entry is present, the state is not contact-only.
        assertEquals(1 + 2, state.getAllSignerCount())
        assertEquals(false, state.isOnlyContactSigner())
    }

    @Test
    fun uiStateSurvivesParcel() {
        val state = FlowSettingsUiState(
            flowTheme = "合同",
            signerList = listOf(listOf(operator, contact), listOf(phone)),
            signMode = SignMode.SINGLE,
            carbonCopyList = listOf(contact),
            timedSignFlow = TimedSignFlow.Immediate,
            showInsufficientQuotaDialog = QuotaState.InsufficientQuota(3, 1),
            maxBoxNumber = 4,
        )
        // A standard Parcel round trip: write, rewind to position 0, then read back through
        // CREATOR.
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = FlowSettingsUiState.CREATOR.createFromParcel(parcel)
        // validDate is taken from the restored copy so this equality covers every other field; the
        // next line checks validDate on its own.
        assertEquals(state.copy(validDate = restored.validDate), restored)
        assertEquals(state.validDate, restored.validDate)
    }
}
