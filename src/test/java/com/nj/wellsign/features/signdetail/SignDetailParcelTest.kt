/*
 * Writes a SignDetail with nested signer steps to a Parcel, reads it back through CREATOR and
 * checks that the copy is equal and that each signer still reports the same signer kind.
 */
package com.nj.wellsign.features.signdetail

import android.os.Parcel
import com.nj.wellsign.features.signflow.FlowSignerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reader receives a sign detail with its signer steps through a parcel. */
@RunWith(RobolectricTestRunner::class)
class SignDetailParcelTest {

    @Test
    fun signerStepsSurviveTheParcelAndKeepTheirSignerKind() {
        // Two steps: the first holds one account signer, the second a phone signer and a
        // WeChat-shared signer.
        val steps = listOf(
            listOf(SignLinkSignatoryJson(userId = "u1", nickName = "甲", status = 3, type = 2)),
            listOf(
                SignLinkSignatoryJson(phone = "13800000000", flowPosition = 1, linkContent = "link"),
                SignLinkSignatoryJson(wxUserCount = 3, index = 1),
            ),
        )
        val detail = SignDetail(name = "合同", signLinkSignatoryJsonList = steps, signedStep = 1)
        val parcel = Parcel.obtain()
        detail.writeToParcel(parcel, 0)
        // Rewinds to the start; without it, reading would begin where writing ended.
        parcel.setDataPosition(0)
        val back = SignDetail.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        // The whole detail, nested step lists included, must come back equal.
        assertEquals(detail, back)
        assertEquals(
            listOf(FlowSignerType.CONTACT, FlowSignerType.PHONE, FlowSignerType.WECHAT_FRIEND),
            back.signLinkSignatoryJsonList.flatten().map { it.getFlowSignerType() },
        )
    }
}
