/*
 * Checks the two-way conversion between the reader's form states and the SDK's HqFormDetail,
 * through mapToFormDetail and mapToFormState. Most tests build a FormState, store it, look at the
 * stored fields, then read it back with a current page and a total page count. The total page
 * count matters only where a riding stamp's stored range is checked against the document's length.
 */
package com.nj.wellsign.features.reader

import com.nj.wellsign.features.reader.domain.model.FormColor
import com.nj.wellsign.features.reader.domain.model.FormImageType
import com.nj.wellsign.features.reader.domain.model.FormRidingType
import com.nj.wellsign.features.reader.domain.model.FormStateDefaults
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToFormDetail
import com.nj.wellsign.features.reader.domain.model.FormStateMapper.mapToFormState
import com.nj.wellsign.features.reader.domain.model.FormTextType
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A form placed in the reader is stored as the SDK's form detail and read back from it. */
class FormStateMapperTest {

    /**
     * Stores the state and reads it straight back; the default of page 0 of 10 suits forms whose
     * reading does not depend on the document's length.
     */
    private fun FormState.roundTrip(currentPage: Int = 0, totalPage: Int = 10) =
        mapToFormDetail().mapToFormState(currentPage, totalPage)

    @Test
    fun imageBorderAndTypeSurviveStorage() {
        val detail = FormState.Image().mapToFormDetail()
        // A transparent border is stored as no border, and an undefined image type as a plain image.
        assertNull(detail.imageBorderColor)
        assertEquals(FormImageType.Image.type, detail.imgType)
        // A real colour, unlike transparent, is stored as it is and comes back unchanged.
        val back = FormState.Image(border = FormColor.RED.hexCode).roundTrip() as FormState.Image
        assertEquals(FormColor.RED.hexCode, back.border)
        // Reading back the detail with a null border gives transparent again, so a transparent
        // border survives the round trip although nothing was stored for it.
        assertEquals(FormColor.TRANSPARENT.hexCode, (detail.mapToFormState(0, 1) as FormState.Image).border)
    }

    @Test
    fun ridingStampPagesAreStoredZeroBased() {
        val detail = FormState.RiddingStamp(ridingType = FormRidingType.Range(3, 5)).mapToFormDetail()
        // Pages 3 to 5 as the user counts them are stored as 2 and 4: each bound minus one, joined
        // by a comma.
        assertEquals("2,4", detail.crossPages)
        // Reading adds one back to each stored bound, so "2,4" in a 10-page document gives the
        // range 3 to 5 again.
        assertEquals(FormRidingType.Range(3, 5), (detail.mapToFormState(0, 10) as FormState.RiddingStamp).ridingType)
        // No stored range means every page.
        assertEquals(FormRidingType.All, (FormState.RiddingStamp().roundTrip() as FormState.RiddingStamp).ridingType)
    }

    @Test
    fun aRidingRangeSavedForALongerDocumentFallsBackToEveryPage() {
        // Stored as 12 and 14, which lie beyond a 10-page document.
        val detail = FormState.RiddingStamp(ridingType = FormRidingType.Range(13, 15)).mapToFormDetail()
        val back = (detail.mapToFormState(0, 10) as FormState.RiddingStamp).ridingType
        // A stored range outside the document is read as the whole document, 1 to 10, as an
        // explicit range rather than All.
        assertEquals(FormRidingType.Range(1, 10), back)
        // Storing that range again gives "0,9", so the fallback stays the same on the next save.
        assertEquals("0,9", FormState.RiddingStamp(ridingType = back).mapToFormDetail().crossPages)
    }

    @Test
    fun textKeepsColourAndDateFormsGetTheDateName() {
        val detail = FormState.Text(textType = FormTextType.DateDash).mapToFormDetail()
        // A dash-date text form is stored under the fixed form name 日期.
        assertEquals("日期", detail.formName)
        // A Text state with no colour given is stored with BLACK_333.
        assertEquals(FormColor.BLACK_333.hexCode, detail.textColor)
        // Clearing the stored colour shows that reading also falls back to BLACK_333, so a detail
        // saved without a colour still reads as that dark text.
        detail.textColor = null
        assertEquals(FormColor.BLACK_333.hexCode, (detail.mapToFormState(0, 1) as FormState.Text).color)
    }

    @Test
    fun gridDropsSignersWithoutIdentityAndNeverEndsEmpty() {
        val named = AssignUserBean().apply { userName = "张三" }
        val phone = AssignUserBean().apply { this.phone = "13800000000" }
        // The signer with only a name is dropped and the one with only a phone is kept: a phone
        // alone counts as identity, a name alone does not.
        val detail = FormState.SignGrid(signerList = listOf(named, phone)).mapToFormDetail()
        assertEquals(listOf(phone), detail.gridSigners)
        // With its only signer dropped, the grid is stored with no signers; reading it back puts
        // in FormStateDefaults.FormSigner, so the signer list is not empty.
        val empty = FormState.SignGrid(signerList = listOf(named)).roundTrip() as FormState.SignGrid
        assertEquals(listOf(FormStateDefaults.FormSigner), empty.signerList)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownFormTypeIsRefused() {
        // Form type 99 matches no form state, and reading it throws IllegalArgumentException
        // instead of picking some kind of form.
        HqFormDetail().apply { formType = 99 }.mapToFormState(0, 1)
    }
}
