/*
 * Drives ExportViewModel's paid-export path with stub repositories, each answered per method name
 * and arguments by a lambda. The @Before step signs in a personal identity that holds 3 coins. The
 * first test starts exportingCheck for a draft with payStatus 1 and expects a deduction sheet,
 * with no charge made until the sheet's onConsume runs. The other two tests expect that when the
 * coins fall short, or the team dialog is closed, the export job ends as cancelled and loading is
 * switched off. Each launched flow is advanced by idling the main looper before the state is read.
 */
package com.nj.wellsign.features.export

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.consume.Deduction
import com.nj.wellsign.features.consume.EntitlementSnapshot
import com.nj.wellsign.features.consume.TeamEntitlement
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.reader.answering
import com.nj.wellsign.features.settings.UserInfo
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ExportDeductionSheetTest.TestApp::class)
class ExportDeductionSheetTest {

    class TestApp : Application(), ISharedPreferencesService

    /** A signed-in user with 3 coins, acting as that person. */
    @Before
    fun signedIn() {
        // The framework, the toast helper, the saved user and the identity are all set again
        // before each test, so every test starts from the same signed-in person.
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        UserInfoManager.saveUserInfo(UserInfo(userId = "u1", fileCoins = 3))
        IdentityManager.setIdentity(AccountIdentity(identityId = "u1", isPersonIdentity = true))
    }

    @Test
    fun sharingAPaidDraftOpensTheExportDeductionSheetAndChargesOnlyTheIdentityChosenThere() {
        val charged = mutableListOf<Any?>()
        // consumeCoins records its first argument as the charge body, and every other call answers
        // null.
        val consume = answering<ConsumeRepository> { name, args ->
            when (name) {
                "getEntitlementSnapshot" -> EntitlementSnapshot(10, 0, emptyList(), TeamEntitlement())
                "consumeCoins" -> { charged += args[0]; null }
                else -> null
            }
        }
        val model = ExportViewModel(answering<SDKORepository> { _, _ -> null }, consume, answering<FilesRepository> { _, _ -> null })
        // A file with payStatus 1 is the kind this test expects to need a paid export.
        val file = ParseObject("fileList").apply { put("sequenceId", "s1"); put("fileName", "a.pdf"); put("payStatus", 1) }
        val request = ExportRequest.ShareToWechat(ExportContent.SingleFile(file, Attachment(sequenceId = "s1"), false))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()

        // exportingCheck stops at the sheet and may end by throwing, so runCatching keeps that
        // from failing the test while the state is inspected.
        model.viewModelScope.launch { runCatching { model.exportingCheck(activity, file, request, Attachment(sequenceId = "s1"), false) } }
        shadowOf(Looper.getMainLooper()).idle()

        // The !! makes the test fail outright if no sheet was shown.
        val sheet = model.uiState.value.showDeductionSheet!!
        assertEquals(Deduction.ExportFile, sheet.deduction)
        assertEquals(3, sheet.deductionDetail.consumeCoins)
        assertTrue("nothing is charged before the sheet is confirmed", charged.isEmpty())

        // Confirms the sheet as if the user chose "team9", which is passed as the second argument;
        // the other arguments are left empty or null.
        sheet.onConsume!!(null, "team9", "", "", "", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless onConsume led to exactly one consumeCoins call.
        val body = charged.single() as Map<*, *>
        assertEquals("team9", body["teamId"])
        // consumeFileInfo is matched as serialized JSON text, so both the file name and raStatus
        // false must appear in it.
        assertTrue(body["consumeFileInfo"].toString().let { "\"fileName\":\"a.pdf\"" in it && "\"raStatus\":false" in it })
    }

    @Test
    fun exportingADraftWithTheChargeRefusedEndsTheLoading() {
        // A snapshot with 0 coins and no teams leaves nothing that can pay for the export.
        val consume = answering<ConsumeRepository> { name, _ ->
            if (name == "getEntitlementSnapshot") EntitlementSnapshot(0, 0, emptyList(), TeamEntitlement()) else null
        }
        // Any checkHaveSignObject variant answers false, and every other call answers null.
        val sdko = answering<SDKORepository> { name, _ -> if (name.startsWith("checkHaveSignObject")) false else null }
        val model = ExportViewModel(sdko, consume, answering<FilesRepository> { _, _ -> null })
        val file = ParseObject("fileList").apply { put("sequenceId", "s1"); put("fileName", "a.pdf"); put("payStatus", 1) }
        val request = ExportRequest.SaveToLocalStorage(ExportContent.SingleFile(file, Attachment(sequenceId = "s1"), false))

        // Not enough coins and no team: the top-up dialog is shown and the flow ends by a cancellation.
        model.onExport(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), request)
        shadowOf(Looper.getMainLooper()).idle()

        // The loading flag must be false again after the flow has ended by cancellation.
        assertEquals(false, model.loadingState.value.isLoading)
    }

    @Test
    fun closingTheTeamEntitlementDialogEndsTheExport() {
        // A snapshot with 0 coins but one team, t1, whose vipStatus is 1.
        val consume = answering<ConsumeRepository> { name, _ ->
            if (name == "getEntitlementSnapshot") EntitlementSnapshot(0, 0, listOf(TeamEntitlement(teamId = "t1", vipStatus = 1)), TeamEntitlement()) else null
        }
        val sdko = answering<SDKORepository> { name, _ -> if (name.startsWith("checkHaveSignObject")) false else null }
        val model = ExportViewModel(sdko, consume, answering<FilesRepository> { _, _ -> null })
        val file = ParseObject("fileList").apply { put("sequenceId", "s1"); put("fileName", "a.pdf"); put("payStatus", 1) }
        val request = ExportRequest.SaveToLocalStorage(ExportContent.SingleFile(file, Attachment(sequenceId = "s1"), false))

        // Not enough coins, and a team that could pay: the dialog offers the team's entitlement; the user closes it.
        val job = model.export(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), request) {}
        // Advances the main looper's clock by one second as well as running its queue before the
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Presses the negative button on the dialog that was shown last; the !! fails the test if
        // that view is missing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegativeButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Closing the dialog is expected to cancel the export job rather than let it finish.
        assertTrue(job.isCancelled)
        assertEquals(false, model.loadingState.value.isLoading)
    }
}
